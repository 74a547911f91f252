package com.letv.loginsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * An image cut to a circle (the head picture).
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context) {
		super(context);
		setOval(true);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOval(true);
	}
}
