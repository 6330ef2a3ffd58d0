/*
 * Drives the date-difference screen end to end in Robolectric. The screen is opened through the
 * drawer helper, and each calendar row's date field is tapped to open a DatePickerDialog, whose
 * date is set and confirmed. The test then reads the hint, the formatted date and the difference
 * texts. It checks that a result appears only once both dates exist and that the direction is
 * shown as a word.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.simple.stylish.quick.digit.calculator.TestSupport.tap;
import static com.simple.stylish.quick.digit.calculator.fragment.KeyboardCalculatorsTest.open;
import static com.simple.stylish.quick.digit.calculator.fragment.KeyboardCalculatorsTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarCalculatorFragmentTest {

    /** Taps the date field of the picker view, sets the date in its DatePickerDialog and presses OK. */
    private static void pick(MainActivity a, int picker, int year, int month, int day) {
        tap(a.findViewById(picker).findViewById(R.id.calendar_date));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The helper takes a 1-based month, while DatePickerDialog counts months from 0, so March
        // is passed as 2.
        dialog.updateDate(year, month - 1, day);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void showsTheDaysBetweenTheTwoPickedDates() {
        MainActivity a = open(R.id.calendar_calculator);
        pick(a, R.id.start_calendar, 2024, 3, 1);
        // With only the start date set, the hint stays visible and no difference is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.calendar_not_input).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.date_difference_value).getVisibility());

        pick(a, R.id.end_calendar, 2024, 3, 15);
        assertEquals(View.GONE, a.findViewById(R.id.calendar_not_input).getVisibility());
        assertEquals("15/03/2024", ((TextView) a.findViewById(R.id.end_calendar).findViewById(R.id.calendar_date)).getText().toString());
        // 1 to 15 March is 14 days; the count and the direction word are separate views, joined
        // here with a space.
        assertEquals("14 days later", text(a, R.id.date_difference_value) + " " + text(a, R.id.date_difference_text));

        pick(a, R.id.start_calendar, 2024, 3, 15);
        pick(a, R.id.end_calendar, 2024, 3, 1);
        // Swapping the dates keeps the count positive and changes only the word to "ago".
        assertEquals("14 days ago", text(a, R.id.date_difference_value) + " " + text(a, R.id.date_difference_text));
    }
}
