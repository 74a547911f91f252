/*
 * Tests the account-picker screen that LoginSdk.login opens when accounts are already saved on the
 * device. setUp starts the library, saves two accounts through ConductAccountInfo and calls login
 * from a bare caller activity. It then builds the started intent as a real LetvLoginShareActivity
 * and lays out its list rows. The login callback stores the returned bean in signedIn, which the
 * first test compares with the bean in the picker's result intent. The second test follows the
 * dialog shown for an account whose token the server no longer accepts.
 */
package com.letv.loginsdk.activity;

import static com.letv.loginsdk.activity.Screens.awaitDialog;
import static com.letv.loginsdk.activity.Screens.awaitResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.LoginSuccessCallBack;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.utils.ConductAccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LetvLoginShareActivityTest {

    private LetvLoginShareActivity share;
    private ListView accounts;
    private LetvBaseBean signedIn;

    /** Two accounts signed in on this device before, one of them since signed out on the server. */
    @Before
    public void setUp() {
        LetvLoginActivityTest.startLibrary();
        // The token strings decide each test: tk-10001 is the token the first test expects to see
        // in the bean and in preferences, while newcomer's tk-gone leads to the dialog in the
        // second test.
        ConductAccountInfo.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), "newcomer", "10002", "tk-gone");
        ConductAccountInfo.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), "seller01", "10001", "tk-10001");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback runs only once the picker completes a login, so signedIn stays null until a
        // test taps an account and the server accepts it.
        new LoginSdk().login(caller, new LoginSuccessCallBack() {
            @Override
            public void onLoginSuccess(LoginSuccessState state, LetvBaseBean result) {
                signedIn = result;
            }
        });
        // login starts the picker through the caller, so the caller's next started intent is built
        // into the activity under test, with setup taking it through to resumed.
        share = Robolectric.buildActivity(LetvLoginShareActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        accounts = (ListView) share.findViewById(R.id.listView_show_account);
        // Robolectric does not lay out list rows by itself; populateItems creates the child views
        // so that tap can find rows by their account text.
        shadowOf(accounts).populateItems();
    }

    /**
     * Walks the laid-out rows and clicks any row whose account text equals name, passing the row
     * index as both position and id; if no row matches, nothing is clicked.
     */
    private void tap(String name) {
        for (int i = 0; i < accounts.getChildCount(); i++)
            if (name.equals(((TextView) accounts.getChildAt(i).findViewById(R.id.textView_item_account)).getText().toString()))
                accounts.performItemClick(accounts.getChildAt(i), i, i);
    }

    @Test
    public void savedAccountSignsInWithItsToken() throws Exception {
        // Both saved accounts appear as rows, so the child count is 2.
        assertEquals(2, accounts.getChildCount());
        tap("seller01");
        // The picker finishes with result code 250 once the server has accepted the saved token.
        awaitResult(share, 250);
        UserBean user = (UserBean) shadowOf(share).getResultIntent().getSerializableExtra("userBean");
        assertEquals("Seller One", user.getNickname());
        assertEquals("tk-10001", user.getSsoTK());
        // assertSame shows that the object in the result intent is the very one handed to the
        // login callback.
        assertSame(user, signedIn);
        assertEquals("tk-10001", PreferencesManager.getInstance().getSsoToken());
    }

    @Test
    public void deadTokenOffersSigningInAgainOrRemovingTheAccount() throws Exception {
        tap("newcomer");
        Dialog dialog = awaitDialog(null);
        // Choosing yes opens the login screen with the account's name passed as USERNAME, as the
        // next two asserts check.
        dialog.findViewById(R.id.dialog_yes_tx).performClick();
        Intent again = shadowOf(share).getNextStartedActivity();
        assertEquals(LetvLoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("newcomer", again.getStringExtra("USERNAME"));
        // The same row is tapped again to bring the dialog back; awaitDialog(dialog) waits for a
        // dialog other than the first one.
        tap("newcomer");
        awaitDialog(dialog).findViewById(R.id.dialog_no_tx).performClick();
        final AccountManager manager = AccountManager.get(share);
        // The test polls instead of checking at once, waiting until one account of the SDK's type
        // is left, and then checks that it is seller01.
        LetvLoginActivityTest.await(() -> manager.getAccountsByType("com.letv.LoginSDKAccount").length == 1);
        assertEquals("seller01", manager.getAccountsByType("com.letv.LoginSDKAccount")[0].name);
    }
}
