/*
 * Holds a list of notice items, each with an id and a title, read through getters; nothing here
 * sets the fields, so the list may be null.
 */
package com.letv.alliance.android.client.message.data;

import java.util.ArrayList;

public class NoticeList {

    public static class NoticeItem {

        String id;
        String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

    }

    ArrayList<NoticeItem> noticeList;

    public ArrayList<NoticeItem> getNoticeList() {
        return noticeList;
    }

}
