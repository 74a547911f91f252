package com.letv.loginsdk.datepicker.wheelview.adapter;

/**
 * The rows of a wheel.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	CharSequence getItemText(int index);
}
