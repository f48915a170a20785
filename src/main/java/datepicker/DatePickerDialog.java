/*
 * Keeps one Calendar for the whole flow, starting at the current time or at initialDate. The date
 * dialog writes year, month and day into it, then opens a time picker on the same Calendar, whose
 * choice fills hour and minute before the Date goes to the listener. The Builder copies its fields
 * into the fragment, and show() reuses the stored FragmentManager. Cancelling the date step
 * arrives through the fragment's onCancel, and cancelling the time step arrives through a listener
 * on the time dialog.
 */
package datepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and then a time of day; the listener gets both as one Date. Cancelling either step
 * reports onCancel. Built with {@link Builder}.
 */
public class DatePickerDialog extends DialogFragment {

    private static final String TAG = "DatePickerDialog";

    private FragmentManager fragmentManager;
    private DatePickerListener listener;
    private Date initialDate;
    private boolean is24HourTime;

    public static class Builder {
        private final FragmentManager fragmentManager;
        private DatePickerListener listener;
        private Date initialDate;
        private boolean is24HourTime;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(DatePickerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog();
            dialog.fragmentManager = fragmentManager;
            dialog.listener = listener;
            dialog.initialDate = initialDate;
            dialog.is24HourTime = is24HourTime;
            return dialog;
        }
    }

    /**
     * Shows the fragment with the manager given to the Builder, tagged with TAG.
     */
    public void show() {
        show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        // One instance is shared by both pickers, so the time picker opens at initialDate's hour
        // and minute when a date was given.
        final Calendar calendar = Calendar.getInstance();
        if (initialDate != null) {
            calendar.setTime(initialDate);
        }
        return new android.app.DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Months are zero-based in both the picker and Calendar, so they pass through
                // unchanged; hour and minute stay as they were until the time step.
                calendar.set(year, month, dayOfMonth);
                showTimePicker(context, calendar);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showTimePicker(Context context, final Calendar calendar) {
        TimePickerDialog timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are cleared, so a start of 10:15:42.300 with 11:05
                // picked gives exactly 11:05:00.000.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (listener != null) {
                    listener.onDateTimeSet(calendar.getTime());
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24HourTime);
        // The time picker is a separate Dialog that the fragment does not own, so its cancel never
        // reaches the fragment's onCancel and is reported here.
        timePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        timePicker.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the date dialog shown by this fragment is cancelled.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
