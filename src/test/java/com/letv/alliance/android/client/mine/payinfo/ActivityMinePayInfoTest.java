/*
 * Checks that seller 10001's pay info page, opened on a fresh stub, shows each bank and identity
 * field with area names, together with its hint text.
 */
package com.letv.alliance.android.client.mine.payinfo;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static com.letv.alliance.android.client.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.letv.alliance.android.client.mine.MineScreens;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class ActivityMinePayInfoTest {

    @Test
    public void showsTheSellersPayInfoWithAreaNames() throws Exception {
        Servers.reset();
        MineScreens.signIn("tk-10001");
        final ActivityMinePayInfo screen = Robolectric.buildActivity(ActivityMinePayInfo.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The province field is the one awaited; every other field is read only after it
                // fills.
                return !text(screen, R.id.mine_payinfo_province).isEmpty();
            }
        });
        // Province, city and district names are joined with no separator.
        assertEquals("BeijingBeijingHaidian", text(screen, R.id.mine_payinfo_province));
        assertEquals("Li Lei", text(screen, R.id.mine_payinfo_username));
        assertEquals("Bank of Example", text(screen, R.id.mine_payinfo_bankname));
        assertEquals("Haidian branch", text(screen, R.id.mine_payinfo_branchbankName));
        assertEquals("6222000011112222", text(screen, R.id.mine_payinfo_bank_cardid));
        assertEquals("11010519491231002X", text(screen, R.id.mine_payinfo_idcardnum));
        // Only the opening of the hint is checked, so changes to the rest of its wording do not
        // break the test.
        assertTrue(text(screen, R.id.mine_campus_compot).startsWith("温馨提示"));
    }
}
