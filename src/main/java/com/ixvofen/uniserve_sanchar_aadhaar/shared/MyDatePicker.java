/*
 * Shows a date as three number wheels for day, month and year, backed by one Calendar that holds
 * the current date. A wheel change reads all three wheels, passes them through setDate so the day
 * is clamped to the month's length, refreshes the wheels and sends the listener a copy of the
 * Calendar. setDate and init change the date without telling the listener. The year range comes
 * from startYear and endYear and is reapplied on every refresh.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker of the forms' dialogs: three wheels (day, month, year) in a row. Months are
 * zero-based as in Calendar; every change is reported to the listener as a Calendar.
 */
public class MyDatePicker extends LinearLayout {

    /** Receives the picked date after each change. */
    public interface DateWatcher {
        void onDateChanged(Calendar c);
    }

    /**
     * Neither subinterface adds a method, so either type can be passed to setDateChangedListener.
     */
    public interface DateChangedListener extends DateWatcher {
    }

    public interface OnDateChangedListener extends DateWatcher {
    }

    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    /**
     * This calendar is the only record of the date: the wheels are always redrawn from it, never
     * read back except in the change listener. It starts as the current date.
     */
    private final Calendar calendar = Calendar.getInstance();
    private DateWatcher listener;
    private int startYear = 1900;
    private int endYear = 2100;

    public MyDatePicker(Context context) {
        this(context, null);
    }

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dayPicker = addPicker(context);
        monthPicker = addPicker(context);
        yearPicker = addPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // The copy keeps exactly twelve names to match the wheel's 0 to 11 range, since
        // getShortMonths can return more entries.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(Locale.ENGLISH).getShortMonths(), 12));
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day that no longer fits is cut here. For example, with the day wheel at 31 and
                // the month changed to April, setDate stores 30 and the day wheel drops to 30.
                setDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                // A clone is sent so the listener cannot change this picker's calendar.
                if (listener != null)
                    listener.onDateChanged((Calendar) calendar.clone());
            }
        };
        dayPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        yearPicker.setOnValueChangedListener(onChange);
        // Shows today's date within 1900 to 2100 before any setDate.
        updatePickers();
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // With a width of 0 and a weight of 1, the three wheels share the row equally.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void setStartYear(int year) {
        startYear = year;
        updatePickers();
    }

    public void setEndYear(int year) {
        endYear = year;
        updatePickers();
    }

    public void init(int year, int month, int day) {
        setDate(year, month, day);
    }

    /** month is zero-based; a day past the month's end is cut to its last day. */
    public void setDate(int year, int month, int day) {
        // Day 1 is set first so that changing the year or month cannot roll over. For example, on
        // 31 January, switching to February would otherwise land in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Example: setDate(2023, 1, 31) gives February with 28 days as its actual maximum, so the
        // day becomes 28.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        updatePickers();
    }

    public void setDateChangedListener(DateWatcher listener) {
        this.listener = listener;
    }

    private void updatePickers() {
        yearPicker.setMinValue(startYear);
        // Taking the maximum keeps the range from inverting when endYear is below startYear.
        yearPicker.setMaxValue(Math.max(startYear, endYear));
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        // The day bounds are set before the value so the value always fits the current month's
        // length.
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }
}
