package com.letv.loginsdk.parser;

import android.text.TextUtils;

import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.utils.LogInfo;

import org.json.JSONObject;

/**
 * Parses a login response into a UserBean. parseUserBean is protected so that subclasses such as
 * UserParser can reuse it.
 */
public class UserBeanParser extends LetvNormalParser
{

    public UserBeanParser()
    {
    }

    @Override
    protected LetvBaseBean parse(String s)
        throws Exception
    {
        return parseUserBean(s);
    }

    /**
     * The top-level fields are always read. The "bean" object is read only when status is
     * non-zero. Malformed JSON throws to the caller.
     */
    protected UserBean parseUserBean(String s)
        throws Exception
    {
        UserBean userbean;
        JSONObject jsonobject;
        JSONObject jsonobject1;
        userbean = new UserBean();
        jsonobject = new JSONObject(s);
        userbean.setStatus(getInt(jsonobject, "status"));
        s = getString(jsonobject, "sso_tk");
        userbean.setSsoTK(s);
        // Parsing also persists a non-empty token through PreferencesManager. An empty token
        // leaves the stored one untouched.
        if(!TextUtils.isEmpty(s))
            PreferencesManager.getInstance().saveSsoToken(s);
        userbean.setMessage(getString(jsonobject, "message"));
        userbean.setErrorCode(getInt(jsonobject, "errorCode"));
        // the token itself is kept out of the log
        LogInfo.log((new StringBuilder("data == ")).append(TextUtils.isEmpty(s) ? "" : "***").toString());
        if(userbean.getStatus() != 0)
        {
            // getJSONObject throws when "bean" is absent, so a non-zero status without it fails
            // the whole parse.
            jsonobject1 = jsonobject.getJSONObject("bean");
            userbean.setUid(getString(jsonobject1, "uid"));
            userbean.setUsername(getString(jsonobject1, "username"));
            userbean.setNickname(getString(jsonobject1, "nickname"));
            s = getString(jsonobject1, "picture");
            // comma-separated picture urls; four entries carry the extra sizes
            if(!TextUtils.isEmpty(s))
            {
                String as[] = s.split(",");
                // A value made only of commas splits into an empty array, which this check skips.
                if(as.length > 0)
                {
                    userbean.setPicture(as[0]);
                    // Any other count, such as two or five entries, sets only the main picture.
                    if(as.length == 4)
                    {
                        userbean.setPicture200x200(as[1]);
                        userbean.setPicture70x70(as[2]);
                        userbean.setPicture50x50(as[3]);
                    }
                }
            }
            userbean.setEmail(getString(jsonobject1, "email"));
            userbean.setMobile(getString(jsonobject1, "mobile"));
        }
        return userbean;
    }
}
