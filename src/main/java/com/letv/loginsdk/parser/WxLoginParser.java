/*
 * Maps a JSON token response onto a WXLoginBean by copying access_token, expires_in,
 * refresh_token, openid and scope into its _wx fields, all as strings. parse delegates to
 * parseWxLogin. Malformed JSON makes the JSONObject constructor throw, and that exception reaches
 * the caller.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.bean.WXLoginBean;

import org.json.JSONObject;

public class WxLoginParser extends LetvNormalParser
{

    public WxLoginParser()
    {
    }

    @Override
    protected LetvBaseBean parse(String data)
        throws Exception
    {
        return parseWxLogin(data);
    }

    protected WXLoginBean parseWxLogin(String data)
        throws Exception
    {
        JSONObject json = new JSONObject(data);
        WXLoginBean wxLoginBean = new WXLoginBean();
        wxLoginBean.access_token_wx = getString(json, "access_token");
        // expires_in is kept as text and not converted to a number.
        wxLoginBean.expires_in_wx = getString(json, "expires_in");
        wxLoginBean.refresh_token_wx = getString(json, "refresh_token");
        wxLoginBean.openid_wx = getString(json, "openid");
        wxLoginBean.scope_wx = getString(json, "scope");
        return wxLoginBean;
    }
}
