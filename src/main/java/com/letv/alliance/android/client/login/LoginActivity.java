/*
 * Hosts the login flow. After the phone-state permission step it starts a PublicPresenter, then
 * carries out the navigation and dialog requests that the presenter makes through
 * LoginContract.View. When the presenter asks for the SDK login screen, its result comes back in
 * onActivityResult. That method stores the UserBean and hands the SSO token to the current
 * presenter to save and log in. Navigating to the license, bind or main screen finishes this
 * activity.
 */
package com.letv.alliance.android.client.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.login.bind.UnionBindActivity;
import com.letv.alliance.android.client.login.license.UnionLicenseActivity;
import com.letv.alliance.android.client.main.MainActivity;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.alliance.android.client.widget.alertview.AlertView;
import com.letv.alliance.android.client.widget.alertview.OnItemClickListener;
import com.letv.lemall.lecube.R;
import com.letv.loginsdk.activity.LetvLoginActivity;
import com.letv.loginsdk.bean.UserBean;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LoginActivity extends BaseActivity implements LoginContract.View {

    public static void start(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes the
        // activities already in the task, so login becomes the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    LoginContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Login starts only when the dispatcher calls proceedWithPhonePermission, either at once
        // if the permission is already granted or after the permission result arrives.
        LoginActivityPermissionsDispatcher.requestPhoneStatePermissionWithPermissionCheck(this);
    }

    /**
     * Bound to both the granted and the denied outcome, so login proceeds whether or not the
     * permission is given.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void proceedWithPhonePermission() {
        startPublicLogin();
    }

    public void startPublicLogin() {
        presenter = new PublicPresenter(this, this);
        presenter.start();
    }

    public void startLetvLogin() {
        presenter = new LetvPresenter(this, this);
        presenter.start();
    }

    /**
     * The loading indicators do nothing on this screen.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(Throwable e) {
        // Only an ApiException is shown, preferring the message of its Result; other errors are
        // not shown.
        if (e instanceof ApiException) {
            Result result = ((ApiException) e).getResult();
            if (result != null)
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void gotoLetvLogin() {
        // The SDK screen's answer arrives in onActivityResult.
        LetvLoginActivity.startForResult(this, true);
    }

    @Override
    public void gotoLicense() {
        UnionLicenseActivity.startForBind(this);
        finish();
    }

    @Override
    public void gotoLicenseAgreement() {
        UnionLicenseActivity.startForRegister(this);
        finish();
    }

    @Override
    public void gotoUnionBind() {
        UnionBindActivity.start(this, true);
        finish();
    }

    @Override
    public void gotoMain() {
        MainActivity.start(this);
        finish();
    }

    @Override
    public void showAccountChecking() {
        // The dialog cannot be dismissed without pressing its single button, which logs out
        // through UnionUtils.
        new AlertView(getString(R.string.prompt), getString(R.string.account_checking),
                null, new String[]{
                getString(com.letv.loginsdk.R.string.ensure)},
                null, this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        UnionUtils.logout(LoginActivity.this);
                        break;
                }
            }
        }).setCancelable(false).show();
    }

    @Override
    public void showUnapprovedReason(String reason) {
        // The review remark is put into the account_unapproved_reason format string, and the
        // dialog then behaves like the account-checking one.
        String info = String.format(getString(R.string.account_unapproved_reason), reason);
        AlertView alertView = new AlertView(getString(R.string.prompt), info,
                null, new String[]{
                getString(com.letv.loginsdk.R.string.ensure)},
                null, this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        UnionUtils.logout(LoginActivity.this);
                        break;
                }
            }
        });
        alertView.setCancelable(false).show();
    }

    @Override
    public void closeOnReject() {
        finish();
    }

    @Override
    protected String getPageId() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 250 with a UserBean extra continues the login; any other result,
        // including a cancel, closes the login screen. The request code is not checked.
        if (resultCode == 250 && data != null) {
            Object object = data.getExtras().get("userBean");
            if (object != null && object instanceof UserBean) {
                UserBean userBean = (UserBean) object;
                UnionApp.getInstance().setUserBean(userBean);
                final String token = userBean.getSsoTK();
                // saveUserBean stores the token for the next start and in the WebView cookie store
                // before login exchanges it. With no presenter, nothing further happens.
                if (presenter != null) {
                    presenter.saveUserBean(token);
                    presenter.login(token);
                }
            } else
                finish();
        } else
            finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only the request code and the grant results are forwarded; the permission names are not
        // used.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
