/*
 * Runs the feedback screen: the user enters phone, email and content, may attach one picture, and
 * taps commit. onClick validates the three fields in order. It then either uploads the picture
 * first or submits at once with an empty image url. After an upload, the presenter calls
 * onImageUploaded with the url, which triggers the submission, and onFeedbackSuccess closes the
 * screen. selectedImages is the shared state: onActivityResult fills it, c clears it, and whether
 * it is null decides both what tapping the image opens and whether commit uploads. Picking a
 * picture goes through ActivityFeedBackPermissionsDispatcher, which checks storage permission, and
 * camera permission too for the camera.
 */
package com.letv.alliance.android.client.mine.settings.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.utils.ImageFileUtils;
import com.letv.alliance.android.client.utils.ImagePick;
import com.letv.alliance.android.client.utils.RegexUtils;
import com.letv.alliance.android.client.widget.alertview.AlertView;
import com.letv.alliance.android.client.widget.alertview.OnItemClickListener;
import com.letv.lemall.lecube.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageCropActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.DeletePriviewView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ActivityFeedBack extends BaseActivity implements View.OnClickListener, FeedBackContract.View, DeletePriviewView {
    /**
     * onActivityResult matches on these two codes for the gallery grid and the preview screen,
     * while the camera and crop use the literal codes 1001 and 1002.
     */
    public static final int REQUEST_IMAGE_GRID = 100;
    public static final int REQUEST_IMAGE_PREVIEW = 101;
    /**
     * ActivityFeedBack$$ViewBinder sets these fields during ButterKnife.bind in onCreate, so they
     * are null before that call.
     */
    @BindView(R.id.btn_back)
    ImageButton mTitleBack;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;
    @BindView(R.id.mine_settings_feedback_phone)
    EditText mPhone;
    @BindView(R.id.mine_settings_feedback_email)
    EditText mEmail;
    @BindView(R.id.mine_settings_feedback_content)
    EditText mContent;
    @BindView(R.id.mine_settings_feedback_img)
    ImageView mImageView;
    @BindView(R.id.mine_settings_commit)
    TextView mCommit;


    /**
     * Null means no picture is attached. When set, only element 0 is read by uploadImage, the
     * preview and the image view.
     */
    ArrayList<ImageItem> selectedImages = null;
    ImagePicker imagePicker;

    private boolean isOrigin = false; //是否选择原图
    private FeedBackPresenter presenter;

    @Override protected String getPageId() {
        return "A8-6";
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        imagePicker = ImagePick.getImagePicker();
        // The activity serves as both the context and the view that the presenter reports back to.
        presenter = new FeedBackPresenter(this, this,
                FeedBackRepository.getInstance(UnionApp.getInstance().getCookieJar()));
    }

    @Override public void hideLoading() {
        hideProgress();
    }

    @Override public void showLoading() {
        showProgress();
    }

    @Override public void onError(Throwable t) {
        // Falls back to toString when the throwable has no message, so a null message still shows
        // the exception class name.
        Toast.makeText(this, TextUtils.isEmpty(t.getMessage()) ? t.toString() : t.getMessage(),
                Toast.LENGTH_SHORT).show();
    }

    @Override public void onFeedbackSuccess() {
        Toast.makeText(this, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
        // The title bar setup and the listeners are applied again on every resume. onClick tells
        // the three sources apart by identity.
        mTitleBack.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.feedback));
        mTitleInfo.setVisibility(View.GONE);
        mImageView.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
    }

    /**
     * The caller's intent alone decides which screen starts.
     */
    public static void launchActivity(Context mContext, Intent it) {
        mContext.startActivity(it);
    }

    /**
     * Does nothing when no picture is attached. Otherwise it reads the whole first selected file
     * into memory and sends it as an image/jpeg part named "file", under the map key
     * "uploadedpic". The resulting url comes back later through onImageUploaded.
     */
    public void uploadImage() {
        if (selectedImages != null) {
            File file = new File(selectedImages.get(0).path);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpeg"), new ImageFileUtils().readBytes
                            (file));
            MultipartBody multipartBody = new MultipartBody.Builder().addFormDataPart
                    ("file", "Android_Image.png", requestFile).build();
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", "Android_Image.png", requestFile);
            Map<String, MultipartBody> params = new HashMap<>();
            params.put("uploadedpic", multipartBody);
            presenter.uploadImages(params);
        }
    }

    /**
     * problemType is fixed at "2". An empty url means feedback without a picture.
     */
    private void submitFeedback(String url) {
        String telephone = mPhone.getText().toString();
        String email = mEmail.getText().toString();
        String problemContent = mContent.getText().toString();
        // The phone number doubles as the problem title.
        String problemTitle = telephone;
        String problemType = "2";
        String imageUrl = url;
        presenter.submitFeedback(email, imageUrl, problemContent, problemTitle, problemType, telephone);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When data is present, a back result only records the original-image flag. Any other
        // result that carries "extra_result_items" is passed on as this activity's own result.
        if (data != null) {
            if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                isOrigin = data.getBooleanExtra("isOrigin", false);
                //是否选择原图
            } else {
                if (data.getSerializableExtra("extra_result_items") != null) {
                    setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            //调用相机返回
            ImagePicker.a(this, imagePicker.k());
            ImageItem item = new ImageItem();
            item.path = imagePicker.k().getAbsolutePath();
            imagePicker.s();
            imagePicker.a(0, item, true);
            // Depending on imagePicker.d(), the picture goes to ImageCropActivity under code 1002,
            // or it becomes selectedImages at once and its first item is shown.
            if (imagePicker.d()) {
                Intent intent = new Intent(this, ImageCropActivity.class);
                startActivityForResult(intent, 1002);  //单选需要裁剪，进入裁剪界面
            } else {
                selectedImages = imagePicker.r();
                ImagePicker.a().l().displayImage(this, selectedImages.get(0).path, mImageView, 0, 0);
            }
        }

        // This check runs after the block above. So a gallery result with data is both set as this
        // activity's result and stored in selectedImages here.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //从图库选择界面返回
            if (data != null && requestCode == REQUEST_IMAGE_GRID) {
                selectedImages =
                        (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                ImagePicker.a().l().displayImage(this, selectedImages.get(0).path, mImageView, 0, 0);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //在图片预览Activity删除图片后返回
            if (data != null && requestCode == REQUEST_IMAGE_PREVIEW) {
                ArrayList<ImageItem> images =
                        (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            }
        }
    }

    /**
     * For commit, the checks run in order: content not empty, then phone not empty and passing
     * RegexUtils.isPhone, then email likewise. The first failure shows its own toast and stops, so
     * empty content with a bad phone shows only the content toast.
     */
    @Override public void onClick(View v) {
        if (v == mCommit) {
            if (!TextUtils.equals(mContent.getText().toString(), "")) {
                if (!TextUtils.equals(mPhone.getText().toString(), "")
                        && RegexUtils.isPhone(mPhone.getText().toString())) {
                    if (!TextUtils.equals(mEmail.getText().toString(), "")
                            && RegexUtils.isEmail(mEmail.getText().toString())) {
                        // The progress shown here is hidden by the presenter when the submission
                        // ends. With a picture, the submission waits for the upload.
                        if (selectedImages != null) {
                            showProgress();
                            uploadImage();
                        } else {
                            showProgress();
                            submitFeedback("");
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.email_isright),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.phone_isright), Toast
                            .LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.content_emp), Toast
                        .LENGTH_LONG).show();
            }
            // The commit tap is tracked whether or not validation passed.
            trackPage("A8-6-1");
        }

        // mCommit matches neither branch, so this chain reacts only to the image view and the back
        // button.
        if (v == mImageView) {
            showPhotoOptions();
        } else if (v == mTitleBack) {
            finish();
        }
    }

    /**
     * Second step of the picture path: the uploaded url becomes the feedback's image_url.
     */
    @Override public void onImageUploaded(String url) {
        submitFeedback(url);
    }

    /**
     * With a picture attached, tapping opens the preview and delete screen at position 0. Without
     * one, an action sheet offers camera or album.
     */
    private void showPhotoOptions() {
        if (selectedImages != null) {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", selectedImages);
            intent.putExtra("selected_image_position", 0);//指定显示图片
            startActivityForResult(intent, REQUEST_IMAGE_PREVIEW);
            ImagePreviewDelActivity.a(this, 1);
        } else {
            new AlertView(getString(R.string.feedback_photo), null,
                    getString(R.string.cancel), null, new String[] {
                    getString(R.string.take_photo), getString(R.string.from_album)
            }, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override public void onItemClick(Object o, int position) {
                    // Both choices need storage permission first. false goes on to the camera
                    // permission check, and true opens the gallery grid.
                    switch (position) {
                        case 0:
                            // 0-老法(直接调用相机),1-通过列表调用相机
                            ActivityFeedBackPermissionsDispatcher.openImageGridWithPermissionCheck
                                    (ActivityFeedBack.this, false);
                            break;
                        case 1:
                            ActivityFeedBackPermissionsDispatcher.openImageGridWithPermissionCheck
                                    (ActivityFeedBack.this, true);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        }
    }

    /**
     * Restores the placeholder and drops the attachment, so the next commit skips the upload and
     * the next tap shows the action sheet.
     */
    @Override public void c(int position) {
        mImageView.setImageResource(R.drawable.uploadpic_default);
        selectedImages = null;
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        // 1001 is the request code that onActivityResult checks for the camera's return.
        imagePicker.a(this, 1001);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        Toast.makeText(this, getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Forwarding is required: without it the dispatcher never learns the answer, so neither
        // openCamera nor the pending grid request would run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        ActivityFeedBackPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openImageGrid(boolean isGrid) {
        // When isGrid is false, the storage check leads into the camera check, so the camera path
        // needs both permissions.
        if (isGrid) {
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_IMAGE_GRID);
        } else {
            ActivityFeedBackPermissionsDispatcher.startCameraWithPermissionCheck(this);
        }
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onWriteStoragePermissionDenied() {
        Toast.makeText(this, getString(R.string.need_write_file), Toast.LENGTH_SHORT).show();
    }
}
