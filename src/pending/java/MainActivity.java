/*
 * Build placeholder for main/MainActivity.java, which stays out of the build until the four tab
 * fragments compile. The start flow (LoginActivity, UnionBindActivity, UnionLicenseActivity) names
 * MainActivity.start2; this holds that one member so the flow compiles and starts this class.
 * It sits outside its package folder so that the exclude of main/MainActivity.java misses it.
 * Delete this file and the src/pending/java source root in pom.xml when MainActivity comes in.
 */
package com.letv.alliance.android.client.main;

import android.content.Context;
import android.content.Intent;

import com.letv.alliance.android.client.base.BaseActivity;

public class MainActivity extends BaseActivity {

    public static void start2(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageId() {
        return null;
    }
}
