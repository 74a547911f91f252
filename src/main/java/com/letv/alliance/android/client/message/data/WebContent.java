/*
 * Carries one piece of web content as public fields: body, title, subtitle and creation text.
 */
package com.letv.alliance.android.client.message.data;

public class WebContent {
    public String content;
    public String createAt;
    public String subTitle;
    public String title;
}
