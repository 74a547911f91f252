/*
 * Gives each screen one shared click listener that forwards to onViewClick, a progress dialog made
 * on first use and then reused, and page reports: reportPage(true) in onResume and
 * reportPage(false) in onPause, sent only when getPageId() is non-empty.
 */
package com.letv.alliance.android.client.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.letv.alliance.android.client.utils.AgnesUtil;

/**
 * Base of every screen: click routing, a progress dialog, and page and click reports.
 */
public abstract class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    /**
     * One listener instance serves every view, so onViewClick has to tell the views apart, for
     * example by id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    };

    /**
     * The page id for the page reports; null or empty reports nothing.
     */
    protected abstract String getPageId();

    /**
     * Receives the clicks of the views given to setClickListeners.
     */
    protected void onViewClick(View v) {
    }

    protected void setClickListeners(View... views) {
        for (View view : views) {
            // Null views are skipped, so views a layout lacks can still be passed.
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Sends id as a widget click report, not as a page report.
     */
    protected void trackPage(String id) {
        AgnesUtil.getInstance(this).reportWidgetClick(id);
    }

    protected void showProgress() {
        // No dialog is shown over a screen that is finishing.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // A touch outside does not close it, but cancelable stays at its default, so the back
            // key still can.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A second showProgress call shows no second dialog, so one hideProgress closes it.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getPageId())) {
            AgnesUtil.getInstance(this).reportPage(true, getPageId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getPageId())) {
            AgnesUtil.getInstance(this).reportPage(false, getPageId());
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog while the screen's window still exists, before the screen is torn
        // down.
        hideProgress();
        super.onDestroy();
    }
}
