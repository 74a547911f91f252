/*
 * Tests the invoice screen on chosen days of the month, because its mail-in form can be switched
 * on only on some days. day() moves Robolectric's system clock forward to noon of a given day, and
 * the Config line instruments the date library so that it reads that clock. The first test covers
 * loading the consignee data, a local empty-field check, a server refusal while the seller's
 * record is removed, and the stored final submit. The second test probes both edges of the allowed
 * days.
 */
package com.letv.alliance.android.client.profit.invoice;

import static com.letv.alliance.android.client.profit.ProfitTesting.await;
import static com.letv.alliance.android.client.profit.ProfitTesting.signIn;
import static com.letv.alliance.android.client.profit.ProfitTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * The date library runs on the test's clock here, so the screen's day of the month can be set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.threeten.bp")
public class ActivityProfitInvoiceTest {
    /**
     * JUnit creates a new instance for each test, so each test resets the servers once.
     */
    private final StubServer server = Servers.reset();

    /** Moves the clock on to noon of the given day of the month. */
    private static void day(int dayOfMonth) {
        // Example: at 09:00 on the 22nd, day(20) targets noon on the 20th, which is not after now,
        // so it moves to the 20th of next month. On the 20th at 09:00 it only advances three
        // hours.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime target = now.withDayOfMonth(dayOfMonth).withHour(12);
        if (!target.isAfter(now)) target = target.plusMonths(1);
        // The date library's Duration is converted to milliseconds and rewrapped as
        // java.time.Duration, the type advanceBy takes.
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(Duration.between(now, target).toMillis()));
    }

    private ActivityProfitInvoice open() {
        return Robolectric.buildActivity(ActivityProfitInvoice.class).setup().get();
    }

    @Test
    public void showsConsigneeAndSenderRefusesAnEmptyFieldAndStoresACompleteSubmit() throws Exception {
        signIn("tk-10001");
        day(20);
        ActivityProfitInvoice screen = open();
        await(() -> screen.mInvoiceName.length() > 0);
        assertEquals("Finance office", screen.mInvoiceName.getText().toString());
        assertEquals("010-00000000", screen.mInvoicePhone.getText().toString());
        assertEquals("1 Example Road, Haidian, Beijing", screen.mInvoiceAddress.getText().toString());
        assertEquals("Li Lei", screen.mSender.getText().toString());
        // The top prompt names 15, the first day on which the form can be used.
        assertTrue(screen.mPromptTop.getText().toString().contains("15"));

        // tap sends real touch events, so the switch turns on only if it is enabled; the 20th lies
        // inside the window.
        tap(screen.mSwitchButton);
        screen.mCompany.setText("SF Express");
        screen.mSender.setText("");
        // The cleared sender field fails the screen's own check, so the toast shows before any
        // request.
        tap(screen.mCommit);
        assertEquals(screen.getString(R.string.check_info), ShadowToast.getTextOfLatestToast());

        screen.mInvoiceNumber.setText("SF1234567");
        screen.mSender.setText("Wang Fang");
        JsonObject profits = server.state().getAsJsonObject("profit");
        // Removing the seller's profit record makes the server refuse; the removed element is kept
        // so it can be put back unchanged.
        JsonElement record = profits.remove("10001");
        tap(screen.mCommit);
        // The server refuses (no such user): the failure shows and the screen stays.
        await(() -> screen.getString(R.string.invoice_faile).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // A screen opened now cannot load the invoice data either, and shows the server's message.
        open();
        // Waits for the server's own message text rather than a resource string.
        await(() -> "no such user".equals(ShadowToast.getTextOfLatestToast()));
        // With the record restored, the same screen can submit again without being reopened.
        profits.add("10001", record);
        tap(screen.mCommit);
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.invoice_success), ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            JsonObject stored = server.state().getAsJsonObject("profit").getAsJsonObject("10001")
                    .getAsJsonObject("invoice").getAsJsonObject("invoiceInfo");
            assertEquals("SF1234567", stored.get("expressNumber").getAsString());
            assertEquals("SF Express", stored.get("expressCompany").getAsString());
            assertEquals("Wang Fang", stored.get("senderName").getAsString());
            // phoneNumber is the seller's bound mobile; the test never typed it into the form.
            assertEquals("13800000001", stored.get("phoneNumber").getAsString());
        }
    }

    @Test
    public void switchTurnsTheFormOnFromThe15thToThe25thOnly() throws Exception {
        signIn("tk-10001");
        // 14 and 26 lie just outside the window, and 15 and 25 are its inclusive edges.
        int[] days = {14, 15, 25, 26};
        boolean[] usable = {false, true, true, false};
        for (int i = 0; i < days.length; i++) {
            // Days are visited in rising order and day() only moves forward, so each step stays in
            // the same month or the next.
            day(days[i]);
            ActivityProfitInvoice screen = open();
            // The company field is disabled before the switch is tapped, whatever the day.
            assertEquals(false, screen.mCompany.isEnabled());
            tap(screen.mSwitchButton);
            assertEquals("day " + days[i], usable[i], screen.mSwitchButton.isChecked());
            // On a usable day, turning the switch on must enable both the company field and the
            // commit button.
            assertEquals(usable[i], screen.mCompany.isEnabled() && screen.mCommit.isClickable());
        }
    }
}
