/*
 * Pairs the list screen's callbacks with the presenter actions that drive them. The presenter
 * loads acts, receives a code batch and fetches the commission rule, then reports back through the
 * view methods.
 */
package com.letv.alliance.android.client.lecode;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.CommissionRule;

import java.util.ArrayList;

public interface LecodeActContract {

	interface View extends BaseView<Presenter> {
		void showActs(ArrayList<Act> acts);

		void onReceiveSuccess(String actId, int takeNum);

		void showCommissionRule(CommissionRule result);

		void showLoadError(Throwable e);
	}

	abstract class Presenter extends BasePresenter {
		public abstract void loadActs();

		public abstract void receiveAct(String id, String lecodeBatch);

		public abstract void loadCommissionRule();
	}

}
