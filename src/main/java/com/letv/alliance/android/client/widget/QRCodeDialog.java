/*
 * Shows a URL as a QR code in a centred, content-sized dialog and lets the user save it as an
 * image. showQRCode sizes the window, shows the dialog and starts a background encode, whose
 * result reaches the success or failure method on the main thread. Success reveals the save
 * button; a click checks storage permission and then saves in a second background task. baseView's
 * loading indicator is shown before each background task and hidden when its result is handled,
 * and the saving flag lets only one save run at a time.
 */
package com.letv.alliance.android.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.utils.ImageUtils;
import com.letv.lemall.lecube.R;

import permissions.dispatcher.PermissionUtils;

/**
 * Dialog that shows a QR code for a URL and can save it to the device's image store. The code is
 * encoded in the background and the result comes back to the success or failure method.
 */
public class QRCodeDialog extends Dialog {
    @BindView(R.id.iv_dialog_qrcode)
    ImageView mIv;
    @BindView(R.id.btn_dialog_qrcode_save)
    Button mBtnSave;

    Context context;
    /**
     * True from the click that starts a save until that save's result is handled; it is read and
     * written only on the main thread, by the click handler and onPostExecute.
     */
    boolean saving;
    BaseView baseView;

    public QRCodeDialog(Context context, BaseView baseView) {
        super(context, R.style.QRCodeDialog);
        this.context = context;
        this.baseView = baseView;
        setContentView(R.layout.dialog_qrcode);
        // Must follow setContentView, because the binder looks up both views inside the content
        // that was just set.
        ButterKnife.bind(this);
    }

    private void generateQRCode(@NonNull final String content) {
        baseView.showLoading();
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // The size is 180 dp converted to pixels, the code is drawn in black and the app
                // icon is placed over it; a null bitmap is treated as a failed encode.
                return QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(context, 180), Color.BLACK,
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) onEncodeQRCodeSuccess(bitmap);
                else onEncodeQRCodeFailure();
            }
        }.execute();
    }

    public void onEncodeQRCodeSuccess(final Bitmap bitmap) {
        baseView.hideLoading();
        // The button is shown only once a code exists, and its listener keeps this exact bitmap to
        // save.
        mBtnSave.setVisibility(View.VISIBLE);
        mIv.setImageBitmap(bitmap);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is only checked here, never requested; without it the user gets a
                // toast and nothing is saved.
                if (!PermissionUtils.hasSelfPermissions(getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ignore further clicks while a save is still running
                if (!saving) {
                    saving = true;
                    baseView.showLoading();
                    saveBitmap(bitmap);
                }
            }
        });
    }

    private void saveBitmap(final Bitmap bitmap) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String url = null;
                try {
                    // The current time in milliseconds is used as the image title, with an empty
                    // description. Any exception leaves url null, which is reported as a failed
                    // save.
                    url = ImageUtils.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return url;
            }

            @Override
            protected void onPostExecute(String result) {
                handleSaveResult(result);
            }

            protected void handleSaveResult(String result) {
                super.onPostExecute(result);
                try {
                    // A null or empty location means the image was not stored; the dialog closes
                    // only on success.
                    if (!TextUtils.isEmpty(result)) {
                        dismiss();
                        Toast.makeText(context, R.string.save_qrcode_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Done in finally so that the loading indicator is hidden and the button
                    // accepts clicks again, even if dismiss or the toast throws.
                    baseView.hideLoading();
                    saving = false;
                }
            }
        }.execute();
    }

    public void onEncodeQRCodeFailure() {
        baseView.hideLoading();
        Toast.makeText(context, R.string.generate_qrcode_fail, Toast.LENGTH_SHORT).show();
    }

    public void showQRCode(String url) {
        setupWindow();
        // For a null or empty URL nothing is encoded; a dialog that is already showing is closed
        // after the toast.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, R.string.generate_qrcode_fail, Toast.LENGTH_SHORT).show();
            if (isShowing()) {
                dismiss();
            }
        } else {
            // The dialog is shown before encoding starts, so it stays visible while the loading
            // indicator runs.
            super.show();
            generateQRCode(url);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Applied on every showQRCode call, so the window wraps the QR image and stays centred.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}
