// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.OptionPicker (not served): one wheel over
// the options the caller hands in. Obfuscated member names as the app calls them.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker extends WheelPicker {
    public interface OnOptionPickListener {
        /** onOptionPicked */
        void a(String option);
    }

    private final String[] options;
    private int selectedIndex;
    private OnOptionPickListener listener;
    private WheelView wheel;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    /** setSelectedIndex */
    public void b(int index) {
        selectedIndex = index;
    }

    /** setOnOptionPickListener */
    public void a(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = newWheel();
        wheel.setItems(Arrays.asList(options), selectedIndex);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (listener != null && options.length > 0) {
            listener.a(options[wheel.getSelectedIndex()]);
        }
    }
}
