/*
 * Loads a share template from the server and turns it into one share action or a local action.
 * share() requests the template for shareSource, shareKey and shareValue, and on success hands it
 * to shareContent. shareContent fills the template and picks an image, waiting for a view capture
 * if needed, then calls performShare. performShare either hands the action to the share library or
 * handles QR and copy requests without sharing. The key, value and QR listener setters must be
 * called before share(), and this presenter is the library's result callback.
 */
package com.letv.alliance.android.client.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.share.data.Share;
import com.letv.alliance.android.client.utils.AgnesUtil;
import com.letv.alliance.android.client.utils.ImageUtils;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.lemall.lecube.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class SharePresenter extends BasePresenter implements UMShareListener {

    Activity activity;
    BaseView view;
    ShareDialog dialog;
    /**
     * Its ordinal plus one is the source id sent to the server. The Code value also turns on
     * {code} substitution and leaves out the URL and image.
     */
    ShareDialog.Id shareSource;
    /**
     * Sent unchanged with the share request; it is still null if setShareKey is not called before
     * share().
     */
    String shareKey;
    String shareValue;
    UnionRepository repository;
    ShareDialog.ContentListener contentListener;
    /**
     * Used only by the QRCODE branch; when it is null, that branch just dismisses the dialog.
     */
    ShareDialog.QRCodeListener qrCodeListener;
    AgnesUtil agnesUtil;

    /**
     * The repository and the tracker are process-wide singletons. The tracker reports nothing
     * until its initApp has run.
     */
    SharePresenter(Activity activity, BaseView view, ShareDialog dialog, ShareDialog.Id shareSource,
                   @NonNull ShareDialog.ContentListener contentListener) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
        this.shareSource = shareSource;
        this.contentListener = contentListener;

        repository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
        agnesUtil = AgnesUtil.getInstance(activity);
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setShareValue(String shareValue) {
        this.shareValue = shareValue;
    }

    public void setQrCodeListener(ShareDialog.QRCodeListener qrCodeListener) {
        this.qrCodeListener = qrCodeListener;
    }

    /**
     * Shows loading, then requests the template; for example, the first shareSource constant sends
     * id 1. On success the response is cast to Share and passed on with the chosen type. On
     * failure, errorHint supplies the share_fail string.
     */
    public void share(final ShareDialog.ShareType shareType) {
        view.showLoading();
        repository.share(shareSource.ordinal() + 1, shareKey, shareValue,
                new ApiListener(view) {

                    @Override
                    public void onNext(Object o) {
                        deliverShare((Share) o);
                    }

                    public void deliverShare(Share share) {
                        shareContent(share, shareType);
                    }

                    @Override
                    public String errorHint() {
                        return activity.getString(R.string.share_fail);
                    }
                });
    }

    /**
     * Builds the text, title, URL and image in that order, then shares now or after an
     * asynchronous view capture.
     */
    final void shareContent(final Share share, final ShareDialog.ShareType shareType) {
        ShareAction action = new ShareAction(activity);
        String shareDocHtml = share.getShareDocument();
        String shareTitleHtml = share.getTempletTitle();
        String shareUrl = contentListener.getShareUrl();
        // Adds the template's patchId as a query parameter, so every share mode, the QR code and
        // the copied link all carry it.
        shareUrl = UnionUtils.setQueryParam(shareUrl, "patchId", share.getPatchId());
        UMImage shareImage = new UMImage(activity.getApplicationContext(), R.mipmap.icon);
        String shareContent = "";
        // An empty or null template leaves the text as "", and the same holds for the title below.
        if (!TextUtils.isEmpty(shareDocHtml)) {
            // The title is copied literally into the template.
            shareContent = shareDocHtml.replace("{title}",
                    contentListener.getShareTitle());
        }
        String shareTitle = "";
        if (!TextUtils.isEmpty(shareTitleHtml)) {
            shareTitle = shareTitleHtml.replace("{title}",
                    contentListener.getShareTitle());
        }
        // Only the text gets {code} replaced, not the title. The replacement happens only when the
        // listener can supply a code.
        if (shareSource == ShareDialog.Id.Code && (contentListener instanceof ShareDialog.CodeListener)) {
            shareContent = shareContent.replaceAll("\\{code\\}",
                    ((ShareDialog.CodeListener) contentListener).getCode());
        }

        // Capture is used only when the listener gives no content and can capture a view. The
        // share then continues in onSaved, so the built values are copied into finals for the
        // callback.
        if (TextUtils.isEmpty(contentListener.getShareContent())
                && contentListener instanceof ShareDialog.ViewCaptureListener) {
            final ShareAction finalAction = action;
            final String finalContent = shareContent;
            final String finalTitle = shareTitle;
            final String finalUrl = shareUrl;
            ((ShareDialog.ViewCaptureListener) contentListener).onCaptureReady(new ImageUtils.SaveListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSaved(File file) {
                    UMImage capturedImage = new UMImage(activity, file);
                    performShare(finalAction, finalContent, finalTitle, capturedImage, finalUrl, shareType);
                }

                @Override
                public void onFailed() {
                    // A failed capture ends the flow here: no share is sent, and the dialog
                    // closes.
                    Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });

        } else {
            String content = contentListener.getShareContent();
            // Non-empty listener content is given to UMImage as a string image source. Otherwise
            // the app icon is used.
            UMImage image = !TextUtils.isEmpty(content) ?
                    new UMImage(activity.getApplicationContext(), content) : shareImage;
            performShare(action, shareContent, shareTitle, image, shareUrl, shareType);
        }
    }

    /**
     * Title and text are always set, and the URL and image only for non-Code sources, so a code
     * share sends text only. Each case reports its own widget id before acting.
     */
    final void performShare(ShareAction action, String shareContent, String shareTitle, UMImage shareImage,
                  String shareUrl, ShareDialog.ShareType shareType) {
        action.setCallback(this)
                .withTitle(shareTitle)
                .withText(shareContent);
        if (shareSource != null) {
            if (shareSource != ShareDialog.Id.Code) {
                action.withTargetUrl(shareUrl);
                action.withMedia(shareImage);
            }
        }
        switch (shareType) {
            case WECHAT_FRIEND:
                agnesUtil.reportWidgetClick("A5-8-3");
                action.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case WECHAT_CIRCLE:
                agnesUtil.reportWidgetClick("A5-8-4");
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case WEIBO:
                agnesUtil.reportWidgetClick("A5-8-1");
                action.setPlatform(SHARE_MEDIA.SINA);
                break;
            case QQ:
                agnesUtil.reportWidgetClick("A5-8-2");
                action.setPlatform(SHARE_MEDIA.QQ);
                break;
            case QZONE:
                agnesUtil.reportWidgetClick("A5-8-5");
                action.setPlatform(SHARE_MEDIA.QZONE);
                break;
            // The QR case never calls action.share(): it hands the URL to the listener, which
            // builds the QR code.
            case QRCODE:
                agnesUtil.reportWidgetClick("A5-8-7");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (qrCodeListener != null) {
                    qrCodeListener.onCodeGenerated(shareUrl);
                }
                return;
            case COPY_CODE: {
                agnesUtil.reportWidgetClick("A5-8-6");
                String sourceCode = "";
                // If the listener cannot supply a code, an empty string is copied, but the success
                // toast still shows.
                if (contentListener != null && (contentListener instanceof ShareDialog.CodeListener)) {
                    sourceCode = ((ShareDialog.CodeListener) contentListener).getCode();
                }
                ((ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Union", sourceCode));
                dialog.dismiss();
                Toast.makeText(activity, R.string.copy_code_ok, Toast.LENGTH_SHORT).show();
                return;
            }
            case COPY_LINK:
                agnesUtil.reportWidgetClick("A5-8-8");
                ((ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Union", shareUrl));
                dialog.dismiss();
                Toast.makeText(activity, R.string.copy_link_ok, Toast.LENGTH_SHORT).show();
                return;
        }
        // Reached only by the platform cases and by any share type that no case matches.
        action.share();
    }

    /**
     * Only a Sina result shows a success toast; results from other platforms are silent.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.SINA) {
            Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Errors are only logged, with no message to the user.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
