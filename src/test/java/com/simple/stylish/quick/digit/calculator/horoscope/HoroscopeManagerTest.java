/*
 * Checks the shared HoroscopeManager singleton: the date-to-sign lookup, circular index wrapping,
 * the date range labels, and how the user's sign is saved and restored. Every test uses the one
 * instance from getInstance(), so a sign saved in one test can still be there in a later one. The
 * last test also writes the saved id straight into SharedPrefs under "user_horoscope_id".
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import com.app.config.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeManagerTest {
    private final HoroscopeManager manager = HoroscopeManager.getInstance();

    @Test
    public void indexOfDateAtRangeEdgesAndYearEnd() {
        // Index 0 starts on Mar 21, so Mar 20 falls in index 11, the last sign. Index 9 runs from
        // Dec 22 to Jan 19 across the year end, and both sides of that boundary are checked. Month
        // 13 matches no range and gives -1.
        assertEquals(11, manager.indexOfDate(3, 20));
        assertEquals(0, manager.indexOfDate(3, 21));
        assertEquals(0, manager.indexOfDate(4, 19));
        assertEquals(1, manager.indexOfDate(4, 20));
        assertEquals(8, manager.indexOfDate(12, 21));
        assertEquals(9, manager.indexOfDate(12, 22));
        assertEquals(9, manager.indexOfDate(1, 19));
        assertEquals(10, manager.indexOfDate(1, 20));
        assertEquals(-1, manager.indexOfDate(13, 1));
    }

    @Test
    public void wrapIndexAndGetCircular() {
        // Indices past the end wrap round 12 signs, so 12 gives 0 and 13 gives 1, which is Taurus.
        // A -1 gives 0 from wrapIndex but null from getCircular.
        assertEquals(11, manager.wrapIndex(11));
        assertEquals(0, manager.wrapIndex(12));
        assertEquals(1, manager.wrapIndex(13));
        assertEquals(0, manager.wrapIndex(-1));
        assertEquals("Taurus", manager.getCircular(13).getName());
        assertNull(manager.getCircular(-1));
    }

    @Test
    public void dateRangeText() {
        // A label is two lower-case three-letter months joined by a hyphen with no spaces, and a
        // null sign gives an empty string.
        assertEquals("mar 21-apr 19", HoroscopeManager.dateRangeText(manager.getByIndex(0)));
        assertEquals("dec 22-jan 19", HoroscopeManager.dateRangeText(manager.getByIndex(9)));
        assertEquals("", HoroscopeManager.dateRangeText(null));
    }

    @Test
    public void savedSignIsRestoredWhenNotCached() {
        // Passing null with nothing saved leaves no sign. After index 4 (Leo) has been saved, a
        // later null call restores Leo from storage rather than clearing it. A stored id of 12,
        // outside 0–11, makes the restore yield null.
        manager.setUserHoroscope(null);
        assertNull(manager.getUserHoroscope());
        manager.setUserHoroscope(manager.getByIndex(4));
        manager.setUserHoroscope(null);
        assertEquals("Leo", manager.getUserHoroscopeName());
        SharedPrefs.getInstance().putInt("user_horoscope_id", 12);
        manager.setUserHoroscope(null);
        assertNull(manager.getUserHoroscope());
    }
}
