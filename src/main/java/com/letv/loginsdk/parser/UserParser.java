/*
 * Gives public access to UserBeanParser's logic: parseUser runs the same JSON-to-UserBean parsing
 * as parse.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.UserBean;

public class UserParser extends UserBeanParser
{

    public UserParser()
    {
    }

    public UserBean parseUser(String data)
        throws Exception
    {
        return parseUserBean(data);
    }
}
