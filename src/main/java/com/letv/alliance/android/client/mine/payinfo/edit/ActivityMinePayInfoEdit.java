/*
 * Runs the screen where a user edits bank account details and the front and back ID card photos,
 * then submits them through PayInfoEditPresenter. onCreate binds views, starts the province load
 * and prefills the form from the UnionAccount in the "payinfo" extra; onClick handles photo
 * selection, the bank and area pickers, code requests and the commit. A commit passes checkInput,
 * then either submits the stored image names at once or uploads new local photos one at a time,
 * front before back, with onPicUploaded chaining the next upload and finally calling submitInfo.
 * frontImagePath and backImagePath hold newly picked local files, frontImageUrl and backImageUrl
 * hold what will be sent, and frontSelected decides which side a picker result fills.
 */
package com.letv.alliance.android.client.mine.payinfo.edit;

import android.app.Activity;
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

import cn.qqtheme.framework.picker.OptionPicker;

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.campusapply.data.AddressInitTask;
import com.letv.alliance.android.client.mine.campusapply.data.ProvinceView;
import com.letv.alliance.android.client.mine.countdowntimer.PayCountDownTimer;
import com.letv.alliance.android.client.mine.data.AreaBean;
import com.letv.alliance.android.client.mine.payinfo.data.PayInfoRepository;
import com.letv.alliance.android.client.utils.IdcardUtils;
import com.letv.alliance.android.client.utils.ImageFileUtils;
import com.letv.alliance.android.client.utils.ImagePick;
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
import java.io.Serializable;
import java.util.ArrayList;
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
public class ActivityMinePayInfoEdit extends BaseActivity implements View.OnClickListener,ProvinceView,PayInfoEditContract.View, DeletePriviewView{
    ImagePicker imagePicker;
    AlertView alertView;
    /**
     * Set only in loadAccount from the "payinfo" extra; the commit and image tap paths call its
     * getters directly, so they need that extra to have been present.
     */
    UnionAccount account;
    /**
     * Filled by showProvinces after presenter.loadProvinces; until then a tap on mProvinceTV does
     * nothing.
     */
    String provinceId;
    /**
     * Copied from the account and sent unchanged with every submission.
     */
    String mobile;
//     省
    String bankProvinceId;
    /**
     * The province, city and district IDs start as the account's stored values and are replaced by
     * updeteSeletId; submitInfo sends all three.
     */
    String bankCityId;
    String bankDistrictId;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.btn_back)
    ImageButton mTitleBack;
    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;
    @BindView(R.id.mine_payinfo_idcard_front_edit)
    ImageView mImageFront_Edit;//正面
    @BindView(R.id.mine_payinfo_idcard_front)
    ImageView mImageIdCardFront;//正面
    @BindView(R.id.mine_payinfo_idcard_back)
    ImageView mImageIdCarBack;//背面
    @BindView(R.id.mine_payinfo_username_edt)
    EditText mMinePayinfoUsername;
    @BindView(R.id.mine_payinfo_bankname_edt)
    TextView mBankName;
    @BindView(R.id.mine_payinfo_branchbankName_edt)
    EditText mBranchBankName;
    @BindView(R.id.mine_payinfo_bank_cardid_edt)
    EditText mBankCardId;
    @BindView(R.id.mine_payinfo_idcardnum_edt)
    EditText mIdCarNum;
    @BindView(R.id.mine_pay_info_edit_commit)
    TextView mCommit;
    @BindView(R.id.mine_payinfo_province)
    TextView mProvinceTV;
    @BindView(R.id.mine_pay_getcode)
    TextView mGetCode;
    @BindView(R.id.message_code_et)
    EditText mCode;


    /**
     * Receives this activity, which implements PayInfoEditContract.View, so results arrive through
     * the callbacks further down.
     */
    private PayInfoEditPresenter presenter;


    /**
     * Request codes for the album grid and the preview screen; the camera uses 1001, passed in
     * openCamera.
     */
    public static final int REQUEST_ALBUM = 100;
    public static final int REQUEST_PREVIEW = 101;
    /**
     * Holds a full preview URL after loadAccount, the raw stored name once a commit reuses it, the
     * uploaded URL after onPicUploaded, and null after the preview deletes the image; submitInfo
     * sends whatever it holds at that moment.
     */
    private String frontImageUrl;
    private String backImageUrl;
    //上传
    private final int FRONT_UPLOAD_CODE = 10000;
    /**
     * Tags passed to uploadPic and echoed back to onPicUploaded so it knows which side finished;
     * any other code is treated there as a failure.
     */
    private final int BACK_UPLOAD_CODE = 20000;
    //    正面
    String frontImagePath = null;
    //    背面
    String backImagePath = null;
    private boolean isOrigin=false;
    /**
     * Set by the front or back image tap just before the source dialog opens and read when a
     * camera or album result returns, so the result lands on the side last tapped.
     */
    private boolean frontSelected=true;
    private static boolean frontSlotActive=true;
    private static boolean backSlotActive=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_pay_info_edit);
        ButterKnife.bind(this);//绑定黄油刀
        imagePicker = ImagePick.getImagePicker();
        // The presenter must exist before loadAccount, which calls presenter.loadAreaDetail, and
        // ButterKnife.bind must run first because loadAccount writes to the bound views.
        presenter = new PayInfoEditPresenter(this,this,PayInfoRepository.getInstance(UnionApp.getInstance().getCookieJar()));
        presenter.loadProvinces();
        loadAccount();
    }

    /**
     * Starts the given intent as it is; callers put the account under "payinfo" so that
     * loadAccount can prefill the form.
     */
    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title and listeners are set again on every resume rather than once in onCreate; each set
        // replaces the previous listener.
        mTitleBack.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.mine_applay_info_edit));
        mTitleInfo.setVisibility(View.GONE);
        mCommit.setOnClickListener(this);
        mImageIdCardFront.setOnClickListener(this);
        mImageFront_Edit.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
        mProvinceTV.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mImageIdCarBack.setOnClickListener(this);
        mBankName.setOnClickListener(this);
        // Points the shared countdown timer at this screen's code button, so the count started in
        // onClick is shown on it.
        PayCountDownTimer.getInstance(this).setTextView(mGetCode);
    }

    @Override
    protected String getPageId() {
        return "A8-4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled: 1001 for the camera, REQUEST_ALBUM for the grid and
        // REQUEST_PREVIEW for the preview screen.
        if(requestCode==1001){//拍照
            if(data!=null) {
                if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                    isOrigin = data.getBooleanExtra("isOrigin", false);
                } else {
                    Serializable extra = data.getSerializableExtra("extra_result_items");
                    if (extra != null) {
                        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                    }
                }
            }
            else{
                // A camera result with no data and RESULT_OK is the photo case: the new file is
                // wrapped in an ImageItem, and when imagePicker.d() is false its path becomes
                // frontImagePath or backImagePath and is drawn into the matching view.
                if(resultCode==Activity.RESULT_OK){
                    ImagePicker.a(this,imagePicker.k());
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = imagePicker.k().getAbsolutePath();
                    imagePicker.s();
                    imagePicker.a(0, imageItem, true); //将选择的图片添加到集合中
                    if(imagePicker.d()){
                        Intent intent = new Intent(this, ImageCropActivity.class);
                        startActivityForResult(intent,1002);
                    }else{
                        if(frontSelected){
                            frontImagePath= ((ImageItem) imagePicker.r().get(0)).path;
                            ImagePicker.a().l().displayImage(this, frontImagePath, mImageIdCardFront, 0, 0);
                        }else{
                            backImagePath= ((ImageItem) imagePicker.r().get(0)).path;
                            ImagePicker.a().l().displayImage(this, backImagePath, mImageIdCarBack, 0, 0);
                        }
                    }
                }
            }
        }else if(requestCode==REQUEST_ALBUM){
            // Only the first returned item is used even if the grid returned several; its path
            // replaces the local path for the chosen side.
            if(resultCode==ImagePicker.RESULT_CODE_ITEMS){
                if(data!=null){
                    if(frontSelected){
                        frontImagePath=((ArrayList<ImageItem>)(data.getSerializableExtra("extra_result_items"))).get(0).path;
                        ImagePicker.a().l().displayImage(this, frontImagePath, mImageIdCardFront, 0, 0);
                    }else{
                        backImagePath=((ArrayList<ImageItem>)(data.getSerializableExtra("extra_result_items"))).get(0).path;
                        ImagePicker.a().l().displayImage(this, backImagePath, mImageIdCarBack, 0, 0);
                    }
                }
            }
        }else if(requestCode==REQUEST_PREVIEW){
            if(resultCode==ImagePicker.RESULT_CODE_BACK){
                if(data!=null){
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>)(data.getSerializableExtra("extra_image_items"));
                }
            }
        }
    }

    /**
     * Fills the form fields, the area IDs, the mobile number and both ID card images from the
     * account; with no account the form stays empty and account stays null.
     */
    public void loadAccount(){
        account = (UnionAccount) getIntent().getSerializableExtra("payinfo");
        if (account != null) {
            mMinePayinfoUsername.setText(account.getBankAccountHolder());//户主
            mBankName.setText(account.getBank());//开户银行
            mBranchBankName.setText(account.getBranchBank());//支行name
            mBankCardId.setText(account.getBankAccount());//银行卡
            mIdCarNum.setText(account.getIdCardNumber());//身份证
            bankProvinceId=account.getBankProvinceId();
            bankDistrictId=account.getBankDistrictId();
            bankCityId=account.getBankCityId();
            mobile=account.getMobile();//手机号
            // These hold full URLs for previewing; a commit and onPicUploaded replace them with
            // raw stored names or uploaded URLs before sending.
            frontImageUrl = "http://images.example/" + account.getIdCardImg();
            backImageUrl = "http://images.example/" + account.getIdCardImgSecond();
            // Joins the three IDs with underscores, so IDs 1, 2 and 3 give "1_2_3".
            presenter.loadAreaDetail(bankProvinceId+"_"+bankCityId+"_"+bankDistrictId);
            Glide.with(this).load("http://images.example/" + account.getIdCardImg()).dontAnimate().placeholder(R.drawable.uploadpic_default).error(R.drawable.uploadpic_default).into(mImageIdCardFront);
            Glide.with(this).load("http://images.example/" + account.getIdCardImgSecond()).dontAnimate().placeholder(R.drawable.uploadpic_default).error(R.drawable.uploadpic_default).into(mImageIdCarBack);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCommit) {
            // Disables the button for 1000 ms so a quick second tap cannot start a second upload
            // or submission; the posted Runnable re-enables it whatever the outcome.
            mCommit.setEnabled(false);
            mCommit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCommit.setEnabled(true);
                }
            }, 1000);
            if (checkInput()) {
                // When neither side has a new local image and both stored names exist, the stored
                // names are submitted directly. frontImageUrl and backImageUrl held full preview
                // URLs until now, so they are swapped back to the raw names. In every other case
                // submission happens later, in onPicUploaded. A new back image alone is uploaded
                // only beside a stored front image; without one the check below asks for it first.
                if (frontImagePath==null&&backImagePath==null&&!TextUtils.isEmpty(account.getIdCardImg())&&!TextUtils.isEmpty(account.getIdCardImgSecond())) {
                    frontImageUrl=account.getIdCardImg();
                    backImageUrl=account.getIdCardImgSecond();
                    submitInfo();
                }else{
                    // The front goes first when it has a new file; any back upload starts from
                    // onPicUploaded once the front URL has returned, so the two uploads never run
                    // at once.
                    if (frontImagePath != null) {
                        File file = new File(frontImagePath);
                        presenter.uploadPic(FRONT_UPLOAD_CODE, buildUploadBody(file));
                    } else if (backImagePath != null && !TextUtils.isEmpty(account.getIdCardImg())) {
                        File file = new File(backImagePath);
                        frontImageUrl=account.getIdCardImg();
                        presenter.uploadPic(BACK_UPLOAD_CODE, buildUploadBody(file));
                    }

                    if (frontImagePath != null) {
                    } else if (!TextUtils.isEmpty(account.getIdCardImg())) {
                        frontImageUrl=account.getIdCardImg();

                    } else {
                        Toast.makeText(this, getString(R.string.applay_select_img), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // Recorded after every commit tap except when the missing front image branch returns
            // early.
            trackPage("A8-4-2");
        } else if (v == mImageIdCardFront) {
            // A new local image is previewed first, then the stored remote image, and the source
            // dialog opens only when neither exists.
            if (!TextUtils.isEmpty(frontImagePath)) {
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", buildImageItems(frontImagePath));
                intent.putExtra("selected_image_position", 0);
                startActivityForResult(intent, REQUEST_PREVIEW);
                // The 1 passed here matches the id that c(int) treats as the front image; the back
                // previews pass 2.
                ImagePreviewDelActivity.a(this,1);
            } else if (!TextUtils.isEmpty(account.getIdCardImg())&&TextUtils.isEmpty(frontImagePath)&&!TextUtils.isEmpty(frontImageUrl)) {
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", buildImageItems(frontImageUrl));
                intent.putExtra("selected_image_position", 0);
                startActivityForResult(intent, REQUEST_PREVIEW);
                ImagePreviewDelActivity.a(this,1);
            } else {
                frontSelected=true;
                showImageSourceDialog();
            }
        } else if (v == mImageIdCarBack) {
            if (!TextUtils.isEmpty(backImagePath)) {
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", buildImageItems(backImagePath));
                intent.putExtra("selected_image_position", 0);
                startActivityForResult(intent, REQUEST_PREVIEW);
                ImagePreviewDelActivity.a(this,2);
            } else if (TextUtils.isEmpty(backImagePath)&&!TextUtils.isEmpty(account.getIdCardImgSecond())&&!TextUtils.isEmpty(backImageUrl)) {
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", buildImageItems(backImageUrl));
                intent.putExtra("selected_image_position", 0);
                startActivityForResult(intent, REQUEST_PREVIEW);
                ImagePreviewDelActivity.a(this,2);
            } else {
                frontSelected=false;
                showImageSourceDialog();
            }
        } else if (v == mTitleBack) {
            finish();
        } else if (v == mProvinceTV) {
            // Ignores the tap until showProvinces has supplied a province ID.
            if (!TextUtils.isEmpty(provinceId)) {
                new AddressInitTask(this, this,provinceId).execute("","","");
            }
        } else if (v == mGetCode) {
            // Clicks are turned off before the timer starts so repeated taps do not send repeated
            // requests; this class does not turn them back on.
            mGetCode.setClickable(false);
            PayCountDownTimer.getInstance(this).start();
            presenter.requestUnbindCode("300");
            trackPage("A8-4-1");
        } else if (v == mBankName) {
            pickBank();
        }
    }

    /**
     * Wraps the bytes from ImageFileUtils.toUploadData as an image/jpeg form part named "file" and
     * keys the multipart body under "uploadedpic" for presenter.uploadPic.
     */
    private Map<String, MultipartBody> buildUploadBody(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), new ImageFileUtils().toUploadData(file));
        MultipartBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("file", "Android_Image.png", body).build();
        Map<String, MultipartBody> map = new HashMap<>();
        map.put("uploadedpic", requestBody);
        return map;
    }

    /**
     * Builds a one-item list for the preview screen; url may be a local path or a remote URL.
     */
    private ArrayList<ImageItem> buildImageItems(String url) {
        ArrayList<ImageItem> images = new ArrayList<>();
        ImageItem image = new ImageItem();
        image.path = url;
        images.add(image);
        return images;
    }

    public void showImageSourceDialog() {
        // Position 0 is the take_photo button and leads to the camera, position 1 is from_album
        // and leads to the grid; both first pass the storage permission check for openAlbum, and
        // the camera path then checks the camera permission too.
        new AlertView(getString(R.string.bank_pic_select), null, getString(R.string.cancel), null, new String[]{getString(R.string.take_photo), getString(R.string.from_album)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        ActivityMinePayInfoEditPermissionsDispatcher.openAlbumWithPermissionCheck(ActivityMinePayInfoEdit.this,false);
                        break;
                    case 1:
                        ActivityMinePayInfoEditPermissionsDispatcher.openAlbumWithPermissionCheck(ActivityMinePayInfoEdit.this,true);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Requires the code, an ID number accepted by IdcardUtils.isValidIdCard, the holder name,
     * branch, card number and bank; any failure shows the same toast and returns false. The images
     * are checked separately in onClick.
     */
    public boolean checkInput() {
        boolean checkInput = false;
        String bankusername = mMinePayinfoUsername.getText().toString();
        String bankname = mBankName.getText().toString();
        String branchBankName = mBranchBankName.getText().toString();
        String bankCardId = mBankCardId.getText().toString();
        String idCarNum = mIdCarNum.getText().toString();
        if (TextUtils.isEmpty(mCode.getText().toString()) || TextUtils.isEmpty(idCarNum)
                   || !IdcardUtils.isValidIdCard(idCarNum) || TextUtils.isEmpty(bankusername)
                    || TextUtils.isEmpty(branchBankName) || TextUtils.isEmpty(bankCardId) || TextUtils.isEmpty(bankname)) {
            Toast.makeText(this, getString(R.string.applayinfo_compelet), Toast.LENGTH_SHORT).show();
        } else {
            checkInput = true;
        }
        return checkInput;
    }

    /**
     * Reads the fields at call time, so edits made while an upload runs are what gets sent;
     * frontImageUrl and backImageUrl must by then hold names or uploaded URLs, not preview URLs.
     */
    public void submitInfo(){
        String bankusername = mMinePayinfoUsername.getText().toString();
        String bankname = mBankName.getText().toString();
        String branchBankName = mBranchBankName.getText().toString();
        String bankCardId = mBankCardId.getText().toString();
        String idCarNum = mIdCarNum.getText().toString();
        String code = mCode.getText().toString();
        presenter.updatePayInfo(bankusername, bankname, branchBankName, bankCardId, bankProvinceId, bankCityId, bankDistrictId, frontImageUrl, backImageUrl, code, mobile, idCarNum, "300");
    }

    @Override
    public void onPayInfoUpdated(boolean result, String msg) {
        hideProgress();
        if (result) {
            setResult(1000);
            finish();
        } else {
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showAreas(List<AreaBean> areas) {
        String area="";
        for(AreaBean areaBean:areas){
            area+=(areaBean.AREA_NAME);
        }
        mProvinceTV.setText(area);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        hideProgress();
    }

    @Override
    public void showProvinces(String provinceId) {
        this.provinceId=provinceId;
    }

    @Override
    public void onPicUploaded(int code, String url) {
        if(TextUtils.isEmpty(url)){
            Toast.makeText(this,getString(R.string.updatepicfail),Toast.LENGTH_SHORT).show();
        }else{
            if(code==FRONT_UPLOAD_CODE){//正面
                this.frontImageUrl=url;
                // After the front succeeds, a pending back file is uploaded next; otherwise the
                // stored back name replaces the preview URL and the form is submitted.
                if(backImagePath!=null){
                    File file = new File(backImagePath);
                    presenter.uploadPic(BACK_UPLOAD_CODE, buildUploadBody(file));
                }else{
                    backImageUrl=account.getIdCardImgSecond();
                    submitInfo();
                }
            }else if(code==BACK_UPLOAD_CODE){//反面
                backImageUrl=url;
                submitInfo();
            }else{
                Toast.makeText(this,getString(R.string.updatepicfail),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onUnbindSucceeded() {
        Toast.makeText(this,getString(R.string.getcodesuccess),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUnbindFailed() {
        Toast.makeText(this,getString(R.string.getcodefail),Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateProvinceAndCity(String area) {
        mProvinceTV.setText(area);
    }

    @Override
    public void updeteSeletId(String province, String city, String district) {
        bankProvinceId=province;
        bankCityId=city;
        bankDistrictId=district;
    }

    @Override
    public void c(int id) {
        if(id==1){
//            正面
            frontSlotActive=false;
            frontImagePath=null;
            frontImageUrl=null;
            mImageIdCardFront.setImageResource(R.drawable.uploadpic_default);
        }else if(id==2){
//            背面
            backSlotActive=false;
            backImagePath=null;
            backImageUrl=null;
            mImageIdCarBack.setImageResource(R.drawable.uploadpic_default);
        }
    }

    /**
     * The chosen entry from the banks array becomes mBankName's text, which checkInput requires
     * and submitInfo sends as the bank name.
     */
    private void pickBank(){
        String[] mData = getResources().getStringArray(R.array.banks);
        OptionPicker picker = new OptionPicker(this, mData);
        picker.b(1);
        picker.c(11);
        picker.c(14);
        picker.f(2);
        picker.c(0xFFFF0000, 0xFFCCCCCC);
        picker.e(Color.parseColor("#e4e4e4"));
        picker.p(Color.parseColor("#F05353"));
        picker.b((CharSequence) getString(com.letv.loginsdk.R.string.ensure));
        picker.o(0xFF999999);
        picker.a((CharSequence) getString(R.string.cancel));
        picker.q(0xFF999999);
        picker.c(getString(R.string.bankselect));
        picker.a(new OptionPicker.OnOptionPickListener() {

            @Override
            public void a(String option) {
                mBankName.setText(option);
            }
        });
        picker.i();
    }

    @NeedsPermission("android.permission.CAMERA")
    void openCamera() {
        imagePicker.a(this, 1001);
    }

    @OnPermissionDenied("android.permission.CAMERA")
    void onCameraDenied() {
        Toast.makeText(this, getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityMinePayInfoEditPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    void openAlbum(boolean isAlbum) {
        if (isAlbum) {
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_ALBUM);
        } else {
            ActivityMinePayInfoEditPermissionsDispatcher.openCameraWithPermissionCheck(this);
        }
    }

    @OnPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")
    void onStorageDenied() {
        Toast.makeText(this, getString(R.string.need_write_file), Toast.LENGTH_SHORT).show();
    }


}
