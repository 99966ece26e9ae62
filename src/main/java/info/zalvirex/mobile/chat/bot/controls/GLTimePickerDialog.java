package info.zalvirex.mobile.chat.bot.controls;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A TimePickerDialog that can forbid times before a minimum (used when the past is not allowed):
 * turning the picker earlier snaps it back to the minimum.
 */
public class GLTimePickerDialog extends TimePickerDialog {

    private int minHour = -1;
    private int minMinute = -1;

    public GLTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    /**
     * (-1, -1) removes the minimum.
     */
    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (minHour >= 0 && (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute))) {
            view.setCurrentHour(minHour);
            view.setCurrentMinute(minMinute);
            return;
        }
        super.onTimeChanged(view, hourOfDay, minute);
    }
}
