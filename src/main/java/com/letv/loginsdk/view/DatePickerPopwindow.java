/*
 * Shows a popup at the bottom of the screen with year, month and day wheels, and returns the
 * chosen date as "yyyy-MM-dd" through PopWindowCallback.onPopMessage. setupWheels fills the years
 * from 1950 to the current year and the months from a resource array, and sizes the day wheel with
 * getDaysInMonth. It then moves the wheels to the given date or to the default one. Whenever the
 * year or month wheel stops, updateDays rebuilds the day adapter. Wheel indices are offsets: year
 * index 0 is 1950, and month and day index 0 each stand for 1.
 */
package com.letv.loginsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.letv.loginsdk.R;
import com.letv.loginsdk.datepicker.wheelview.OnWheelScrollListener;
import com.letv.loginsdk.datepicker.wheelview.WheelView;
import com.letv.loginsdk.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.letv.loginsdk.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.letv.loginsdk.network.task.PopWindowCallback;

import java.util.Calendar;

public class DatePickerPopwindow extends PopupWindow implements
		OnClickListener {
	private Button confirmButton;
	WheelView yearView;
	WheelView monthView;
	WheelView dayView;
	private String selectedDate;
	private PopWindowCallback callback;
	private View contentView;
	private Context context;
	/**
	 * These defaults apply when date is empty or does not split into three parts; defaultMonth
	 * counts from 0.
	 */
	private int defaultYear = 1996;
	private int defaultMonth = 0;
	private int defaultDay = 1;

	public DatePickerPopwindow(String date, Activity context,
			PopWindowCallback popWindowCallback) {
		super();
		this.callback = popWindowCallback;
		this.context = context;
		// 获取 LayoutInflater 对象
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取自定义布局文件的视图
		this.contentView = layoutInflater.inflate(
				R.layout.data_picker_popwindow, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0x0));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwindow_anim_style);
		initViews(date);

	}

	private void initViews(String date) {
		confirmButton = (Button) this.contentView
				.findViewById(R.id.getnder_selected_btn);
		
		yearView = (WheelView) contentView
				.findViewById(R.id.year_view);
		monthView = (WheelView) contentView
				.findViewById(R.id.month_view);
		dayView = (WheelView) contentView
				.findViewById(R.id.day_view);
		
		confirmButton.setOnClickListener(this);
		setupWheels(date);
	}

	private void setupWheels(String date) {
		Calendar calendar = Calendar.getInstance();

		int curYear = calendar.get(Calendar.YEAR);
		int year = defaultYear;
		// Converted to 1 to 12 because updateDays and getDaysInMonth take calendar month numbers.
		int month = defaultMonth+1;
		int day = defaultDay;
		// The range includes both ends, so a year's wheel index is year - 1950.
		NumericWheelAdapter yAdapter = new NumericWheelAdapter(context, 1950,curYear);
		yAdapter.setLabel(context.getResources().getString(R.string.personalinfo_year));
		this.yearView.setViewAdapter(yAdapter);
		this.yearView.setCyclic(false);
		this.yearView.addScrollingListener(yearListener);

		// The month number is taken as index + 1, so the array is read in calendar order.
		String monthTexts[] = context.getResources().getStringArray(R.array.monthNameArray);
		ArrayWheelAdapter<String> mAdapter = new ArrayWheelAdapter<String>(context, monthTexts);
		this.monthView.setViewAdapter(mAdapter);
		this.monthView.setCyclic(false);
		this.monthView.addScrollingListener(monthListener);
		
		
		// Gives the day wheel an adapter before it is configured; the call after parsing resizes
		// it for the real date.
		updateDays(year, month);
		this.dayView.setCyclic(false);

		this.yearView.setVisibleItems(7);
		this.monthView.setVisibleItems(7);
		this.dayView.setVisibleItems(7);

		// "1990-02-15" parses to 1990, 2 and 15. A part that is not a number throws
		// NumberFormatException, and any other part count keeps the defaults.
		if (!TextUtils.isEmpty(date)){
            String[] array = date.split("-");
            if (array.length == 3) {
                year = Integer.parseInt(array[0]);
                month = Integer.parseInt(array[1]);
                day = Integer.parseInt(array[2]);
            }
		}

		updateDays(year, month);
		// For 1990-02-15 these come out as year index 40, month index 1 and day index 14.
		this.yearView.setCurrentItem(year - 1950);
		this.monthView.setCurrentItem(month - 1);
		this.dayView.setCurrentItem(day - 1);
	}

	/**
	 * Days run from 1 to the month's length, formatted with "%02d", so 5 shows as 05.
	 */
	void updateDays(int year, int month) {
		// 创建日期适配器，并且设置格式
		NumericWheelAdapter ma = new NumericWheelAdapter(context, 1,
				getDaysInMonth(year, month), "%02d");
		ma.setLabel(context.getResources().getString(R.string.personalinfo_day));
		this.dayView.setViewAdapter(ma);
	}

	private int getDaysInMonth(int year, int month) {
		int days;
		boolean leapYear = false;
		// Any year divisible by 4 counts as a leap year here: 1996 gives February 29 days, 1997
		// gives 28.
		switch (year % 4) {

		case 0:
			leapYear = true;
			break;
		default:
			leapYear = false;
			break;
		}
		// Months 1, 3, 5, 7, 8, 10 and 12 have 31 days, month 2 follows leapYear, and every other
		// month has 30.
		switch (month) {
		case 1:
			// fall through
		case 3:
			// fall through
		case 5:
			// fall through
		case 7:
			// fall through
		case 8:
			// fall through
		case 10:
			// fall through
		case 12:
			days = 31;
			break;
		case 2:
			days = leapYear ? 29 : 28;
			break;
		default:
			days = 30;
			break;
		}

		return days;
	}

	OnWheelScrollListener monthListener = new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {
			// Moves the day back to the 1st as the month starts moving, so a leftover 31st cannot
			// point past April's 30 days.
			dayView.setCurrentItem(0);
		}

		public void onScrollingFinished(WheelView wheel) {
			int n_year = yearView.getCurrentItem() + 1950;
			int n_month = monthView.getCurrentItem() + 1;
			// 更新天数
			updateDays(n_year, n_month);
		}
	};

	OnWheelScrollListener yearListener = new OnWheelScrollListener() {

		public void onScrollingStarted(WheelView wheel) {
		}

		// The year listener does not reset the day; it only resizes the day wheel once scrolling
		// stops.
		public void onScrollingFinished(WheelView wheel) {
			int n_year = yearView.getCurrentItem() + 1950;
			int n_month = monthView.getCurrentItem() + 1;
			// 更新天数
			updateDays(n_year, n_month);
		}
	};

	/**
	 * If hidden, shows the popup at the bottom of the parent's window; if already showing, closes
	 * it.
	 */
	public void togglePopup(View parent) {
		if (!this.isShowing()) {
			// 在底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// Adds the offsets back and zero-pads month and day below 10. For example, indices 40,
			// 1 and 14 give "1990-02-15".
			selectedDate = (yearView.getCurrentItem() + 1950) + "-"
					+ (monthView.getCurrentItem() + 1 < 10 ? "0"
							+ (monthView.getCurrentItem() + 1) : (monthView
							.getCurrentItem() + 1))
					+ "-"
					+ (dayView.getCurrentItem() + 1 < 10 ? "0"
							+ (dayView.getCurrentItem() + 1) : (dayView
							.getCurrentItem() + 1));
			callback.onPopMessage(selectedDate);
			this.dismiss();
		}
	}
}
