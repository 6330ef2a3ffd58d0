/*
 * Exercises the unit converter. The typed value and the unit chosen in the spinner are converted
 * into every unit of the current tab and shown as recycler rows, which rows flattens into
 * "name=result; " text. selectTab scrolls the tab strip so the wanted tab gets a view holder, then
 * taps its content; an off-screen tab may have no holder. Each assertion passes the row text as
 * its message, so a failure prints it. formatOutput is also checked directly on a new fragment
 * instance.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.simple.stylish.quick.digit.calculator.TestSupport.*;
import static com.simple.stylish.quick.digit.calculator.fragment.KeyboardCalculatorsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UnitConvertFragmentTest {

    /** The rows as "name=result; ". */
    private static String rows(MainActivity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        StringBuilder s = new StringBuilder();
        // Only rows that currently have views are read, so the checks use startsWith or contains
        // rather than the full list.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            s.append(((TextView) row.findViewById(R.id.unit_name)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.unit_result)).getText()).append("; ");
        }
        return s.toString();
    }

    private static void selectTab(MainActivity a, int position) {
        RecyclerView tabs = a.findViewById(R.id.unit_tabs);
        tabs.scrollToPosition(position);
        settle();
        tap(tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.unit_tab_content));
    }

    @Test
    public void convertsFromTheTypedValueAndSelectedUnitPerTab() {
        MainActivity a = open(R.id.unit_converter);
        // With no value typed, each row shows the amount for 1 of the selected unit, metre by
        // default.
        assertTrue(rows(a), rows(a).startsWith("Metre (m)=1; Kilometre (km)=0.001; Centimetre (cm)=100; Millimetre (mm)=1000; "));
        ((EditText) a.findViewById(R.id.edittext)).setText("2.5");
        settle();
        // 2.5 m converts to 0.0025 km, 250 cm and 2500 mm.
        assertTrue(rows(a), rows(a).contains("Kilometre (km)=0.0025; Centimetre (cm)=250; Millimetre (mm)=2500; "));
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);   // kilometre
        settle();
        // The same 2.5 now counts as kilometres, which is 2500 m.
        assertTrue(rows(a), rows(a).startsWith("Metre (m)=2500; Kilometre (km)=2.5; "));
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(6);   // foot
        ((EditText) a.findViewById(R.id.edittext)).setText("3");
        settle();
        // 3 ft is one yard, 0.9144 m and 36 in.
        assertTrue(rows(a), rows(a).startsWith("Metre (m)=0.9144; "));
        assertTrue(rows(a), rows(a).contains("Yard (yd)=1; Foot (ft)=3; Inch (in)=36; "));

        selectTab(a, 1);
        assertTrue(rows(a), rows(a).startsWith("Kilogram (kg)=1; Gram (g)=1000; "));
        selectTab(a, 2);
        assertTrue(rows(a), rows(a).startsWith("Litre (L)=1; Millilitre (mL)=1000; "));
        selectTab(a, 3);
        assertTrue(rows(a), rows(a).startsWith("Second (s)=1; Millisecond (ms)=1000; "));
        // Tabs 4 to 8 show the empty message instead of the converter.
        for (int tab = 4; tab < 9; tab++) {
            selectTab(a, tab);
            assertEquals(View.VISIBLE, a.findViewById(R.id.empty_tv).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.group).getVisibility());
        }
        // One of these tab taps logs an event naming "cloth".
        assertTrue(events().contains("unit_tag_click cloth"));
        assertTrue(events().contains("/APP/UNIT_CONVERTER_SHOW"));
    }

    @Test
    public void formatOutputSwitchesToScientificForLongOrHugeValues() {
        UnitContentFragment f = new UnitContentFragment();
        assertEquals("250", f.formatOutput(250.0));
        assertEquals("0.001", f.formatOutput(0.001));
        assertEquals("2.73403325", f.formatOutput(2.73403325));
        // Values print plainly up to 1e9 and up to 8 decimal places, while 1234567890.5,
        // 0.12345678901 and 0.000621371192 switch to E notation.
        assertEquals("1000000000", f.formatOutput(1e9));
        assertEquals("1.2345678905E9", f.formatOutput(1234567890.5));
        assertEquals("1.2345678901E-1", f.formatOutput(0.12345678901));
        assertEquals("6.21371192E-4", f.formatOutput(0.000621371192));
    }
}
