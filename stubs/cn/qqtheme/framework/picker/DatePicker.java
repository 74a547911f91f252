// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker (not served): the year-month
// mode the app uses, a year wheel over the caller's range and a month wheel. Obfuscated member
// names as the app calls them.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH = 1;

    public interface OnYearMonthPickListener {
        /** onDatePicked */
        void a(String year, String month);
    }

    private int startYear = 1970;
    private int endYear = 2050;
    private OnYearMonthPickListener listener;
    private final List<String> years = new ArrayList<>();
    private final List<String> months = new ArrayList<>();
    private WheelView yearWheel;
    private WheelView monthWheel;

    /** Only mode YEAR_MONTH is made. */
    public DatePicker(Activity activity, int mode) {
        // The mode argument is never stored or read, so this stub always builds the year and month
        // wheels, whereas the library's DatePicker uses this argument to choose among its modes,
        // such as year-month-day and month-day.
        super(activity);
    }

    /** setRange of the years */
    public void a(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** setOnDatePickListener */
    public void a(OnYearMonthPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        years.clear();
        for (int year = startYear; year <= endYear; year++) {
            years.add(String.valueOf(year));
        }
        months.clear();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format(Locale.US, "%02d", month));
        }
        Calendar now = Calendar.getInstance();
        LinearLayout layout = new LinearLayout(activity);
        yearWheel = newWheel();
        yearWheel.setItems(years, now.get(Calendar.YEAR) - startYear);
        monthWheel = newWheel();
        monthWheel.setItems(months, now.get(Calendar.MONTH));
        layout.addView(yearWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(monthWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (listener != null && !years.isEmpty()) {
            listener.a(years.get(yearWheel.getSelectedIndex()), months.get(monthWheel.getSelectedIndex()));
        }
    }
}
