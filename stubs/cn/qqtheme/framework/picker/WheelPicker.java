// Part of the stand-in for AndroidPicker (cn.qqtheme.framework, not served): the popup shared by its
// pickers - a bar with cancel, title and submit over the picker's wheels, at the bottom of the
// screen. Obfuscated member names as the app calls them.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    private int textSize = 16;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFFBBBBBB;
    private int lineColor = 0xFF83CDE6;
    private int offset = 1;
    private int titleColor = Color.BLACK;
    private int submitColor = Color.BLACK;
    private int cancelColor = Color.BLACK;
    private CharSequence title = "";
    private CharSequence submitText = "OK";
    private CharSequence cancelText = "Cancel";

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** setTitleTextColor */
    public void q(int color) {
        titleColor = color;
    }

    /** setTitleText */
    public void c(CharSequence text) {
        title = text;
    }

    /** setTextSize, in sp */
    public void c(int sp) {
        textSize = sp;
    }

    /** setTextColor of the selected row and of the others */
    public void c(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
    }

    /** setLineColor */
    public void e(int color) {
        lineColor = color;
    }

    /** setOffset: rows shown above and below the selected one */
    public void f(int rows) {
        offset = rows;
    }

    /** setSubmitTextColor */
    public void p(int color) {
        submitColor = color;
    }

    /** setSubmitText */
    public void b(CharSequence text) {
        submitText = text;
    }

    /** setCancelTextColor */
    public void o(int color) {
        cancelColor = color;
    }

    /** setCancelText */
    public void a(CharSequence text) {
        cancelText = text;
    }

    /** show */
    public void i() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = barText(cancelText, cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleView = barText(title, titleColor);
        TextView submit = barText(submitText, submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(makeCenterView());
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView barText(CharSequence text, int color) {
        TextView view = new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    protected WheelView newWheel() {
        WheelView wheel = new WheelView(activity);
        wheel.setStyle(textSize, textColorFocus, textColorNormal, lineColor, offset);
        return wheel;
    }

    /** The wheels below the bar. */
    protected abstract View makeCenterView();

    /** Submit was tapped: hand the wheels' selection to the listener. */
    protected abstract void onSubmit();
}
