/*
 * Builds and shows a date dialog. The constructor keeps the activity and an initial date string.
 * dateTimePicKDialog presets a DatePicker from that string, and the sure button writes the picked
 * date to the given TextView as yyyy-MM-dd. Cancel closes the dialog without touching the
 * TextView.
 */
package com.news.today.ui.widget.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.news.today.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 描述： 日期选择对话框，确定后把 yyyy-MM-dd 写入目标控件.
 */
public class DateTimePickDialogUtil {
    /**
     * One pattern is used both to parse the initial value and to format the result, so a result
     * can be passed back in as the next initial date.
     */
    private static final String FORMAT = "yyyy-MM-dd";
    private Activity mActivity;
    private String mInitDateTime;

    /**
     * @param initDateTime 初始日期 yyyy-MM-dd，空串为今天
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.mActivity = activity;
        this.mInitDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        // A null or empty string keeps today's date. A string that fails to parse also keeps today
        // and prints the stack trace. Parsing is lenient, so a month of 13 rolls over into January
        // of the next year.
        if (mInitDateTime != null && mInitDateTime.length() > 0) {
            try {
                calendar.setTime(new SimpleDateFormat(FORMAT).parse(mInitDateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        View view = View.inflate(mActivity, R.layout.common_datetime, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        // Calendar and DatePicker both count months from zero, so March passes through as 2
        // unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(view)
                .setPositiveButton(R.string.common_text_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        // clear drops the current time of day, so the Calendar holds only the
                        // picked year, month and day.
                        c.clear();
                        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        inputDate.setText(new SimpleDateFormat(FORMAT).format(c.getTime()));
                    }
                })
                .setNegativeButton(R.string.common_text_cancel, null)
                .show();
        // show() has already displayed the dialog; it is returned so the caller can dismiss it.
        return dialog;
    }
}
