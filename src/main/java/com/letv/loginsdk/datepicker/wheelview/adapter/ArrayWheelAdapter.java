/*
 * Turns an array into wheel rows, one row per element.
 */
package com.letv.loginsdk.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * A wheel of the given items.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// String.valueOf shows a null element as "null". An index outside the array throws.
		return String.valueOf(items[index]);
	}
}
