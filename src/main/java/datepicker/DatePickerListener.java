package datepicker;

import java.util.Date;

/**
 * Receives the date and time picked in a {@link DatePickerDialog}.
 */
public interface DatePickerListener {

    void onDateTimeSet(Date date);

    void onCancel();
}
