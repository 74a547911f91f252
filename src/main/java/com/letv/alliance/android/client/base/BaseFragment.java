/*
 * Inflates getLayoutId() without attaching it and binds its views with ButterKnife, routes clicks
 * of the views given to setClickListeners to onViewClick, reports the page in onResume and onPause
 * when getPageId() is non-empty, and borrows the host screen's progress dialog.
 */
package com.letv.alliance.android.client.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.letv.alliance.android.client.utils.AgnesUtil;

/**
 * Base of the main tabs: inflates getLayoutId() and binds its views before onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * One instance is shared by all views, so onViewClick tells them apart.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    };

    public abstract int getLayoutId();

    /**
     * The page id for the page reports; null or empty reports nothing.
     */
    protected abstract String getPageId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding here, before onViewCreated, lets subclasses use the bound fields from
        // onViewCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    public void onViewClick(View v) {
    }

    protected void setClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    protected void trackPage(String id) {
        // Sends a widget click report through the hosting activity's context.
        AgnesUtil.getInstance(getActivity()).reportWidgetClick(id);
    }

    /**
     * The progress dialog of the hosting screen.
     */
    protected void showProgress() {
        // Under a host that is not a BaseActivity, showing and hiding the progress do nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    protected void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getPageId())) {
            AgnesUtil.getInstance(getActivity()).reportPage(true, getPageId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getPageId())) {
            AgnesUtil.getInstance(getActivity()).reportPage(false, getPageId());
        }
    }
}
