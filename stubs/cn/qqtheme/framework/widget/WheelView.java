// Part of the stand-in for AndroidPicker (cn.qqtheme.framework, not served): the wheel its pickers
// are made of. A vertical list of texts that snaps to whole rows; the row between the two lines is
// the selected one.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    public interface OnWheelListener {
        void onSelected(int index);
    }

    private final LinearLayout column;
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int textSize = 16;
    private int textColorFocus;
    private int textColorNormal;
    private int itemHeight;
    private int selectedIndex;
    /** True from a touch until the items or selection are set again: only then does scrolling select. */
    private boolean touched;
    private OnWheelListener listener;

    private final Runnable snap = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            if (getScrollY() != lastY) {
                lastY = getScrollY();
                postDelayed(this, 50);
            } else {
                lastY = -1;
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setStyle(int textSize, int textColorFocus, int textColorNormal, int lineColor, int offset) {
        this.textSize = textSize;
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
        this.offset = offset;
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()) * 2.2f);
    }

    public void setListener(OnWheelListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items, int index) {
        this.items = items;
        column.removeAllViews();
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setSingleLine(true);
            text.setText(i >= 0 && i < items.size() ? items.get(i) : "");
            column.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        setSelectedIndex(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        touched = false;
        selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        showSelection();
        scrollTo(0, selectedIndex * itemHeight);
        requestLayout();
    }

    private void showSelection() {
        for (int i = 0; i < items.size(); i++) {
            ((TextView) column.getChildAt(i + offset)).setTextColor(i == selectedIndex ? textColorFocus : textColorNormal);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!touched) {
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!touched || itemHeight == 0 || items.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) t / itemHeight)));
        if (index != selectedIndex) {
            selectedIndex = index;
            showSelection();
            if (listener != null) {
                listener.onSelected(index);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touched = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(snap, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
