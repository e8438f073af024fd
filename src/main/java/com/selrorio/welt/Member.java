/*
 * Holds one member's amounts (paid, joined, sum, extra, prepaid, real sum) and two flags (top,
 * finish), and carries them along three paths. The first is a pipe-delimited string built by
 * getPrefData and parsed back by the String constructor. The second is an Android Parcel written
 * by writeToParcel and read by the Parcel constructor. The third is a copy constructor that keeps
 * identity and flags but zeroes the amounts. Neither the string nor the Parcel carries type,
 * weight, _rate, _rateVs or count, so those come back at their defaults. compareTo orders members
 * for sorting, and toStringWeight formats weight, rate and count with labels from app string
 * resources.
 */
package com.selrorio.welt;

import android.os.Parcel;
import android.os.Parcelable;

public class Member implements Comparable, Parcelable {
    String name;
    String type;

    double payAmount;
    double joinAmount;
    double sum;
    double extraAmount;
    double prePayAmount;
    boolean bTop = false;
    boolean bFinish = false;
    /**
     * Starts at 1, and that default is what a member rebuilt from a Parcel or a stored string
     * gets, because neither path writes weight.
     */
    int weight = 1;
    /**
     * _rate, _rateVs and count are filled only through their setters; toStringWeight shows _rate
     * and count truncated to int.
     */
    double _rate;
    long count = 0;

    double realSum;
    double _rateVs;

    public void setCount(long count) {
        this.count = count;
    }

    public double get_rate() {
        return _rate;
    }

    public void set_rate(double _rate) {
        this._rate = _rate;
    }

    public double get_rateVs() {
        return _rateVs;
    }

    public void set_rateVs(double _rateVs) {
        this._rateVs = _rateVs;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with bTop and bFinish as one
     * byte each, where any nonzero byte means true; reordering either side shifts every later
     * value.
     */
    protected Member(Parcel in) {
        name = in.readString();
        payAmount = in.readDouble();
        joinAmount = in.readDouble();
        sum = in.readDouble();
        extraAmount = in.readDouble();
        prePayAmount = in.readDouble();
        bTop = in.readByte() != 0;
        realSum = in.readDouble();
        bFinish = in.readByte() != 0;
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    public static Parcelable.Creator<Member> getCREATOR() {
        return CREATOR;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public long getCount() {
        return count;
    }

    public boolean isbFinish() {
        return bFinish;
    }

    public void setbFinish(boolean bFinish) {
        this.bFinish = bFinish;
    }

    /**
     * Starts a fresh entry for the same person: name, prePayAmount, bTop and bFinish carry over,
     * the five running amounts are reset to 0, and type, weight and count stay at their defaults
     * (null, 1, 0) instead of being copied.
     */
    public Member(Member targetMember)
    {
        this.name = targetMember.name;
        this.payAmount = 0;
        this.joinAmount = 0;
        this.sum = 0;
        this.realSum = 0;
        this.extraAmount = 0;
        this.prePayAmount = targetMember.getPrePayAmount();
        this.bTop = targetMember.isbTop();
        this.bFinish = targetMember.isbFinish();
    }


    public Member(String name, double payAmount, double joinAmount, double prePayAmount, boolean bTop, boolean bFinish) {
        this.name = name;
        this.payAmount = payAmount;
        this.joinAmount = joinAmount;
        this.prePayAmount = prePayAmount;
        this.bTop = bTop;
        this.bFinish = bFinish;
    }

    /**
     * Parses getPrefData output: index 0 holds the class name and is skipped, index 1 is required,
     * and each later field is read only if present, so a shorter string leaves the rest at
     * defaults. For example 'com.selrorio.welt.Member|Ann|3.0' splits into 3 parts, sets payAmount
     * to 3.0 and returns at the next check. A malformed number throws NumberFormatException, while
     * a boolean field other than "true" (any case) reads as false.
     */
    public Member(String pref) {
        // The pipe is escaped because split takes a regular expression, and a bare | would match
        // the empty string and split between every character.
        String[] split = pref.split("\\|");

        name = split[1];
        if (2 >= split.length) return;
        payAmount = Double.parseDouble(split[2]);

        if (3 >= split.length) return;
        joinAmount = Double.parseDouble(split[3]);

        if (4 >= split.length) return;
        sum = Double.parseDouble(split[4]);

        if (5 >= split.length) return;
        extraAmount = Double.parseDouble(split[5]);

        if (6 >= split.length) return;
        prePayAmount = Double.parseDouble(split[6]);

        if (7 >= split.length) return;
        bTop = Boolean.parseBoolean(split[7]);

        if (8 >= split.length) return;
        realSum = Double.parseDouble(split[8]);

        if (9 >= split.length) return;
        bFinish = Boolean.parseBoolean(split[9]);

    }

    public Member(String name, String type, int weight) {
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    /**
     * Builds a blank member with every amount at zero and both flags false.
     */
    public Member(String name, boolean remove) {
        this.name = name;
        payAmount = 0;
        joinAmount = 0;
        sum = 0;
        realSum = 0;
        extraAmount = 0;
        prePayAmount = 0;
        bTop = false;
        bFinish = false;
    }

    /**
     * Writes index 0 as the class name and indexes 1 to 9 in the order the String constructor
     * reads them; a name containing | would shift every later field on reload.
     */
    public String getPrefData() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getClass().getName())
                .append("|")
                .append(name)
                .append("|")
                .append(String.valueOf(payAmount))
                .append("|")
                .append(String.valueOf(joinAmount))
                .append("|")
                .append(String.valueOf(sum)) // sum
                .append("|")
                .append(String.valueOf(extraAmount)) // 초과 금액
                .append("|")
                .append(String.valueOf(prePayAmount))  // 미리 결제 금액
                .append("|")
                .append(String.valueOf(bTop))
                .append("|")
                .append(String.valueOf(realSum))
                .append("|")
                .append(String.valueOf(bFinish));
        return stringBuffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(payAmount);
        dest.writeDouble(joinAmount);
        dest.writeDouble(sum);
        dest.writeDouble(extraAmount);
        dest.writeDouble(prePayAmount);
        dest.writeByte((byte) (bTop ? 1 : 0));
        dest.writeDouble(realSum);
        dest.writeByte((byte) (bFinish ? 1 : 0));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getJoinAmount() {
        return joinAmount;
    }

    public void setJoinAmount(double joinAmount) {
        this.joinAmount = joinAmount;
    }

    public double getExtraAmount() {
        return extraAmount;
    }

    public void setExtraAmount(double extraAmount) {
        this.extraAmount = extraAmount;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public double getRealSum() {
        return realSum;
    }

    public void setRealSum(double realSum) {
        this.realSum = realSum;
    }

    public double getPrePayAmount() {
        return prePayAmount;
    }

    public void setPrePayAmount(double prePayAmount) {
        this.prePayAmount = prePayAmount;
    }

    public void setbTop(boolean bTop) {
        this.bTop = bTop;
    }

    public boolean isbTop() {
        return bTop;
    }

    /**
     * Members with bTop sort first. Within each group, members sort by joinAmount + payAmount,
     * largest first. For example, this 3+2=5 against another 4+4=8 gives out=3 and returns 1, so
     * the other member comes first.
     */
    @Override
    public int compareTo(Object o) {
        // The casts require o to be a Member, otherwise ClassCastException; two top members, or
        // two non-top members, fall through both checks to the amount comparison.
        if (this.bTop && !((Member) o).isbTop()) {
            return -1;
        }

        if (((Member) o).isbTop() && !this.bTop) {
            return 1;
        }

        double myAmount = this.joinAmount + this.payAmount;
        double taAmount = ((Member) o).getJoinAmount() + ((Member) o).getPayAmount();

        // Taking the sign of the double difference keeps small gaps: this 2.5 against another 2.4
        // gives out = -0.1 and returns -1, where casting out to int would give 0.
        double out = taAmount - myAmount;

        int result = 0;
        if (out == 0) {
            result = 0;
        } else if (out > 0) {
            result = 1;
        } else {
            result = -1;
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Builds three lines joined by \r\n: weight, then _rate cast to int so 66.7 shows as 66%, then
     * count cast to int followed by its label; the labels come from the app's string resources
     * through MainActivity.getAppContext().
     */
    public String toStringWeight() {
        return " - " + MainActivity.getAppContext().getString(R.string.weight) + ":" + weight +
                "\r\n - " + MainActivity.getAppContext().getString(R.string.percentage) + ":" + (int) _rate + "%" +
                "\r\n - " + (int) count + MainActivity.getAppContext().getString(R.string.selected);
    }
}
