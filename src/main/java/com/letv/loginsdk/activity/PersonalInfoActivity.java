/*
 * Shows the signed-in user's profile (nickname, gender, birthday, area and avatar) for the uid it
 * is started with, and lets the user edit each field. Callers launch it through the static start
 * methods, which put uid and sso_token in the extras and set the static launchMode that setupViews
 * reads to pick the full or simple layout. Gender, birthday and area edits each send their own
 * request at once, and the label changes only when that request succeeds. An avatar change runs a
 * chain: pick or shoot a photo, then crop, save, upload through UpdateHeadTask, and finally
 * onSuccess or onFailure. paddingText is shown while a popup is open and hidden on dismiss, on a
 * popup result, on resume or on a non-cancelled activity result.
 */
package com.letv.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.LoginSdkLogout;
import com.letv.loginsdk.R;
import com.letv.loginsdk.activity.webview.ModifyPasswordActivity;
import com.letv.loginsdk.api.LetvRequest;
import com.letv.loginsdk.api.LoginSdkApi;
import com.letv.loginsdk.bean.AreaBean;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.PersonalInfoBean;
import com.letv.loginsdk.bean.UpdateUserInfoBean;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.task.PopWindowCallback;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.parser.AreaParser;
import com.letv.loginsdk.utils.ImageSDCardCacheHelper;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.UITools;
import com.letv.loginsdk.utils.UpdateHeadTask;
import com.letv.loginsdk.view.AddressAreaPopwindow;
import com.letv.loginsdk.view.CircleImageView;
import com.letv.loginsdk.view.DatePickerPopwindow;
import com.letv.loginsdk.view.LetvGenderPopWindow;
import com.letv.loginsdk.view.PromptDialog;
import com.letv.loginsdk.view.PublicLoadLayout;
import com.letv.loginsdk.view.SelectHeadPicPopwindow;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息页面
 */
public class PersonalInfoActivity extends Activity implements View.OnClickListener, PopupWindow.OnDismissListener,
        UpdateHeadTask.UpdateHeadCallback {

    /**
     * Only MODE_SIMPLE is tested in setupViews, so any other value, MODE_FULL included, gives the
     * full layout.
     */
    public static final int MODE_FULL = 0x63;
    public static final int MODE_SIMPLE = 0x58;
    /**
     * Static, so it outlives any single instance: a start call sets it before the intent is sent,
     * and setupViews reads it during onCreate. Any instance created later uses whatever value the
     * last start call left.
     */
    public static int launchMode = MODE_FULL;

    /**
     * 个人信息
     */
    public static void start(final Activity mContext, final String uid, final String sso) {
        // Both uid and sso must be non-empty, or only an error toast is shown. Request code 0 lets
        // the caller receive this activity's result, such as 251 after logout.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sso)) {
            // Resetting here stops a mode left by an earlier startWithMode from leaking into a
            // plain start.
            launchMode = MODE_FULL;
            Intent actIntent = new Intent(mContext, PersonalInfoActivity.class);
            Bundle bab = new Bundle();
            bab.putString("uid", uid);
            bab.putString("sso_token", sso);
            actIntent.putExtras(bab);
            mContext.startActivityForResult(actIntent, 0);
        } else {
            UITools.showToast(mContext, R.string.bring_paramers_error);
        }

    }

    /**
     * 个人信息
     */
    public static void startWithMode(final Activity mContext, final String uid, final String sso, int mode) {
        // Same argument check as start; the only difference is that the caller's mode is stored as
        // given.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sso)) {
            // The given mode selects the layout. The simple layout shows the skip and update
            // controls and hides the password and logout rows.
            launchMode = mode;
            Intent actIntent = new Intent(mContext, PersonalInfoActivity.class);
            Bundle bab = new Bundle();
            bab.putString("uid", uid);
            bab.putString("sso_token", sso);
            actIntent.putExtras(bab);
            mContext.startActivityForResult(actIntent, 0);
        } else {
            UITools.showToast(mContext, R.string.bring_paramers_error);
        }

    }

    /**
     * Read from the "uid" extra and passed to every user-info request. The password change instead
     * reads its token from PreferencesManager.
     */
    private String userId;

    private RelativeLayout modifyPasswordLayout;
    private RelativeLayout logoutLayout;
    private RelativeLayout nicknameLayout, genderLayout, birthdayLayout, addressAreaLayout;
    private TextView modifyPasswordLine, logoutLine;
    private TextView modifyPasswordBottomLine, logoutBottomLine;
    TextView nickNameText, genderText, birthdayText, areaText;
    CircleImageView headImageView;
    private LinearLayout rootLayout;
    private ImageView backImage;
    private SelectHeadPicPopwindow headPicPopwindow;
    PublicLoadLayout loadLayout;
    TextView paddingText;

    private TextView skipText;
    private Button updateButton;
    /**
     * Holds the cropped bitmap from the latest crop result before it is saved to a file and
     * uploaded.
     */
    private Bitmap headBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is wrapped in a PublicLoadLayout so that loading and finished can overlay
        // the whole page around requests.
        loadLayout = PublicLoadLayout.createPage(this, R.layout.personal_info_activity);
        setContentView(loadLayout);

        findViews();

    }

    private void findViews() {
        // Precondition: the activity must be launched with extras, as both start methods always
        // do.
        userId = getIntent().getExtras().getString("uid");
        // The country area list is requested up front with a bare SimpleResponse, so this class
        // handles no result from it.
        GetResponseTask.getInstance().requestCountryAreas(new SimpleResponse<CountryAreaBeanList>());

        modifyPasswordLayout = (RelativeLayout) findViewById(R.id.modify_password_layout);
        modifyPasswordLine = (TextView) findViewById(R.id.modify_password_layout_line);
        modifyPasswordBottomLine = (TextView) findViewById(R.id.modify_password_layout_bottomline);
        logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
        logoutLine = (TextView) findViewById(R.id.logout_layout_line);
        logoutBottomLine = (TextView) findViewById(R.id.logout_layout_bottomline);

        nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        nickNameText = (TextView) findViewById(R.id.nick_name);

        genderText = (TextView) findViewById(R.id.gender_textview);
        birthdayText = (TextView) findViewById(R.id.birthday_textview);
        areaText = (TextView) findViewById(R.id.area_textview);

        headImageView = (CircleImageView) findViewById(R.id.head_iamgeview);
        genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);

        rootLayout = (LinearLayout) findViewById(R.id.personal_info_activity);
        addressAreaLayout = (RelativeLayout) findViewById(R.id.address_area_layout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
        backImage = (ImageView) findViewById(R.id.btn_back);
        paddingText = (TextView) findViewById(R.id.personal_padding_tv);

        skipText = (TextView) findViewById(R.id.skip_tv);
        updateButton = (Button) findViewById(R.id.update_userinfo_btn);

        setupViews();
    }

    /**
     * Every row registers this activity as its listener, so onClick tells the rows apart by
     * comparing view identity.
     */
    private void setupViews() {
        modifyPasswordLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        addressAreaLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        headImageView.setOnClickListener(this);

        skipText.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        headPicPopwindow = new SelectHeadPicPopwindow(this);

        // The update button starts disabled and grey. Any edit enables it and turns it blue, but
        // clicking it only finishes, because each edit has already been sent.
        updateButton.setEnabled(false);
        updateButton.setBackgroundResource(R.drawable.btn_enable);

        // The logout row appears only when registration is enabled. Simple mode then hides it
        // anyway, because its check runs afterwards.
        if (LetvLoginSdkManager.enableRegister) {
            logoutLayout.setVisibility(View.VISIBLE);
            logoutLine.setVisibility(View.VISIBLE);
            logoutBottomLine.setVisibility(View.VISIBLE);
        }

        if (launchMode == MODE_SIMPLE) {
            skipText.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);

            modifyPasswordLayout.setVisibility(View.GONE);
            modifyPasswordLine.setVisibility(View.GONE);
            modifyPasswordBottomLine.setVisibility(View.GONE);

            logoutLayout.setVisibility(View.GONE);
            logoutLine.setVisibility(View.GONE);
            logoutBottomLine.setVisibility(View.GONE);
        }

        // Runs last because the response callback writes into the text views found above.
        loadPersonalInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the dimming text when the user returns from any child screen, such as the
        // nickname, password, gallery or camera screen.
        paddingText.setVisibility(View.GONE);

    }

    /**
     * Stays null until a successful cached response arrives. The password row checks it before
     * doing anything.
     */
    PersonalInfoBean personalInfo;

    private void loadPersonalInfo() {
        // The loading overlay shown here is closed by finished() at the top of the response
        // callback, whatever the response state.
        loadLayout.loading(false);

        // Only the cached response is handled. A label changes only when the incoming value is
        // usable, so for example gender 2 shows women, 1 shows men, and any other value leaves the
        // label as it was.
        GetResponseTask.getInstance().requestUserInfoByUid(userId, new SimpleResponse<PersonalInfoBean>() {
            @Override
            public void onCacheResponse(VolleyRequest<PersonalInfoBean> request, PersonalInfoBean result, DataHull hull, VolleyResponse.CacheResponseState cacheState) {
                loadLayout.finished();
                // Any cache state other than SUCCESS shows the no-network toast and leaves every
                // label unchanged.
                if (cacheState == VolleyResponse.CacheResponseState.SUCCESS) {
                    if (result != null) {
                        personalInfo = result;
                        if (!TextUtils.isEmpty(result.getNickname())) {
                            nickNameText.setText(result.getNickname());
                        }
                        if (result.getGender() == 2) {
                            genderText.setText(getString(R.string.personalinfo_women));
                        } else if (result.getGender() == 1) {
                            genderText.setText(getString(R.string.personalinfo_men));
                        }
                        // The literal text "null" is skipped like an empty birthday.
                        if (!TextUtils.isEmpty(result.getBirthday()) && !"null".equals(result.getBirthday())) {
                            birthdayText.setText(result.getBirthday());
                        }
                        // An address is skipped if "null" appears anywhere in it, so "Beijing
                        // null" leaves the label unchanged too.
                        if (!TextUtils.isEmpty(result.getAddress()) && !result.getAddress().contains("null")) {
                            areaText.setText(result.getAddress());
                        }

                        LogInfo.log("LSDK getUrl==" + result.getPicture());
                        // The avatar loads asynchronously. A null bitmap keeps the image the view
                        // already has.
                        ImageSDCardCacheHelper.getInstance().loadImage(result.getPicture(), new ImageSDCardCacheHelper.ImageDownloadCallBack() {
                            @Override
                            public void onBitmapLoaded(Bitmap b) {
                                if (b != null) {
                                    headImageView.setImageBitmap(b);
                                }
                            }
                        });
                    }
                } else {
                    UITools.showToast(PersonalInfoActivity.this, R.string.net_no);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        // This is a standalone if, not part of the else-if chain below, but a view matches only
        // one row, so one branch runs. The update button is enabled before the nickname screen
        // returns, even if the nickname is never changed.
        if (v == nicknameLayout) {
            updateButton.setEnabled(true);
            updateButton.setBackgroundResource(R.drawable.btn_blue_selecter);
            updateButton.setTextColor(getResources().getColor(R.color.letv_color_ffffff));
            ModifyNickNameActivity.start((String) nickNameText.getText(), userId, this);
        }
        // Changing the password needs loaded info with a mobile number or an email. Accounts that
        // have neither get the third-party login tip instead.
        if (v == modifyPasswordLayout) {
            if (personalInfo == null) {
                UITools.showToast(this, R.string.net_no);
            } else if (TextUtils.isEmpty(personalInfo.getMobile()) && TextUtils.isEmpty(personalInfo.getEmail())) {
                UITools.showToast(this, R.string.third_part_login_tip);
            } else {
                ModifyPasswordActivity.start(PreferencesManager.getInstance().getSsoToken(), this);
            }
        } else if (v == addressAreaLayout) { // 地区
            // After the first successful fetch the area list is cached in areaBean. Until then a
            // click shows the loading page and fetches it, and the popup opens from the response.
            if (areaBean != null) {
                showAddressAreaPopup();
            } else {
                loadLayout.loading(true);
                requestAreaList();
            }

        } else if (v == backImage || v == skipText || v == updateButton) {
            PersonalInfoActivity.this.finish();
        } else if (v == birthdayLayout) {//日期选择
            // The dimming text stays visible while the popup is open. It is hidden in the callback
            // and again in onDismiss.
            paddingText.setVisibility(View.VISIBLE);
            DatePickerPopwindow datePicker = new DatePickerPopwindow(birthdayText.getText().toString(),
                    PersonalInfoActivity.this, new PopWindowCallback() {
                        @Override
                        public void onPopMessage(String date) {
                            paddingText.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(date)) {
                                // The picked date must split on "-" into exactly three parts, year
                                // then month then day, as isBirthdayValid reads them. Any other
                                // shape is ignored without a message.
                                String[] dates = date.split("-");
                                if (dates.length == 3) {
                                    boolean result = isBirthdayValid(dates);
                                    if (result) {
                                        updateBirthday(date);
                                    } else {
                                        UITools.showMessage(PersonalInfoActivity.this, getResources().getString(R.string.personalinfo_birthday_over_current_date));
                                    }
                                }
                            }
                        }
                    });
            datePicker.togglePopup(rootLayout);
            datePicker.setOnDismissListener(this);
        } else if (v == genderLayout) {
            paddingText.setVisibility(View.VISIBLE);
            // The current label text is handed to the popup. A non-empty choice is sent through
            // updateGender.
            LetvGenderPopWindow genderPopWindow = new LetvGenderPopWindow(genderText.getText().toString(), PersonalInfoActivity.this, new PopWindowCallback() {
                @Override
                public void onPopMessage(String message) {
                    paddingText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(message)) {
                        updateGender(message);
                    }
                }
            });
            genderPopWindow.togglePopup(rootLayout);
            genderPopWindow.setOnDismissListener(this);
        } else if (v == headImageView) {
            paddingText.setVisibility(View.VISIBLE);
            headPicPopwindow.togglePopup(rootLayout);
            headPicPopwindow.setOnDismissListener(this);
        } else if (v == logoutLayout) {
            // PromptDialog reads its texts from this map under the keys title, content and YES.
            Map<String, String> aMap = new HashMap<String, String>();
            aMap.put("title", getResources().getString(R.string.logout_prompt_dialog_title));
            aMap.put("content", getResources().getString(R.string.logout_prompt_dialog_content));
            aMap.put("YES", getResources().getString(R.string.logout_prompt_dialog_yesbutton));
            PromptDialog alertDialog = new PromptDialog(this, false, aMap, new PromptDialog.PromptDialogCallback() {
                @Override
                public void onConfirm() {
                    // On confirm the SDK logs out, result 251 goes back to the caller, and the
                    // page closes. Cancel does nothing.
                    new LoginSdkLogout().logout(PersonalInfoActivity.this);
                    PersonalInfoActivity.this.setResult(251);
                    PersonalInfoActivity.this.finish();
                }
            }, new PromptDialog.PromptDialogCancelCallback() {
                @Override
                public void onCancel() {
                }
            });
            alertDialog.show();
        }

    }

    /**
     * Precondition: areaBean must be non-null. Both callers make sure of that, the click branch by
     * checking and the fetch callback by assigning it first.
     */
    final void showAddressAreaPopup() {
        paddingText.setVisibility(View.VISIBLE);
        AddressAreaPopwindow addressPopwindow = new AddressAreaPopwindow(areaBean, PersonalInfoActivity.this, new PopWindowCallback() {

            @Override
            public void onPopResult(String province, String city) {
                LogInfo.log("LSDK getAddressArea  == " + province + "  city ==" + city);
                paddingText.setVisibility(View.GONE);
                // An empty province drops the choice. City is not checked, so an empty city sets
                // the label to the province followed by a trailing space.
                if (!TextUtils.isEmpty(province)) {
                    updateAddress(province, city);
                }
            }
        });

        addressPopwindow.togglePopup(rootLayout);
        addressPopwindow.setOnDismissListener(this);

    }

    /**
     * All three update methods follow the same pattern: enable the button, send the request, and
     * update the label only on SUCCESS. Area and gender failures show the no-network toast.
     */
    private void updateAddress(final String province, final String city) {
        updateButton.setEnabled(true);
        updateButton.setBackgroundResource(R.drawable.btn_blue_selecter);
        updateButton.setTextColor(getResources().getColor(R.color.letv_color_ffffff));

        GetResponseTask.getInstance().updateAreaInfo(userId, province, city, new SimpleResponse<UpdateUserInfoBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request, UpdateUserInfoBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                if (state != VolleyResponse.NetworkResponseState.SUCCESS) {
                    UITools.showToast(PersonalInfoActivity.this, R.string.net_no);
                } else {
                    // The label joins province and city with a space, for example "Beijing" and
                    // "Chaoyang" become "Beijing Chaoyang".
                    areaText.setText(new StringBuilder(province).append(" ").append(city).toString());
                }
            }
        });

    }

    final void updateGender(final String genderString) {
        updateButton.setEnabled(true);
        updateButton.setBackgroundResource(R.drawable.btn_blue_selecter);
        updateButton.setTextColor(getResources().getColor(R.color.letv_color_ffffff));

        // A label equal to the women string is sent as 2 and anything else as 1, the same codes
        // loadPersonalInfo decodes.
        GetResponseTask.getInstance().updateUserGender(userId, genderString.equals(getString(R.string.personalinfo_women)) ? 2 : 1, new SimpleResponse<UpdateUserInfoBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request, UpdateUserInfoBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                if (state != VolleyResponse.NetworkResponseState.SUCCESS) {
                    UITools.showToast(PersonalInfoActivity.this, R.string.net_no);
                } else {
                    genderText.setText(genderString);
                }
            }
        });
    }

    final void updateBirthday(final String birthday) {
        updateButton.setEnabled(true);
        updateButton.setBackgroundResource(R.drawable.btn_blue_selecter);
        updateButton.setTextColor(getResources().getColor(R.color.letv_color_ffffff));

        // On any state other than SUCCESS, the hull's token string is shown as the message, and
        // the label keeps its old date.
        GetResponseTask.getInstance().updateUserField(userId, birthday, new SimpleResponse<UpdateUserInfoBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request, UpdateUserInfoBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                switch (state) {
                    case SUCCESS:
                        LogInfo.log("updateBirthday success ");
                        birthdayText.setText(birthday);
                        break;
                    default:
                        UITools.showMessage(PersonalInfoActivity.this, hull.token);
                        break;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored entirely, so the dimming text is left as it was and
        // onResume hides it.
        if (resultCode != RESULT_CANCELED) {
            paddingText.setVisibility(View.GONE);
            LogInfo.log("LSDK requestcode " + requestCode);

            // A picked gallery image goes straight to cropping. The crop comes back later under
            // REQUEST_CROP.
            if (requestCode == SelectHeadPicPopwindow.REQUEST_PICK_IMAGE) { // 相册返回

                if (data == null) {
                    LogInfo.log("LSDK 1  data为空  ");
                    return;
                } else {
                    Uri uri = data.getData();

                    headPicPopwindow.cropImage(uri);
                }

            } else if (requestCode == SelectHeadPicPopwindow.REQUEST_CAMERA) { // 照相返回
                LogInfo.log("LSDK 头像上传 拍照 =1= " + SelectHeadPicPopwindow.tempUri);
                // The camera normally writes to the static tempUri set by the popup. If that is
                // null, the thumbnail bitmap in the "data" extra is saved to a file and that file
                // is cropped instead.
                if (SelectHeadPicPopwindow.tempUri != null) {
                    headPicPopwindow.cropImage(SelectHeadPicPopwindow.tempUri);
                } else {
                    Bundle extras = data.getExtras();
                    if (null != extras) {
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        String path = headPicPopwindow.saveBitmap(bitmap);
                        headPicPopwindow.cropImage(Uri.parse(path));
                    } else {
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }

                }

            } else if (requestCode == SelectHeadPicPopwindow.REQUEST_CROP) { // 截图
                if (data == null) {
                    LogInfo.log("LSDK 3  data为空  ");
                    return;
                } else {
                    if (data != null) {
                        // 获取剪切后的图片，保存并上传
                        headBitmap = (Bitmap) data
                                .getParcelableExtra("data");

                        String path = headPicPopwindow.saveBitmap(headBitmap);
                        LogInfo.log("LSDK 头像上传  path == " + path);

                        new UpdateHeadTask(LoginSdkApi.getInstance().getUploadAvatarUrl(), path, this);

                    }
                }
            } else if (resultCode == 4096) {
                PersonalInfoActivity.this.finish();
            }
        }
    }


    @Override
    public void onDismiss() {
        // Every popup opened here registers this listener, so closing any of them clears the
        // dimming text.
        paddingText.setVisibility(View.GONE);
    }

    /**
     * Null until the first successful area fetch, then reused for every later area popup.
     */
    AreaBean areaBean;

    private void requestAreaList() {

        // NETWORK_ONLY bypasses any cached copy. The loading page started on click is finished
        // when any network response arrives.
        new LetvRequest<AreaBean>(AreaBean.class).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY) // 只请求网络数据
                .setUrl(LoginSdkApi.getInstance().getAreaUrl()) // 请求接口
                .setParser(new AreaParser()) // 设置解析器
                .setCallback(new SimpleResponse<AreaBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<AreaBean> request, AreaBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("LSDK AreaParser NetworkResponseState== " + state);
                        loadLayout.finished();
                        // On failure or a null result the loading page still closes but no popup
                        // opens. Another click simply fetches again.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                            if (result != null) {
                                areaBean = result;
                                showAddressAreaPopup();
                            }
                        }

                    }
                }).add();

    }

    /**
     * Avatar upload callback. Status 1 counts as success and loads the returned path into the
     * avatar view; any other status changes nothing.
     */
    @Override
    public void onSuccess(int status, String path) {
        if (status == 1) { // 上传头像
            LogInfo.log("LSDK", "updateHeadSuccess status == " + status);

            ImageSDCardCacheHelper.getInstance().loadImage(path, new ImageSDCardCacheHelper.ImageDownloadCallBack() {
                @Override
                public void onBitmapLoaded(Bitmap b) {
                    if (b != null) {
                        headImageView.setImageBitmap(b);

                    }
                }
            });

        }

    }

    @Override
    public void onFailure(String debugMessage) {
        if (!TextUtils.isEmpty(debugMessage)) {
            UITools.showMessage(PersonalInfoActivity.this, debugMessage);
        } else {
            UITools.showMessage(PersonalInfoActivity.this, getResources().getString(R.string.personalinfo_update_head_image_failure));
        }
    }

    /**
     * Rejects only dates after today by comparing year, then month, then day. An earlier year or
     * an earlier month of this year passes whatever the day. In the current month and year, a day
     * one past today fails while today itself passes.
     */
    private boolean isBirthdayValid(String[] dates) {
        boolean isValid = true;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;//calendar的月份从0开始
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int userYear = Integer.parseInt(dates[0].toString());
        int userMonth = Integer.parseInt(dates[1].toString());
        int userDay = Integer.parseInt(dates[2].toString());
        // Only a year at or after the current one needs the finer checks. A later year is always
        // invalid.
        if (userYear >= year) {
            if (userYear == year) {
                //同年
                if (userMonth >= month) {
                    if (userMonth == month) {
                        //同月
                        if (userDay > day) {
                            //日超过，无效
                            isValid = false;
                        }
                    } else {
                        //月份超过,无效
                        isValid = false;
                    }
                }
            } else {
                //年超过
                isValid = false;
            }
        }
        return isValid;
    }
}
