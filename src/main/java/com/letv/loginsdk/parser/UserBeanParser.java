/*
 * Turns a JSON login response into a UserBean. The top-level status, sso_tk, message and errorCode
 * are read first, and a non-empty sso_tk is also saved through PreferencesManager. Profile fields
 * come from the nested "bean" object, which is read only when status is non-zero. parse delegates
 * to parseUserBean so that subclasses can reuse the same logic.
 */
package com.letv.loginsdk.parser;

import android.text.TextUtils;

import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.utils.LogInfo;

import org.json.JSONObject;

public class UserBeanParser extends LetvNormalParser
{

    public UserBeanParser()
    {
    }

    @Override
    protected LetvBaseBean parse(String data)
        throws Exception
    {
        return parseUserBean(data);
    }

    protected UserBean parseUserBean(String data)
        throws Exception
    {
        UserBean userBean;
        JSONObject json;
        JSONObject bean;
        userBean = new UserBean();
        json = new JSONObject(data);
        userBean.setStatus(getInt(json, "status"));
        String ssoToken = getString(json, "sso_tk");
        userBean.setSsoTK(ssoToken);
        // The token is saved before status is checked, so it is persisted even when status is 0.
        if(!TextUtils.isEmpty(ssoToken))
            PreferencesManager.getInstance().saveSsoToken(ssoToken);
        userBean.setMessage(getString(json, "message"));
        userBean.setErrorCode(getInt(json, "errorCode"));
        // the token itself is kept out of the log
        LogInfo.log((new StringBuilder("data == ")).append(TextUtils.isEmpty(ssoToken) ? "" : "***").toString());
        // For status 0 the result carries only the top-level fields, and no "bean" object is
        // needed. Otherwise getJSONObject throws if "bean" is absent, and the exception propagates
        // to the caller.
        if(userBean.getStatus() != 0)
        {
            bean = json.getJSONObject("bean");
            userBean.setUid(getString(bean, "uid"));
            userBean.setUsername(getString(bean, "username"));
            userBean.setNickname(getString(bean, "nickname"));
            String picture = getString(bean, "picture");
            // comma-separated picture urls; four entries carry the extra sizes
            if(!TextUtils.isEmpty(picture))
            {
                // For "a.jpg,b.jpg,c.jpg,d.jpg" picture is a.jpg and the three sizes are b, c and
                // d. For "a.jpg,b.jpg" only picture is set.
                String pictures[] = picture.split(",");
                // A value made only of commas, such as ",", splits into an empty array, so nothing
                // is set.
                if(pictures.length > 0)
                {
                    userBean.setPicture(pictures[0]);
                    if(pictures.length == 4)
                    {
                        userBean.setPicture200x200(pictures[1]);
                        userBean.setPicture70x70(pictures[2]);
                        userBean.setPicture50x50(pictures[3]);
                    }
                }
            }
            userBean.setEmail(getString(bean, "email"));
            userBean.setMobile(getString(bean, "mobile"));
        }
        return userBean;
    }
}
