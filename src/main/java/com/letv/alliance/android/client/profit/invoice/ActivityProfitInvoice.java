/*
 * Lets a logged-in user supply invoice details (tax number, company, sender) against their profit.
 * onCreate binds the views, builds an InvoicePresenter over the shared InvoiceRepository and asks
 * it to load existing consignee and invoice data. It also allows the switch to be toggled only on
 * certain days of the month. The presenter then calls back through showInvoiceInfo,
 * showSubmitResult, showLoading, hideLoading and onError. The switch's checked state decides
 * whether the inputs and the commit button are usable, and submitInvoice sends the form only when
 * all three text fields are filled.
 */
package com.letv.alliance.android.client.profit.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.profit.invoice.data.ConsigneeInfo;
import com.letv.alliance.android.client.profit.invoice.data.InvoiceBaseBean;
import com.letv.alliance.android.client.profit.invoice.data.InvoiceInfo;
import com.letv.alliance.android.client.profit.invoice.data.InvoiceRepository;
import com.letv.alliance.android.client.utils.AssetsUtils;
import com.letv.alliance.android.client.widget.SwitchButton;
import com.letv.lemall.lecube.R;

import org.threeten.bp.LocalDateTime;

/**
 * Acts as its own click listener, switch listener and presenter view, so each callback can tell
 * its source apart by identity.
 */
public class ActivityProfitInvoice extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, InvoiceContract.View {

    @BindView(R.id.btn_back)
    ImageButton mTitleBack;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;
    @BindView(R.id.invoice_name)
    TextView mInvoiceName;
    @BindView(R.id.invoice_phone)
    TextView mInvoicePhone;
    @BindView(R.id.invoice_address)
    TextView mInvoiceAddress;
    @BindView(R.id.invoice_number)
    EditText mInvoiceNumber;
    @BindView(R.id.invoice_company)
    EditText mCompany;
    @BindView(R.id.invoice_commit)
    TextView mCommit;
    @BindView(R.id.switchbutton)
    SwitchButton mSwitchButton;
    @BindView(R.id.invoice_sender)
    EditText mSender;
    @BindView(R.id.profit_invoice_prompt)
    TextView mPromptTop;
    @BindView(R.id.profit_invoice_left)
    TextView mPromptLeft;
    @BindView(R.id.profit_invoice_right)
    TextView mPromptRight;
    @BindView(R.id.profit_invoice_bottom)
    TextView mProfitBottom;
    /**
     * Created in onCreate; calls that reach submitInvoice rely on it already existing.
     */
    private InvoicePresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_invoice);
        // Must run before the presenter is used, because its callbacks write to the bound views.
        ButterKnife.bind(this);
        // The activity is passed as both the Context and the view that receives results.
        presenter = new InvoicePresenter(this,this, InvoiceRepository.getInstance(UnionApp.getInstance().getCookieJar()));
        presenter.loadInvoiceInfo(UnionApp.getInstance().getLogin().getCookieUserId());

        // The returned flag is not used here, and the day check runs only on creation, so the
        // switch keeps its clickability even if the date changes while the screen stays open.
        updateSwitchAvailability();
    }

    @Override
    protected String getPageId() {
        // Returns no page id to BaseActivity.
        return null;
    }

    /**
     * Just forwards the caller's intent. It does not build one aimed at this activity.
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Title, listeners and tint are applied again on every resume, not just once in onCreate.
        super.onResume();
        mTitle.setText(getString(R.string.invoiceProvide));
        mTitleInfo.setVisibility(View.GONE);
        mTitleBack.setVisibility(View.VISIBLE);
        mTitleBack.setOnClickListener(this);
        mSwitchButton.setOnCheckedChangeListener(this);
        mSwitchButton.setTintColor(Color.parseColor("#f05353"));
        mCommit.setOnClickListener(this);
        // Syncs the inputs with the switch's current checked state, since the listener only reacts
        // to later changes.
        refreshCommitState();
        // The prompt texts are re-read from assets on each resume.
        loadPromptTexts();
    }
    @Override
    public void onClick(View v) {
        if (v == mTitleBack) {
            finish();
        } else if (v == mCommit) {
            submitInvoice();
        }
    }

    @Override
    public void showInvoiceInfo(InvoiceBaseBean.InvoiceResult invoiceResult) {
        ConsigneeInfo consigneeInfo = invoiceResult.consigneeInfo;
        InvoiceInfo invoiceInfo = invoiceResult.invoiceInfo;
        if (consigneeInfo != null) {
            mInvoiceName.setText(consigneeInfo.userName);
            mInvoicePhone.setText(consigneeInfo.phoneNumber);
            mInvoiceAddress.setText(consigneeInfo.address);
        }
        if (invoiceInfo != null) {
            // Only the sender name is prefilled. The tax number and company fields stay as the
            // user left them.
            mSender.setText(invoiceInfo.senderName);
        }
    }

    @Override
    public void showSubmitResult(boolean success) {
        if (success) {
            Toast.makeText(this, getString(R.string.invoice_success), Toast.LENGTH_SHORT).show();
            // On success the screen closes. On failure it stays open so the user can try again.
            finish();
        } else {
            Toast.makeText(this, getString(R.string.invoice_faile), Toast.LENGTH_SHORT).show();
        }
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
    public void onError(Throwable throwable) {
        // Falls back to the exception's toString when its message is null or empty, so the toast
        // is never blank.
        Toast.makeText(this, TextUtils.isEmpty(throwable.getMessage()) ? throwable.toString() : throwable.getMessage(),
                Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {

            enableInputs();
        } else {
            disableInputs();
        }
    }

    /**
     * Same mapping as onCheckedChanged, applied to the switch's present state without waiting for
     * a change event.
     */
    private void refreshCommitState() {
        if (mSwitchButton.isChecked()) {
            enableInputs();
        } else {
            disableInputs();
        }
    }

    /**
     * Unlocks the three text inputs and makes the commit button active, with its highlighted
     * background.
     */
    private void enableInputs() {
        mCommit.setBackgroundResource(R.drawable.profit_aplay_shape);
        mInvoiceNumber.setEnabled(true);
        mCompany.setEnabled(true);
        mSender.setEnabled(true);
        mCommit.setClickable(true);
    }

    /**
     * Locks the inputs and the commit button. Text already typed remains in the fields.
     */
    private void disableInputs() {
        mCommit.setBackgroundResource(R.drawable.profit_aplay_shape_default);
        mInvoiceNumber.setEnabled(false);
        mCompany.setEnabled(false);
        mSender.setEnabled(false);
        mCommit.setClickable(false);
    }

    /**
     * TextUtils.isEmpty only rejects zero-length text, so a field holding a single space counts as
     * filled. Consignee data and the user's name, id and mobile come from the app's login state,
     * not from the form.
     */
    public void submitInvoice() {
        String compangInfo = mCompany.getText().toString();
        String userSender = mSender.getText().toString();
        String taxInfo = mInvoiceNumber.getText().toString();
        String userName = UnionApp.getInstance().getLogin().getCookieUserName();
        String cookieUserId = UnionApp.getInstance().getLogin().getCookieUserId();
        String mobile = UnionApp.getInstance().getUnionAccount().getMobile();
        if (!TextUtils.isEmpty(compangInfo) && !TextUtils.isEmpty(userSender) && !TextUtils.isEmpty(taxInfo)) {
            // The argument order is tax number first, then company, matching the contract's
            // parameter order.
            presenter.updateInvoice(userName, cookieUserId, taxInfo , compangInfo,
                    userSender, mobile);
        } else {
            Toast.makeText(this, getString(R.string.check_info), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPromptTexts() {
        // Each prompt view gets the text of its own asset file, read from the app's assets.
        String assetDeal1 = AssetsUtils.readAssetLines(this, "invoiceprompttop");
        String assetDeal2 = AssetsUtils.readAssetLines(this, "invoicepromptleft");
        String assetDeal3 = AssetsUtils.readAssetLines(this, "invoicepromptright");
        String assetDeal4 = AssetsUtils.readAssetLines(this, "invoicepromptbottom");

        mPromptTop.setText(assetDeal1);
        mPromptLeft.setText(assetDeal2);
        mPromptRight.setText(assetDeal3);
        mProfitBottom.setText(assetDeal4);
    }

    // The switch can only be toggled between the 15th and the 25th
    private boolean updateSwitchAvailability() {
        boolean isClickSwitch;
        // Uses the device's local clock. For example, on day 14 or day 26 the switch is not
        // clickable, while days 15 and 25 themselves are allowed, because both bounds are
        // inclusive.
        LocalDateTime localDateTime = LocalDateTime.now();
        int dayOfMonth = localDateTime.getDayOfMonth();
        if (dayOfMonth <= 25 && dayOfMonth >= 15) {
            // This changes only whether the switch can be toggled. The inputs still follow its
            // checked state through the listener.
            mSwitchButton.setClickable(true);
            isClickSwitch = true;
        } else {
            mSwitchButton.setClickable(false);
            isClickSwitch = false;
        }
        return isClickSwitch;
    }
}
