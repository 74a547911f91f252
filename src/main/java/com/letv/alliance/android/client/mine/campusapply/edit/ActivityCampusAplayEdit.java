/*
 * Shows and submits the campus application form through CampusInfoEditPresenter. onCreate binds
 * the views, builds the presenter and asks it for initial data before fillFromAccount pre-fills
 * the form and the stored ID card picture; onResume attaches the click handlers. On commit, a
 * newly chosen photo is uploaded first and onImageUploaded passes the returned URL into
 * submitInfo; otherwise the account's stored image name is submitted directly. The presenter
 * answers through the contract's View methods, and onEditFinished closes the screen with RESULT_OK
 * on success. Camera and storage access go through the permissions dispatcher, which calls
 * openCamera or openGallery once the permission is held.
 */
package com.letv.alliance.android.client.mine.campusapply.edit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.campusapply.data.AddressInitTask;
import com.letv.alliance.android.client.mine.campusapply.data.CampusInfoEditRepository;
import com.letv.alliance.android.client.mine.campusapply.data.ProvinceView;
import com.letv.alliance.android.client.mine.data.AreaBean;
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

import cn.qqtheme.framework.picker.DatePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ActivityCampusAplayEdit extends BaseActivity implements View.OnClickListener, ProvinceView, CampusInfoEditContract.View, DeletePriviewView {
    @BindView(R.id.btn_back)
    ImageButton mTitleBack;

    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;

    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;

    @BindView(R.id.mine_province_select)
    TextView mProvinceSelect;

    @BindView(R.id.mine_campus_date)
    TextView mDate;

    @BindView(R.id.mine_campus_name)
    TextView mCampusName;

    @BindView(R.id.mine_campus_username)
    EditText mCampusUsername;

    @BindView(R.id.mine_campus_phone)
    TextView mCampusPhone;

    @BindView(R.id.mine_campus_email)
    EditText mCampusEmail;

    @BindView(R.id.mine_campus_qq)
    EditText mQQ;

    @BindView(R.id.recommendID)
    EditText mRecommendID;

    @BindView(R.id.mine_campus_img)
    ImageView mCumpusIdCard;

    @BindView(R.id.mine_campus_commit)
    TextView mCommit;

    /**
     * Intent extra key under which the caller must put the UnionAccount that fillFromAccount
     * reads.
     */
    private final String ACCOUNT_EXTRA_KEY = "unionacount";
    private final int MAX_IMAGE_COUNT = 3;
    /**
     * Photo chosen in this session. It is null until the gallery or camera returns one, and c
     * resets it to null. While it is non-null, commit uploads it before submitting.
     */
    ArrayList<ImageItem> selectedImages = null;
    private boolean isOriginal = false;
    UnionAccount account;
    public static final int REQUEST_IMAGE_GRID = 100;
    public static final int REQUEST_IMAGE_PREVIEW = 101;
    ImagePicker imagePicker;
    /**
     * Holds the account's stored ID card picture for preview. fillFromAccount adds at most one
     * item, and c empties the list.
     */
    private ArrayList<ImageItem> remoteImages = new ArrayList<ImageItem>();
    private boolean enableUpload = true;
    private CampusInfoEditPresenter presenter;
    /**
     * Stored image name from the account, submitted unchanged when no new photo was chosen.
     */
    private String studentIdCardImg;
    /**
     * Region data handed to AddressInitTask. The region selector does nothing until
     * onAddressSourceLoaded sets it.
     */
    String addressSource;
    /**
     * These three ids come from the account or from updeteSeletId, and submitInfo sends them as
     * they are.
     */
    String provinceId;
    String districtId;
    String cityId;

    @Override
    protected String getPageId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_aplay);
        ButterKnife.bind(this);
        imagePicker = ImagePick.getImagePicker();
        // The activity is passed for both of the first two arguments; the repository is built with
        // the app's shared cookie jar.
        presenter = new CampusInfoEditPresenter(
                this,
                this,
                CampusInfoEditRepository.getInstance(UnionApp.getInstance().getCookieJar()));
        // The presenter must exist before fillFromAccount runs, because that method calls
        // loadAddressByCode on it.
        presenter.loadInitialData();
        fillFromAccount();
    }

    /**
     * Starts whatever the given intent names. To get a pre-filled form, the caller must already
     * have put the account under the unionacount key.
     */
    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Setting a listener replaces the previous one rather than adding
        // another, so repeated resumes do not stack handlers.
        mTitleBack.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.campus_applay));
        mTitleInfo.setVisibility(View.GONE);
        mCumpusIdCard.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);

        mProvinceSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while addressSource is null or empty.
                if (!TextUtils.isEmpty(addressSource)) {
                    new AddressInitTask(ActivityCampusAplayEdit.this, ActivityCampusAplayEdit.this, addressSource).execute("", "", "");
                }
            }
        });

        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker picker = new DatePicker(ActivityCampusAplayEdit.this, 1);
                picker.q(Color.parseColor("#999999"));
                picker.c(getString(R.string.select_area));
                picker.c(14);
                picker.c(0xffff0000, 0xffCCCCCC);
                picker.e(Color.parseColor("#e4e4e4"));
                picker.p(Color.parseColor("#F05353"));
                picker.b(getString(com.letv.loginsdk.R.string.ensure));
                picker.o(Color.parseColor("#999999"));
                picker.a(getString(R.string.cancel));
                picker.a(2012, Calendar.getInstance().get(Calendar.YEAR));
                picker.a(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void a(String year, String month) {
                        // Builds the text as year, year label, month and month label. For example,
                        // year "2016" and month "09" give "2016" + year label + "09" + month
                        // label. validateInput only checks that this text is non-empty.
                        mDate.setText(year + getString(R.string.year) + month + getString(R.string.month));
                    }
                });
                picker.i();
            }
        });

    }

    @Override
    public void updateProvinceAndCity(String provinceName) {
        mProvinceSelect.setText(provinceName);
    }

    @Override
    public void updeteSeletId(String provinceId, String cityId, String districtId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
    }

    /**
     * Reads the form at the moment of submitting. Argument order must follow submitCampusInfo's
     * parameters: QQ before the referee account, and email after it.
     */
    private void submitInfo(String studentIdCardImg) {
        String provinceName = mProvinceSelect.getText().toString();
        String date = mDate.getText().toString();
        String schoolName = mCampusName.getText().toString();
        String userName = mCampusUsername.getText().toString();
        String phone = mCampusPhone.getText().toString();
        String email = mCampusEmail.getText().toString();
        String mQQStr = mQQ.getText().toString();
        String refereeAccount = mRecommendID.getText().toString();
        presenter.submitCampusInfo(schoolName, date, userName, phone, mQQStr, refereeAccount, email, studentIdCardImg, provinceId, cityId, districtId);
    }

    /**
     * Requires school, date, user name, QQ and a well-formed email, plus either a stored picture
     * or a newly selected one; phone and referee may stay empty. Any failure shows the same
     * generic toast without naming the field.
     */
    private boolean validateInput() {
        boolean isValidate = false;
        String provinceName = mProvinceSelect.getText().toString();
        String date = mDate.getText().toString();
        String schoolName = mCampusName.getText().toString();
        String userName = mCampusUsername.getText().toString();
        String phone = mCampusPhone.getText().toString();
        String email = mCampusEmail.getText().toString();
        String mQQStr = mQQ.getText().toString();
        String refereeAccount = mRecommendID.getText().toString();

        if (!TextUtils.isEmpty(schoolName) && !TextUtils.isEmpty(date)
                && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(mQQStr)
                && !TextUtils.isEmpty(email) && RegexUtils.isEmail(email)
                && (remoteImages.size() != 0 || selectedImages != null) ) {
            isValidate = true;
        } else {
            Toast.makeText(this, getString(R.string.compeleteInfo), Toast.LENGTH_SHORT).show();
        }
        return isValidate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 添加图片返回
        if (data != null) {
            // A RESULT_CODE_BACK result carries only the original-image flag.
            if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                //原图
                isOriginal = data.getBooleanExtra("isOrigin", false);

            } else {
                // Any other result that carries selected items is passed on as this activity's own
                // result.
                if (data.getSerializableExtra("extra_result_items") != null) {
                    setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                }
            }
        }
        // A camera return under request 1001 arrives with no data, so the photo is taken from
        // imagePicker rather than from the intent. Depending on imagePicker.d(), the photo either
        // goes to the crop screen under request 1002 or becomes the selection and is shown at
        // once.
        if (data == null && resultCode == RESULT_OK && requestCode == 1001) {
            ImagePicker.a(this, imagePicker.k());
            ImageItem item = new ImageItem();
            item.path = imagePicker.k().getAbsolutePath();
            imagePicker.s();
            imagePicker.a(0, item, true);
            if (imagePicker.d()) {
                Intent intent = new Intent(this, ImageCropActivity.class);
                startActivityForResult(intent, 1002);
            } else {
                selectedImages = imagePicker.r();
                ImagePicker.a().l().displayImage(this, selectedImages.get(0).path, mCumpusIdCard, 0, 0);
            }
        }
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // A gallery pick replaces the whole selection with the returned list; only its first
            // item is displayed.
            if (data != null && requestCode == REQUEST_IMAGE_GRID) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                ImagePicker.a().l().displayImage(this, selectedImages.get(0).path, mCumpusIdCard, 0, 0);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_IMAGE_PREVIEW) {
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The chooser opens only when an account is present and there is neither a new nor a
        // stored photo. In every other case a tap goes to previewImages.
        if (view == mCumpusIdCard) {
            if (selectedImages == null && account != null && remoteImages.size() == 0) {
                showPhotoChooser();
            } else {
                previewImages();
            }
        } else if (view == mCommit) {
            trackPage("A8-2-1");
            // After validation there are three outcomes. A new photo is uploaded and submission
            // continues in onImageUploaded. If there is no stored image and no selection, a toast
            // asks for one. Otherwise a non-empty stored image name is submitted at once.
            if (validateInput()) {
                if (selectedImages != null) {
                    uploadImage();
                } else if (TextUtils.isEmpty(account.getStudentIdCardImg()) && selectedImages == null) {
                    Toast.makeText(this, getString(R.string.select_campus_img), Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(studentIdCardImg)) {
                    submitInfo(studentIdCardImg);
                }
            }
        } else if (view == mTitleBack) {
            finish();
        }
    }

    @Override
    public void onImageUploaded(String imageUrl) {
        // Second half of the commit path: the uploaded image's URL takes the place of the stored
        // image name.
        submitInfo(imageUrl);
    }

    @Override
    public void onEditFinished(boolean success) {
        // Progress is hidden for both outcomes. On failure the screen stays open with the user's
        // input intact.
        hideProgress();
        if (success) {
            Toast.makeText(this, getString(R.string.campus_edit_success), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showAreaNames(List<AreaBean> areas) {
        // Concatenates the area names in list order with no separator; for example, names A, B and
        // C show as "ABC".
        String provinceAndCity = "";
        for (AreaBean area : areas) {
            provinceAndCity += area.AREA_NAME;
        }
        mProvinceSelect.setText(provinceAndCity);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void onError(Throwable throwable) {
        // Hides the progress indicator and does nothing else with the error.
        hideProgress();
    }

    /**
     * Sends only the first selected image. Its bytes come from ImageFileUtils, are labelled
     * image/jpeg and go in the multipart part "file". The map key is uploadedpic, and the
     * presenter's answer arrives in onImageUploaded.
     */
    private void uploadImage() {
        if (selectedImages != null) {
            File file = new File(selectedImages.get(0).path);
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), new ImageFileUtils().readImage(file));
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .addFormDataPart("file", "Android_Image.png", body)
                    .build();

            Map<String, MultipartBody> map = new HashMap<>();
            map.put("uploadedpic", multipartBody);

            presenter.uploadImages(map);
        }
    }

    private void fillFromAccount() {
        // Without the account extra, every field stays empty and no stored picture is added.
        account = (UnionAccount) getIntent().getSerializableExtra(ACCOUNT_EXTRA_KEY);
        if(account != null) {
            mDate.setText(account.getEnterSchoolYear());
            mCampusName.setText(account.getSchoolName());
            mCampusUsername.setText(account.getUserName());
            mCampusPhone.setText(account.getMobile());
            mCampusEmail.setText(account.getEmail());
            mQQ.setText(account.getQq());
            mRecommendID.setText(account.getInviterUserId());
            studentIdCardImg = account.getStudentIdCardImg();
            provinceId = account.getProvinceId();
            districtId = account.getDistrictId();
            cityId = account.getCityId();
            // Joins the three ids with underscores; for example, ids "11", "1101" and "110101"
            // become "11_1101_110101".
            presenter.loadAddressByCode(provinceId + "_" + cityId + "_" + districtId);
            ImageItem item = new ImageItem();
            item.path = "http://img3.cdn.example/" + account.getStudentIdCardImg();
            // The stored picture is offered for preview only when its name is non-empty. Glide
            // shows the default picture while loading and when loading fails.
            if (!TextUtils.isEmpty(account.getStudentIdCardImg())) {
                remoteImages.add(item);
            }
            Glide.with(this).load("http://img3.cdn.example/" + account.getStudentIdCardImg())
                    .dontAnimate()
                    .placeholder(R.drawable.uploadpic_default)
                    .error(R.drawable.uploadpic_default)
                    .into(mCumpusIdCard);
        }
    }

    @Override
    public void onAddressSourceLoaded(String addressSource) {
        this.addressSource = addressSource;
    }

    /**
     * A newly selected photo takes precedence over the stored one. Both cases open the preview at
     * position 0 under REQUEST_IMAGE_PREVIEW.
     */
    private void previewImages() {
        if (selectedImages != null) {
            //打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", selectedImages);
            intentPreview.putExtra("selected_image_position", 0);
            startActivityForResult(intentPreview, REQUEST_IMAGE_PREVIEW);
            ImagePreviewDelActivity.a(this, 1);
        } else if (remoteImages.size() > 0) {
            //打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", remoteImages);
            intentPreview.putExtra("selected_image_position", 0);
            startActivityForResult(intentPreview, REQUEST_IMAGE_PREVIEW);
            ImagePreviewDelActivity.a(this, 1);
        }
    }

    @Override
    public void c(int position) {
        selectedImages = null;
        remoteImages.clear();
        mCumpusIdCard.setImageResource(R.drawable.uploadpic_default);
    }

    public void showPhotoChooser() {
        new AlertView(getString(R.string.campus_pic), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.take_photo), getString(R.string.from_album)}, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Both choices first need storage permission: false goes on to the camera
                // permission check, and true opens the gallery grid.
                switch (position) {
                    case 0:
                        //跳转到系统照相机
                        ActivityCampusAplayEditPermissionsDispatcher.openGalleryWithCheck(ActivityCampusAplayEdit.this, false);
                        break;
                    case 1:
                        ActivityCampusAplayEditPermissionsDispatcher.openGalleryWithCheck(ActivityCampusAplayEdit.this, true);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        // Request code 1001 is the one onActivityResult handles as a camera return.
        imagePicker.a(this, 1001);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        Toast.makeText(this, getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to the dispatcher, which runs openCamera, openGallery or a denial
        // toast.
        ActivityCampusAplayEditPermissionsDispatcher.dispatchPermissionResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void openGallery(boolean isGallery) {
        if (isGallery) {
            Intent intent = new Intent(ActivityCampusAplayEdit.this, ImageGridActivity.class);

            startActivityForResult(intent, REQUEST_IMAGE_GRID);

        } else {
            ActivityCampusAplayEditPermissionsDispatcher.openCameraWithCheck(this);
        }
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        Toast.makeText(this, getString(R.string.need_write_file), Toast.LENGTH_SHORT).show();
    }
}
