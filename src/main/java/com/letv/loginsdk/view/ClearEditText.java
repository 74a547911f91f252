/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * contains text, and empties itself when a tap ends on that icon. The class acts as its own focus
 * listener and text watcher. Both focus changes and edits call setClearIconVisible, which swaps
 * only the right drawable. It also offers a horizontal shake animation.
 */
package com.letv.loginsdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.letv.loginsdk.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Uses the right drawable from XML if there is one, otherwise R.drawable.delete. It is kept
     * while hidden so it can be put back.
     */
    private Drawable clearIcon;
    /**
     * Mirrors the last focus change so that text set while the field is unfocused does not reveal
     * the icon.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    /**
     * 初始化清除按钮
     */
    private void initClearIcon() {
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
            clearIcon = getResources().getDrawable(R.drawable.delete);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // A caller that sets its own OnFocusChangeListener replaces this one, and the icon then
        // stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A non-null right slot means the icon is showing, so taps on the hidden area clear
            // nothing.
            if (getCompoundDrawables()[2] != null) {
                // Only x is tested. With width 600, total right padding 80 and plain right padding
                // 10, a tap with x between 520 and 590 clears the text.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight()));
                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event still reaches super, so normal cursor and focus handling follows the clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Passes the left, top and bottom drawables back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * 晃动动画
     * @param counts 1秒钟晃动多少下
     */
    public static Animation createShakeAnimation(int counts) {
        // CycleInterpolator makes the 0-to-10 px shift swing between -10 and +10, counts times
        // within the 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
