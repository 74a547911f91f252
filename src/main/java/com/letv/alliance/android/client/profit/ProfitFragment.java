/*
 * Shows the user's profit summary and a tabbed pager of profit data, and opens the invoice, order
 * detail, profit detail and withdrawal flows. onCreate builds the presenter and pager adapter.
 * onViewCreated wires the bound views, cancels any pending profit request and asks for the profit
 * figures, and each onResume asks for the account. Results come back through showProfit, which
 * fills three amount labels, remembers the ready-to-pay amount and feeds the map to the adapter,
 * and through showAccount, which stores the account. A withdraw click uses both stored values to
 * choose between a bind-bank dialog, a confirm dialog and an insufficient-funds notice.
 */
package com.letv.alliance.android.client.profit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseFragment;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.payinfo.edit.ActivityMinePayInfoEdit;
import com.letv.alliance.android.client.profit.data.ProfitBean;
import com.letv.alliance.android.client.profit.data.ProfitRepository;
import com.letv.alliance.android.client.profit.invoice.ActivityProfitInvoice;
import com.letv.alliance.android.client.profit.orderdetail.ActivityProfitOrederDetail;
import com.letv.alliance.android.client.profit.profitdetail.ActivityProfitDetail;
import com.letv.alliance.android.client.profit.withdraw.WithDrawBean;
import com.letv.alliance.android.client.utils.AssetsUtils;
import com.letv.alliance.android.client.widget.PagerSlidingTabStrip;
import com.letv.alliance.android.client.widget.alertview.AlertView;
import com.letv.alliance.android.client.widget.alertview.OnDismissListener;
import com.letv.alliance.android.client.widget.alertview.OnItemClickListener;
import com.letv.lemall.lecube.R;

import java.util.HashMap;
import java.util.Map;

public class ProfitFragment extends BaseFragment implements ProfitContract.View {
    @BindView(R.id.btn_back)
    ImageButton mTitleBack;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;
    @BindView(R.id.profit_order_detail_rl)
    RelativeLayout mProfitOrderDetaile;

    @BindView(R.id.tab_profit)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.profit_emtimate_money)
    TextView mProfitEmtimateMoney;
    @BindView(R.id.profit_emtimate_ordernumber)
    TextView mProfitEmtimateOrder;
    @BindView(R.id.profit_order_money)
    TextView mProfitOrderMoney;
    @BindView(R.id.profit_prompt_tv)
    TextView mPrompt;
    @BindView(R.id.profit_withdraw_tv)
    TextView mWithDraw;
    @BindView(R.id.profit_detail_rl)
    RelativeLayout mProfitDetail;
    /**
     * Created in onCreate, so it exists before onViewCreated and onResume call into it.
     */
    ProfitPresenter presenter;
    private HashMap<String, String> adapterParams = new HashMap<>();

    /**
     * Set only by showAccount and null until the account request answers; while it is null, a
     * withdraw click only records its page code.
     */
    UnionAccount account;

    /**
     * Ready-to-pay amount kept as text and replaced by showProfit; because it starts at "0.0", a
     * withdraw click before profit data arrives parses to 0 and takes the insufficient-funds
     * branch.
     */
    String money = "0.0";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfitPresenter(this, ProfitRepository.getInstance(UnionApp.getInstance()
                .getCookieJar()));

        // Built here, before the view exists, so that onViewCreated can attach it to the pager.
        adapter = new ProfitAdapter(getActivity(), adapterParams);
    }

    private ProfitAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps three pages on each side of the current one alive, so moving between nearby tabs
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);

        mPagerSlidingTabStrip.setViewPager(mViewPager);

        setClickListeners(mTitleInfo, mProfitOrderDetaile, mProfitDetail, mWithDraw);
        showPrompt();
        // Cancels a profit request left over from an earlier view of this fragment before a new
        // one replaces the presenter's stored call.
        presenter.destroy();
        // Despite its name, this call fetches the profit figures for the logged-in user id; the
        // answer arrives in showProfit.
        presenter.loadAccount(UnionApp.getInstance().getLogin().getCookieUserId());

        //设置title
        mTitleBack.setVisibility(View.GONE);
        mTitle.setText(getActivity().getString(R.string.profit));
        mTitleInfo.setText(getActivity().getString(R.string.invoiceProvide));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profit;
    }

    @Override
    protected String getPageId() {
        return "A6";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the account on every resume, so coming back from the pay-info editor refreshes
        // the bank account that the withdraw check reads.
        presenter.loadProfit();
    }


    @Override
    public void showProfit(ProfitBean bean) {
        // A null bean, or a bean without an info map, leaves the labels, the stored money and the
        // adapter unchanged.
        if (bean != null) {

            Map<String, String> map = bean.getInfo();
            if (map != null) {
                mProfitEmtimateMoney.setText(map.get("auditedAmount"));
                mProfitEmtimateOrder.setText(map.get("waitForWithdrawAmount"));
                mProfitOrderMoney.setText(map.get("readyToPayAmount"));
                // Kept for the 200 threshold in onViewClick and for the text and request of the
                // withdraw confirmation.
                money = map.get("readyToPayAmount");
                adapter.bindData(map);
            }

        }
    }

    @Override
    public void showAccount(UnionAccount account) {
        this.account = account;
    }

    @Override
    public void showWithDraw(WithDrawBean bean) {
        // Reached only when the presenter sees a success status; the displayed amounts are not
        // reloaded here.
        Toast.makeText(getActivity(), getActivity().getString(R.string.withdraw_success), Toast
                .LENGTH_SHORT).show();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Compares by identity against the bound views; each branch records a page code, and the
        // withdraw branch records its code before any account or amount check.
        if (v == mTitleInfo) {
            Intent intent = new Intent(getActivity(), ActivityProfitInvoice.class);
            ActivityProfitInvoice.startActivity(getActivity(), intent);
            trackPage("A6-1");
        } else if (v == mProfitOrderDetaile) {
            Intent intent = new Intent(getActivity(), ActivityProfitOrederDetail.class);
            ActivityProfitOrederDetail.launch(getActivity(), intent);
            trackPage("A6-2");
        } else if (v == mProfitDetail) {
            //收益明细
            Intent intent = new Intent(getActivity(), ActivityProfitDetail.class);
            ActivityProfitDetail.start(getActivity(), intent);
            trackPage("A6-5");
        } else if (v == mWithDraw) {
            trackPage("A6-4");
            if (account != null) {
                if (TextUtils.isEmpty(account.getBankAccount())) {
                    //提示绑定银行卡号
                    showBindBankDialog();
                } else {
                    // Example: a stored money of "199.99" parses below 200 and shows the
                    // insufficient-funds notice, while "200" or "350.5" opens the withdraw
                    // confirmation.
                    if (Float.parseFloat(money) >= 200) {
                        //够200元 提现
                        showWithdrawDialog();
                    } else {
                        //余额不足200元
                        showInsufficientFundsDialog();
                    }
                }
            }
        }
    }

    private void showPrompt() {
        // The prompt text comes from the asset named profitprompt, not from a network response,
        // and is set once each time the view is created.
        String prompt = AssetsUtils.readAssetLines(getActivity(), "profitprompt");
        mPrompt.setText(prompt);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onError(Throwable error) {

    }

    private void showBindBankDialog() {
        new AlertView(getActivity()
                .getString(R.string.prompt), getActivity().getString(R.string.cant_bind_bank),
                getActivity()
                        .getString(R.string.cancel), new String[]{getActivity().getString(com.letv.loginsdk.R
                .string.ensure)
        }, null, getActivity(), AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object obj, int position) {
                        // The only extra button in the array is the confirm label, so position 0
                        // is the confirm choice.
                        if (position == 0) {
                            //带账号信息
                            Intent intent = new Intent(getActivity(), ActivityMinePayInfoEdit
                                    .class);
                            // Passes the account field as it stands at click time; it was non-null
                            // when this dialog opened.
                            intent.putExtra("payinfo", account);
                            ActivityMinePayInfoEdit.launch(getActivity(), intent);
                        }
                    }
                }).setCancelable(false).setOnDismissListener((OnDismissListener) null).show();
    }

    private void showWithdrawDialog() {
        // The message embeds the stored money string as is, and confirming sends that same string
        // with the logged-in user id to the presenter.
        new AlertView(getActivity()
                .getString(R.string.prompt), getActivity().getString(R.string.current_money) +
                money + getActivity().getString(R.string.isWithdraw),
                getActivity()
                        .getString(R.string.cancel), new String[]{getActivity().getString(com.letv.loginsdk.R
                .string.ensure)
        }, null, getActivity(), AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object obj, int position) {
                        if (position == 0) {
                            //提现
                            presenter.withdraw(UnionApp.getInstance().getLogin().getCookieUserId
                                    (), money);
                        }
                    }
                }).show();
    }

    private void showInsufficientFundsDialog() {
        // No click listener is attached, so pressing its one button triggers no further action in
        // this fragment.
        new AlertView(getActivity().getString(R.string.prompt), getActivity().getString(R.string
                .insufficientfunds), null,
                new String[]{getActivity().getString(R.string.can)}, null,
                getActivity(), AlertView.Style.Alert, null).show();
    }

}
