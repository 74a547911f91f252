/*
 * Maps a dialog gravity and a direction to an animation resource: fade animations for CENTER and
 * slide animations for BOTTOM. A dir of true selects the enter animation and false selects the
 * exit animation.
 */
package com.letv.alliance.android.client.widget.alertview;

import android.view.Gravity;

import com.letv.lemall.lecube.R;

/**
 * 动画辅助类<br>
 * 使用方法：<br>
 * {@link #getAnimationRes(int, boolean)}
 * 
 */
public class AlertAnimateUtil {
    private final static int NO_ANIMATION = -1;

    /**
     * The gravity must match exactly, so a combined value such as BOTTOM | CENTER_HORIZONTAL gets
     * NO_ANIMATION (-1); for example, (BOTTOM, false) gives slide_out_bottom.
     */
    static int getAnimationRes(int gravity, boolean dir) {
        int resId = NO_ANIMATION;
        switch (gravity) {
        case Gravity.CENTER:
            resId = dir ? R.anim.fade_in_center : R.anim.fade_out_center;
            break;
        case Gravity.BOTTOM:
            resId = dir ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        default:
            break;
        }
        return resId;
    }
}
