/*
 * Stand-in for the Nepali-calendar library's date picker (com.hornet.dateconverter), which these
 * machines can't fetch: a dialog with a year, a month and a day picker over the BS calendar, that
 * never goes past the max date, and hands the date to its listener with the month from 0.
 */
package com.hornet.dateconverter.DatePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.Model;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private Model maxDate = new DateConverter().getNepaliDate(Calendar.getInstance());
    private NumberPicker year, month, day;

    public static DatePickerDialog newInstance(OnDateSetListener listener) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        return dialog;
    }

    public void setMaxDate(Model maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        year = picker(layout, DateConverter.FIRST_YEAR, maxDate.getYear(), maxDate.getYear());
        month = picker(layout, 1, 12, maxDate.getMonth() + 1);
        day = picker(layout, 1, 32, maxDate.getDay());
        limit();
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDateSet(DatePickerDialog.this, year.getValue(), month.getValue() - 1, day.getValue());
                    }
                }).create();
    }

    private NumberPicker picker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limit();
            }
        });
        layout.addView(picker);
        return picker;
    }

    // Months and days past the max date, or past the month's end, can't be picked.
    private void limit() {
        boolean lastYear = year.getValue() == maxDate.getYear();
        month.setMaxValue(lastYear ? maxDate.getMonth() + 1 : 12);
        boolean lastMonth = lastYear && month.getValue() == maxDate.getMonth() + 1;
        day.setMaxValue(lastMonth ? maxDate.getDay() : DateConverter.daysInMonth(year.getValue(), month.getValue()));
    }
}
