/*
 * Draws an on/off switch itself: a capsule track coloured by the checked state and a white circle
 * at the checked end. CompoundButton keeps the checked state and toggles it on click; onDraw reads
 * that state, and setTintColor triggers a redraw.
 */
package com.letv.alliance.android.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track in the tint colour when on, grey when off, with a white knob.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int tintColor = Color.parseColor("#4CD964");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 50 by 30 dp unless the parent demands an exact size or sets a smaller
        // limit.
        setMeasuredDimension(resolveSize(dip(50), widthMeasureSpec), resolveSize(dip(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? tintColor : Color.parseColor("#D5D5D5"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        float inset = dip(2);
        float radius = h / 2 - inset;
        // At 50 by 30 dp with a 2 dp inset, the knob radius is 13 dp and its centre sits at 15 dp
        // when off and at 35 dp when on.
        float cx = isChecked() ? w - inset - radius : inset + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2, radius, paint);
    }

    private int dip(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
