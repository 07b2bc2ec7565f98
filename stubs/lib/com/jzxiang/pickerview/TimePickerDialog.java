// Replacement for the TimePickerDialog library's com.jzxiang.pickerview.TimePickerDialog: a support
// DialogFragment with +/- controls for year, month, day, hour and minute, kept within the min and max
// millis and starting at the current millis. The sure button calls OnDateSetListener.onDateSet with the
// chosen millis and closes; cancel only closes. Views are built in code.
package com.jzxiang.pickerview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Unlike the library's dialog, which is built from scrolling wheels, this one changes the time
 * only through the +/- steps and draws its views in code, with no layout resource.
 */
public class TimePickerDialog extends DialogFragment {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private OnDateSetListener callBack;
    private String cancelString = "取消";
    private String sureString = "确定";
    private String titleString = "";
    private final String[] units = {"年", "月", "日", "时", "分"};
    private long minMillseconds;
    private long maxMillseconds = Long.MAX_VALUE;
    private long currentMillseconds = System.currentTimeMillis();
    private int themeColor = Color.parseColor("#e60012");
    private int normalColor = Color.GRAY;
    private int selectorColor = Color.BLACK;
    private int textSize = 14;

    private final Calendar calendar = Calendar.getInstance();
    private final TextView[] values = new TextView[FIELDS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendar.setTimeInMillis(clamp(currentMillseconds));

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(themeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = label(cancelString, Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = label(titleString, Color.WHITE);
        title.setGravity(Gravity.CENTER);
        TextView sure = label(sureString, Color.WHITE);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onDateSet(TimePickerDialog.this, calendar.getTimeInMillis());
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);

        LinearLayout columns = new LinearLayout(getContext());
        for (int i = 0; i < FIELDS.length; i++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            values[i] = label("", selectorColor);
            column.addView(step(FIELDS[i], 1));
            column.addView(values[i]);
            column.addView(step(FIELDS[i], -1));
            columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(columns);
        return root;
    }

    /** 加一或减一，超出范围就停在边上 */
    private TextView step(final int field, final int amount) {
        TextView button = label(amount > 0 ? "+" : "-", normalColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(field, amount);
                calendar.setTimeInMillis(clamp(calendar.getTimeInMillis()));
                refresh();
            }
        });
        return button;
    }

    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            int value = calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            values[i].setText((value < 10 ? "0" : "") + value + units[i]);
        }
    }

    private long clamp(long millis) {
        return Math.max(minMillseconds, Math.min(maxMillseconds, millis));
    }

    private TextView label(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(textSize + 2);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String left) {
            dialog.cancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            dialog.sureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.titleString = title;
            return this;
        }

        public Builder setYearText(String year) {
            dialog.units[0] = year;
            return this;
        }

        public Builder setMonthText(String month) {
            dialog.units[1] = month;
            return this;
        }

        public Builder setDayText(String day) {
            dialog.units[2] = day;
            return this;
        }

        public Builder setHourText(String hour) {
            dialog.units[3] = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            dialog.units[4] = minute;
            return this;
        }

        /** 不循环：+/- 到范围边上就停 */
        public Builder setCyclic(boolean cyclic) {
            // The flag is ignored here, while the library's setCyclic lets its wheels wrap from
            // the last value back to the first.
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        /** 只有 Type.ALL */
        public Builder setType(Type type) {
            // The argument is ignored here and all five fields always show, while the library's
            // Type (for example YEAR_MONTH_DAY or HOURS_MINS) picks which wheels appear.
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.selectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
