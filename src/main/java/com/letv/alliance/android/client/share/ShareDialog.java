/*
 * Shows a bottom-anchored dialog with a four-column grid of share targets and a cancel button. The
 * public constructor inflates the layout, binds the views, builds the default target list and
 * creates a SharePresenter. show or showWithParams then sizes the window, shows it and fills the
 * grid from the defaults plus any extra types. Tapping a cell calls presenter.share with that
 * cell's ShareType.
 */
package com.letv.alliance.android.client.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.utils.ImageUtils;
import com.letv.lemall.lecube.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialog extends Dialog {

    @BindView(R.id.rv_dialog_share)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_dialog_share_cancel)
    Button mBtnCancel;

    /**
     * Labels are static and filled only once, from the first dialog's context, so later dialogs
     * reuse those strings even if their own context's resources differ.
     */
    private static HashMap<ShareType, String> shareLabels;

    public enum ShareType {
        WECHAT_FRIEND, WEIBO, QQ, QZONE, WECHAT_CIRCLE, QRCODE, COPY_CODE, COPY_LINK;
    }
    /**
     * Only Code changes behaviour in this class, by dropping the QQ targets; every Id value is
     * also handed to the presenter.
     */
    public enum Id {HomeAct, CouponLecodeAct, Code, Web}


    /**
     * defaultShareTypes is fixed for each dialog at construction; displayedShareTypes is rebuilt
     * on every show and stays null until the first one.
     */
    List<ShareType> defaultShareTypes;
    List<ShareType> displayedShareTypes;

    SharePresenter presenter;
    BaseView baseView;

    public ShareDialog(Activity activity, BaseView baseView, @NonNull ShareDialog.Id id, @NonNull ContentListener contentListener) {
        // Delegates to the private constructor first, so the layout, bound views and defaults
        // exist before the presenter is created; presenter stays null until this returns.
        this(activity, R.style.ShareDialog, id);

        this.baseView = baseView;
        presenter = new SharePresenter(activity, baseView, this, id, contentListener);
    }

    private ShareDialog(Context context, int themeResId, ShareDialog.Id id) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share);

        // setContentView must come before ButterKnife.bind, and bind must come before the listener
        // below, or mBtnCancel would still be null.
        ButterKnife.bind(this);
        initShareTypes(context, id);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void initShareTypes(Context context, Id id) {
        // Builds the defaults in display order. For Code this gives WECHAT_FRIEND, WECHAT_CIRCLE,
        // WEIBO; for any other Id it gives all five, with QQ and QZONE between WECHAT_CIRCLE and
        // WEIBO.
        defaultShareTypes = new ArrayList<>();
        defaultShareTypes.add(ShareType.WECHAT_FRIEND);
        defaultShareTypes.add(ShareType.WECHAT_CIRCLE);
        // QQ targets are not offered when sharing a code
        if (id != Id.Code) {
            defaultShareTypes.add(ShareType.QQ);
            defaultShareTypes.add(ShareType.QZONE);
        }
        defaultShareTypes.add(ShareType.WEIBO);

        if (shareLabels == null) {
            shareLabels = new HashMap<>();
            shareLabels.put(ShareType.WECHAT_FRIEND, context.getString(R.string.wechat_friend));
            shareLabels.put(ShareType.QQ, context.getString(R.string.qq));
            shareLabels.put(ShareType.QZONE, context.getString(R.string.qzone));
            shareLabels.put(ShareType.WECHAT_CIRCLE, context.getString(R.string.wechat_circle));
            shareLabels.put(ShareType.QRCODE, context.getString(R.string.qrcode));
            shareLabels.put(ShareType.COPY_CODE, context.getString(R.string.copy_code));
            shareLabels.put(ShareType.COPY_LINK, context.getString(R.string.copy_link));
            shareLabels.put(ShareType.WEIBO, context.getString(R.string.weibo));
        }
    }

    public void setQRCodeListener(QRCodeListener qrCodeListener) {
        presenter.setQrCodeListener(qrCodeListener);
    }

    public void showWithTypes(ShareType... types) {
        showWithParams("123","4",types);
    }
    /**
     * Extra types are appended after the defaults and duplicates are kept. For example, an Id
     * other than Code plus QRCODE and COPY_LINK gives seven cells, which the four-column grid
     * shows as one row of four and one row of three.
     */
    public void showWithParams(String key,String value,ShareType... types) {
        // The window is configured before super.show() so the dialog first appears full width at
        // the bottom.
        configureWindow();
        super.show();
        presenter.setShareKey(key);
        presenter.setShareValue(value);

        displayedShareTypes = new ArrayList<>();
        displayedShareTypes.addAll(defaultShareTypes);
        if (types != null && types.length > 0) {
            for (int i = 0; i < types.length; i++) {
                displayedShareTypes.add(types[i]);
            }
        }

        // A new layout manager and adapter are set on every show, so the grid reflects the freshly
        // built list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.setAdapter(new ShareAdapter());
    }
    @Override
    public void show() {
        configureWindow();
        super.show();
        displayedShareTypes = new ArrayList<>();
        displayedShareTypes.addAll(defaultShareTypes);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.setAdapter(new ShareAdapter());
    }

    // Full-width dialog anchored to the bottom of the screen
    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    class ShareAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShareViewHolder((ShareViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createShareViewHolder(parent, viewType);
        }

        public ShareViewHolder createShareViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
            return new ShareViewHolder(itemView);
        }

        public void bindShareViewHolder(ShareViewHolder holder, final int position) {
            // Reads the list at bind time, so it relies on a show call having set
            // displayedShareTypes before the adapter binds.
            final ShareType type = displayedShareTypes.get(position);

            holder.label.setText(shareLabels.get(type));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind replaces the click listener, so a recycled holder always shares
                    // the type it currently shows.
                    presenter.share(type);
                }
            });

            // The icon goes above the label as the top drawable; the cases cover all eight
            // ShareType values, so every cell gets an icon.
            switch (type) {
                case WECHAT_FRIEND:
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_share_wechat, 0, 0);
                    break;
                case WEIBO:
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_share_weibo, 0, 0);
                    break;
                case QQ:
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_share_qq, 0, 0);
                    break;
                case QZONE:
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_share_zone, 0, 0);
                    break;
                case WECHAT_CIRCLE:
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_share_circle, 0, 0);
                    break;
                case QRCODE:
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_share_code, 0, 0);
                    break;
                case COPY_CODE:
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_share_quanma, 0, 0);
                    break;
                case COPY_LINK:
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_share_link, 0, 0);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first show, while the list is still null.
            return displayedShareTypes == null ? 0 : displayedShareTypes.size();
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public ShareViewHolder(View itemView) {
                super(itemView);
                // The item layout's root must be a TextView, because the whole item view is cast
                // to one and holds both the label and the icon.
                label = (TextView) itemView;
            }
        }
    }

    public interface QRCodeListener {
        void onCodeGenerated(String codePath);
    }

    /**
     * Supplies the title, content and URL for a share; the two subinterfaces add either a code
     * string or a capture hook that takes an ImageUtils.SaveListener.
     */
    public interface ContentListener {
        String getShareTitle();

        String getShareContent();

        String getShareUrl();
    }

    public interface CodeListener extends ContentListener {
        String getCode();
    }

    public interface ViewCaptureListener extends ContentListener {
        void onCaptureReady(ImageUtils.SaveListener listener);
    }

}
