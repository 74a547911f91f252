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
    protected LetvBaseBean parse(String s)
        throws Exception
    {
        return parseWxLogin(s);
    }

    /**
     * Copies the five token fields as text. expires_in stays a string, so any time arithmetic on
     * it needs parsing first.
     */
    protected WXLoginBean parseWxLogin(String s)
        throws Exception
    {
        JSONObject jsonobject = new JSONObject(s);
        WXLoginBean wxloginbean = new WXLoginBean();
        wxloginbean.access_token_wx = getString(jsonobject, "access_token");
        wxloginbean.expires_in_wx = getString(jsonobject, "expires_in");
        wxloginbean.refresh_token_wx = getString(jsonobject, "refresh_token");
        wxloginbean.openid_wx = getString(jsonobject, "openid");
        wxloginbean.scope_wx = getString(jsonobject, "scope");
        return wxloginbean;
    }
}
