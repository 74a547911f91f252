/*
 * Builds wheel rows for each integer from minValue to maxValue inclusive, without storing them.
 */
package com.letv.loginsdk.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * A wheel of the numbers from min to max, each formatted and followed by the label.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, "%d");
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// Inclusive at both ends: 1990 to 2010 gives 21 rows.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Row i shows minValue + i formatted, then the label. With min 1 and format "%02d", row 0
		// shows "01".
		return String.format(format, minValue + index) + label;
	}
}
