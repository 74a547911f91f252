/*
 * Declares the contract between the lecode detail screen and its presenter: the presenter loads
 * paged lecode lists per type, the commission rule and lecode receipts, and sends results back
 * through the view's callbacks.
 */
package com.letv.alliance.android.client.lecode.detail;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.alliance.android.client.lecode.data.Lecode;

import java.util.List;

public interface LecodeDetailContract {

    interface View  extends BaseView<Presenter> {
        /**
         * The type tells the list slots apart, so showLecodes replaces and appendLecodes extends
         * only that type's list.
         */
        void showLecodes(int type, List<Lecode> lecodes);

        void showCommissionRule(CommissionRule commissionRule);

        void appendLecodes(int type, List<Lecode> lecodes);

        void showReceivedCount(int count);

        void showError(int type, Throwable e);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void refreshLecodes(String code, int type);

        public abstract void loadLecodes(String code, int type);

        public abstract void loadCommissionRule();

        public abstract void receiveLecode(String upid, String code);
    }
}
