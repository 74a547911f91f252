/*
 * Pairs the presenter's two load calls with the view's showActs callback; MineActActivity
 * implements View and MineActPresent extends Presenter.
 */
package com.letv.alliance.android.client.mine.act;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.home.data.Act;

import java.util.List;

public interface MineActContract {

    abstract class Presenter extends BasePresenter {
        public abstract void loadOutOfDate();
        public abstract void loadNotOutOfDate();
    }

    interface View extends BaseView<Presenter> {

        /**
         * Receives both tabs' lists in one call.
         */
        void showActs(List<Act> notOutOfDateActs, List<Act> outOfDateActs);
    }
}
