/*
 * Links the profit screen to three repositories: it requests profit data, the union account and
 * withdrawals, and forwards each successful response to the view. Only the profit request's Call
 * is kept, so destroy can cancel that request alone, and the account and withdraw requests are not
 * tracked. The view is supplied at construction, and every callback reaches it through the stored
 * field.
 */
package com.letv.alliance.android.client.profit;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.profit.data.ProfitBean;
import com.letv.alliance.android.client.profit.data.ProfitRepository;
import com.letv.alliance.android.client.profit.withdraw.WithDrawBean;
import com.letv.alliance.android.client.profit.withdraw.WithDrawRepository;

import retrofit2.Call;

public class ProfitPresenter extends ProfitContract.Presenter
{


	private ProfitRepository profitRepository;
	private UnionRepository unionRepository;
	private WithDrawRepository withDrawRepository;
	Call<ProfitBean> profitCall;
	ProfitContract.View view;

	public ProfitPresenter(ProfitContract.View view, ProfitRepository repository)
	{
		this.view = view;
		this.profitRepository = repository;
		// Unlike the injected profit repository, these two are obtained here as instances built on
		// the app's shared cookie jar.
		this.unionRepository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
		this.withDrawRepository = WithDrawRepository.getInstance(UnionApp.getInstance().getCookieJar());
	}

	@Override
	public void destroy()
	{
		if(profitCall != null && !profitCall.isCanceled())
		{
			profitCall.cancel();
		}
	}

	@Override
	public void loadAccount(String cookieUserId)
	{
		// Overwrites any earlier stored call, so callers cancel the previous one with destroy
		// first, as onViewCreated does.
		profitCall = profitRepository.getProfitData(new ApiListener<ProfitBean>(view) {
			@Override
			public void onNext(ProfitBean profitBean)
			{
				ProfitPresenter.this.view.showProfit(profitBean);
			}
		}, cookieUserId);
	}

	@Override
	public void loadProfit()
	{
        unionRepository.unionAccount(new ApiListener<UnionAccount>(view) {
            @Override
            public void onNext(UnionAccount unionAccount) {
                ProfitPresenter.this.view.showAccount(unionAccount);
            }
        });
	}

	@Override
	public void withdraw(String cookieUserId, String money)
	{
		// The listener is built without a view, and success is shown only when the status equals
		// "success"; the constant comes first, so a null status simply counts as no success.
		withDrawRepository.withdraw(new ApiListener<WithDrawBean>(null){
			@Override
			public void onNext(WithDrawBean data) {
				if (data != null && "success".equals(data.status))
					ProfitPresenter.this.view.showWithDraw(data);
			}
		},cookieUserId,money);
	}
}
