/*
 * Handles callbacks that the WeChat SDK delivers to this activity through its intents, then closes
 * the activity. Both onCreate and onNewIntent pass the intent to the IWXAPI, which calls back
 * onReq or onResp here. A successful SendAuth response hands its code, with the app id and secret,
 * to a new LetvLoginSdkManager. Every other request or response just finishes the activity.
 */
package com.letv.lemall.lecube.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.letv.lemall.lecube.R;
import com.letv.loginsdk.LetvLoginSdkManager;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * Created in onCreate; onNewIntent depends on it already being set.
     */
    private IWXAPI api;
    public String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");
        setContentView(R.layout.activity_wxentry);
        api = WXAPIFactory.createWXAPI(this, LetvLoginSdkManager.weixinAppId, false);
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        Logger.d("onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.d("onResp");
        // A nonzero error code, or a successful response that is not an auth response, only
        // finishes the activity.
        switch(resp.errCode){
            case 0:
                // Successful auth: pass the code on to the login SDK
                if(resp instanceof SendAuth.Resp){
                    code = ((SendAuth.Resp) resp).code;
                    new LetvLoginSdkManager().onAccessTokenResult(code,LetvLoginSdkManager.weixinAppId,LetvLoginSdkManager.weixinAppSecret,this);
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        Logger.d("onNewIntent");
        // Stores the new intent so that later getIntent calls return it instead of the launch
        // intent.
        this.setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }
}
