/*
 * Robolectric tests of Pay: the text and Parcel round trips, join-name matching, the datetime
 * summary, and ordering. pay() builds a 30.0 payment by Ann for Ann and Bob at a given place and
 * datetime.
 */
package com.selrorio.welt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static Pay pay(String place, String datetime) {
        return new Pay("Ann", place, 30.0, new ArrayList<>(Arrays.asList("Ann", "Bob")), datetime);
    }

    @Test
    public void roundTripsStripThePayerMarker() {
        Pay pay = pay("Cafe", "2026-12-01 12:30");
        // Only the display names mark the payer; getPrefData keeps plain names, and parsing a line
        // that carries the marker strips it off again.
        assertEquals("Ann(\uacb0\uc81c),Bob", pay.getLstJoinNames());
        assertEquals("com.selrorio.welt.Pay|Ann|Cafe|30.0|Ann,Bob|2026-12-01 12:30", pay.getPrefData());
        assertEquals(pay.toString(), new Pay(pay.getPrefData()).toString());
        assertEquals(Arrays.asList("Ann", "Bob"),
                new Pay("com.selrorio.welt.Pay|Ann|Cafe|30.0|Ann(\uacb0\uc81c),Bob|2026-12-01 12:30").getLstJoin());

        Parcel parcel = Parcel.obtain();
        pay.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(pay.getPrefData(), Pay.CREATOR.createFromParcel(parcel).getPrefData());
    }

    @Test
    public void checkJoinMatchesExactPlainNames() {
        Pay pay = pay("Cafe", null);
        assertTrue(pay.checkJoin("Bob"));
        // Matching is exact and case-sensitive, and the marked display name does not match.
        assertFalse(pay.checkJoin("bob"));
        assertFalse(pay.checkJoin("Ann(\uacb0\uc81c)"));
    }

    @Test
    public void datetimeSummaryIsMonthAndDayOfAFullDatetime() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("12-01", pay("Cafe", "2026-12-01 12:30").getDatetimeSummary());
        // A datetime with no time part gives an empty summary.
        assertEquals("", pay("Cafe", "2026-12-01").getDatetimeSummary());
    }

    @Test
    public void comparesByDatetimeThenPlace() {
        // Datetime decides first, even when place would order them the other way; place breaks
        // ties.
        assertTrue(pay("B", "2026-12-01 12:30").compareTo(pay("A", "2026-12-02 09:00")) < 0);
        assertTrue(pay("B", "2026-12-01 12:30").compareTo(pay("A", "2026-12-01 12:30")) > 0);
    }
}
