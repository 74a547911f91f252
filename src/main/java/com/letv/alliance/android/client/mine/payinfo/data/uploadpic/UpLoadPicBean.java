/*
 * Upload reply; the presenter reads the stored picture path from result under "source".
 */
package com.letv.alliance.android.client.mine.payinfo.data.uploadpic;

import java.util.Map;

public class UpLoadPicBean {

    public String status;
    public String    message;
    public Map<String, String> result;
}
