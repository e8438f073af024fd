/*
 * Robolectric tests of Member: its text and Parcel round trips, the sort order, what the copy
 * constructor keeps, and the weight summary. member() builds one member with every field set, for
 * the first and third tests.
 */
package com.selrorio.welt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    static Member member() {
        Member member = new Member("Ann", 10, 20, 5, true, true);
        member.setSum(30);
        member.setExtraAmount(2);
        member.setRealSum(28);
        return member;
    }

    @Test
    public void prefDataAndParcelRoundTrips() {
        Member member = member();
        // Both round trips are compared as getPrefData strings, so the check covers exactly the
        // fields that text holds.
        assertEquals(member.getPrefData(), new Member(member.getPrefData()).getPrefData());

        Parcel parcel = Parcel.obtain();
        member.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(member.getPrefData(), Member.CREATOR.createFromParcel(parcel).getPrefData());

        // A line with only class, name and one amount still parses; the fields it lacks read as
        // zero and false.
        Member shortOne = new Member("com.selrorio.welt.Member|Bob|7.0");
        assertEquals(7.0, shortOne.getPayAmount(), 0);
        assertEquals(0.0, shortOne.getJoinAmount(), 0);
        assertFalse(shortOne.isbTop());
    }

    @Test
    public void sortsTopFirstThenLargestJoinPlusPay() {
        Member small = new Member("small", 3, 2, 0, false, false);
        Member big = new Member("big", 4, 4, 0, false, false);
        Member top = new Member("top", 0, 0, 0, true, false);
        ArrayList<Member> members = new ArrayList<>(Arrays.asList(small, top, big));
        Collections.sort(members);
        // top comes first because of its flag; big (4+4=8) then comes before small (3+2=5).
        assertEquals("[top, big, small]", members.toString());
    }

    @Test
    public void copyKeepsNamePrePayAndFlagsOnly() {
        Member copy = new Member(member());
        // Only the name, the 5 from the fifth argument and both flags survive the copy; the
        // amounts and sums set in member() read 0.0.
        assertEquals("com.selrorio.welt.Member|Ann|0.0|0.0|0.0|0.0|5.0|true|0.0|true", copy.getPrefData());
    }

    @Test
    public void toStringWeightShowsWeightPercentageAndCount() {
        // Sets MainActivity's static appContext before the call.
        Robolectric.buildActivity(MainActivity.class).setup();
        Member member = new Member("Ann", "type", 2);
        member.set_rate(33.7);
        member.setCount(4);
        // A rate of 33.7 shows as 33%, so the share is cut rather than rounded; the lines are
        // joined with \r\n.
        assertEquals(" - Weight:2\r\n - Share:33%\r\n - 4 selected", member.toStringWeight());
    }
}
