// Stand-in for the share SDK's Weibo callback screen (com.umeng.socialize, not served): with no
// Weibo client there is no result to take, so it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
