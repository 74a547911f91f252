/*
 * Declares the two sides of the settings screen: a view told about each stage of a version upgrade
 * and about loaded web content, and a presenter that loads that content by id. getDetail on the
 * presenter leads to jumpToWebView on the view. The four version callbacks come in upgrade order:
 * check started, data received, download started, download succeeded.
 */
package com.letv.alliance.android.client.mine.settings.data;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.message.data.WebContent;

public interface SettingsContract {

    interface View extends BaseView {

        /**
         * 点击升级按钮，向网络申请升级信息时回调
         */
        void versionCheck();

        /**
         * 从网络获取升级数据后回调
         */
        void versionGetData();

        /**
         * 点击升级版本时回调
         */
        void versionUpdate();

        /**
         * 升级版本成功时回调
         */
        void versonUpdateSuccess();


        /**
         * Receives content loaded by getDetail; the view opens it as a page using its content and
         * title.
         */
        void jumpToWebView(WebContent result);
    }

    abstract class Presenter extends BasePresenter {

        /**
         * 获取关于我们相关信息
         */
        public abstract void getDetail(String id);
    }
}
