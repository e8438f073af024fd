/*
 * Records one payment: the payer's name, the place, the amount, the names of the members who
 * joined it, and a datetime string. Like Member, it round-trips through a pipe-delimited string
 * (getPrefData and the String constructor) and through a Parcel. getLstJoinNames marks the payer's
 * own entry with a suffix for display, and both getPrefData and the String constructor strip that
 * suffix, so stored lists hold plain names. compareTo sorts payments by datetime, then by place.
 */
package com.selrorio.welt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Pay implements Comparable, Parcelable  {
    String name;

    /**
     * checkJoin matches entries here with exact, case-sensitive equals.
     */
    ArrayList<String> lstJoin = new ArrayList<>();
    double amount;
    String place;
    String datetime;


    /**
     * Reads in writeToParcel order; the participant list travels as a Serializable and is cast
     * back to ArrayList.
     */
    protected Pay(Parcel in) {
        name = in.readString();
        place = in.readString();
        amount = in.readDouble();
        lstJoin = (ArrayList) in.readSerializable();
        datetime = in.readString();
    }

    public static final Creator<Pay> CREATOR = new Creator<Pay>() {
        @Override
        public Pay createFromParcel(Parcel in) {
            return new Pay(in);
        }

        @Override
        public Pay[] newArray(int size) {
            return new Pay[size];
        }
    };

    public Pay(){}

    /**
     * Expects at least six pipe-separated parts, index 0 being the class name; fewer throws
     * ArrayIndexOutOfBoundsException, and a bad amount throws NumberFormatException. Because split
     * drops trailing empty strings, an empty datetime at the end also leaves split[5] missing.
     */
    public Pay(String pref) {
        String[] split = pref.split("\\|");
        name = split[1];
        place = split[2];
        amount = Double.parseDouble(split[3]);
        String members = split[4];

        // members 목록 설정
        ArrayList<String> membersList = new ArrayList<>();
        String[] splitMembers = members.split(",");
        for (int i = 0; i < splitMembers.length; i++) {
            // Stripping the payer suffix again here means a list saved with it still loads as
            // plain names.
            membersList.add(splitMembers[i].replace("(\uacb0\uc81c)", ""));
        }
        setLstJoin(membersList);

        datetime = split[5];
    }


    public Pay(String name, String place, double amount, ArrayList<String> lstJoin, String datetime) {
        this.name = name;
        this.place = place;
        this.amount = amount;
        this.lstJoin = lstJoin;
        this.datetime = datetime;
    }

    /**
     * Fields go out in the order the String constructor reads them; participants are comma-joined,
     * so a name containing a comma or pipe would split differently on reload.
     */
    public String getPrefData() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getClass().getName())
                .append("|")
                .append(name)
                .append("|")
                .append(place)
                .append("|")
                .append(String.valueOf(amount))
                .append("|")
                .append(getLstJoinNames().replace("(\uacb0\uc81c)", ""))
                .append("|")
                .append(datetime);
        return stringBuffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(place);
        dest.writeDouble(amount);
        dest.writeSerializable(lstJoin);
        dest.writeString(datetime);
    }

    /**
     * Linear scan that returns on the first exact match, false for an empty list.
     */
    public boolean checkJoin(String name) {
        for (int i = 0; i < lstJoin.size(); i++) {
            if (lstJoin.get(i).equals(name)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<String> getLstJoin() {
        return lstJoin;
    }

    public void setLstJoin(ArrayList<String> lstJoin) {
        this.lstJoin = lstJoin;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Joins names with commas and appends the suffix to each entry equal to this payment's name;
     * for name A and list [A, B] the result is A with the suffix, then ",B".
     */
    public String getLstJoinNames() {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBufferPay = new StringBuffer();
        for (int i = 0; i < lstJoin.size(); i++) {
            if (i > 0) {
                stringBuffer.append(",");
            }

            stringBuffer.append(lstJoin.get(i));
            if (lstJoin.get(i).equals(getName())) {
                stringBuffer.append("(\uacb0\uc81c)");

                stringBufferPay.append(getName());
                stringBufferPay.append("(\uacb0\uc81c)");
            }
        }
        return stringBuffer.toString();
    }

    public String getDatetime() {
        return datetime;
    }

    /**
     * Returns the five characters at indexes 5 to 9 only when datetime's length equals the length
     * of the pay_dt_format resource string; a null or other-length datetime gives an empty string.
     */
    public String getDatetimeSummary() {
        if (datetime != null && datetime.length() == MainActivity.getAppContext().getString(R.string.pay_dt_format).length()) {
            return datetime.substring(5, 10);
        }

        return "";
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    @Override
    public int compareTo(Object o) {
        String myPlace = this.place;
        String taPlace = ((Pay) o).getPlace();

        String myDt = this.datetime;
        String taDt = ((Pay) o).getDatetime();

        // Datetimes compare as plain strings, lexicographically; when either is null or both are
        // equal, place decides, and a null place on this side throws NullPointerException.
        if (myDt != null && taDt != null && myDt.compareTo(taDt) != 0) {
            return myDt.compareTo(taDt);
        } else {
            return myPlace.compareTo(taPlace);
        }
    }

    @Override
    public String toString() {
        // Uses getLstJoinNames, so the payer suffix appears here, unlike in getPrefData.
        return name + "," + place + "," + amount + "," + getLstJoinNames();
    }
}
