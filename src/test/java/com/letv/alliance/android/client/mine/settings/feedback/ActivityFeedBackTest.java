/*
 * Drives the feedback screen against the stub server: before each test, setUp calls Servers.reset,
 * signs seller 10001 in and builds a new activity from a plain intent. fill types the three fields
 * and taps commit. The tests then read what the server kept in the "feedback" array of its state.
 * They cover a plain report, the order of the screen's own field checks, a refusal that only the
 * server makes, and a photo picked through the image grid and sent with the report.
 */
package com.letv.alliance.android.client.mine.settings.feedback;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.alliance.android.client.mine.MineScreens;
import com.letv.lemall.lecube.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import testsupport.Servers;

/** Feedback of seller 10001, opened as the settings screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedBackTest {
    private StubServer server;
    private ActivityFeedBack feedback;

    @Before
    public void setUp() throws Exception {
        server = Servers.reset();
        MineScreens.signIn("tk-10001");
        feedback = Robolectric.buildActivity(ActivityFeedBack.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityFeedBack.class)).setup().get();
    }

    /**
     * Takes the server's monitor before reading the "feedback" array, as every state read in these
     * tests does; callers compare its size before and after a submit to tell whether anything was
     * stored.
     */
    private JsonArray stored() {
        synchronized (server) {
            return server.state().getAsJsonArray("feedback");
        }
    }

    /**
     * Sets all three fields on every call, so each call fully replaces what an earlier call typed,
     * then clicks commit through the view's own listener.
     */
    private void fill(String content, String phone, String email) {
        ((EditText) feedback.findViewById(R.id.mine_settings_feedback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.mine_settings_feedback_phone)).setText(phone);
        ((EditText) feedback.findViewById(R.id.mine_settings_feedback_email)).setText(email);
        feedback.findViewById(R.id.mine_settings_commit).performClick();
    }

    @Test
    public void feedbackWithoutAPhotoIsStored() throws Exception {
        fill("The share sheet closes by itself", "13800000001", "seller01@mail.example");
        // The screen finishes only once the submit is done, so waiting on isFinishing gives the
        // request time to reach the server before its state is read.
        await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // The last element is the one this submit appended.
        JsonObject sent = stored().get(stored().size() - 1).getAsJsonObject();
        assertEquals("The share sheet closes by itself", sent.get("problem_content").getAsString());
        assertEquals("13800000001", sent.get("telephone").getAsString());
        assertEquals("seller01@mail.example", sent.get("email").getAsString());
        assertEquals("2", sent.get("problem_type").getAsString());
        // With no photo chosen, image_url is stored as an empty string rather than left out;
        // getAsString would fail on a missing key.
        assertEquals("", sent.get("image_url").getAsString());
        // uid comes from the signed-in token, not from any field on the form.
        assertEquals("10001", sent.get("uid").getAsString());
    }

    @Test
    public void contentPhoneAndEmailAreCheckedInThatOrder() {
        // Baseline count, so the test can show that none of the three attempts below stored
        // anything.
        int before = stored().size();
        // Each call breaks exactly one field while the fields before it are valid, so the toast
        // shows which check runs first: empty content, then a seven-digit phone, then an email
        // without an @.
        fill("", "13800000001", "seller01@mail.example");
        assertEquals(feedback.getString(R.string.content_emp), ShadowToast.getTextOfLatestToast());
        fill("Slow list", "1380000", "seller01@mail.example");
        assertEquals(feedback.getString(R.string.phone_isright), ShadowToast.getTextOfLatestToast());
        fill("Slow list", "13800000001", "seller01.mail.example");
        assertEquals(feedback.getString(R.string.email_isright), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, stored().size());
    }

    @Test
    public void feedbackTheServerRefusesShowsItsMessageAndStaysOpen() throws Exception {
        int before = stored().size();
        // Three spaces pass the screen's own empty check; the toast awaited next is the server's
        // reply, so this content is refused only by the server.
        fill("   ", "13800000001", "seller01@mail.example");
        // The refusal arrives asynchronously, so the test polls for the toast instead of reading
        // it right after the click.
        await(() -> "content is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertEquals(before, stored().size());
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedWithTheFeedback() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 8×8 JPEG in the cache directory gives the upload an actual file to send.
        File photo = new File(feedback.getCacheDir(), "shot.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        feedback.findViewById(R.id.mine_settings_feedback_img).performClick();
        ListView sheet = (ListView) feedback.findViewById(R.id.lv_alert_buttons);
        // The sheet's row views come from its adapter, so the row at position 1, the album choice,
        // is built and clicked as a list item.
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        // The album choice must start the image grid for a result, and that request is captured so
        // its answer can be delivered below.
        ShadowActivity.IntentForResult grid = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), grid.intent.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Hands back the chosen item to the captured request as the picker would: result code 1004
        // and the list under extra_result_items.
        shadowOf(feedback).receiveResult(grid.intent, 1004, new Intent().putExtra("extra_result_items", items));

        fill("The QR code is blurred", "13800000001", "seller01@mail.example");
        await(feedback::isFinishing);
        // Only the union/pic/10001- prefix is checked, so the test does not depend on the rest of
        // the uploaded file's name.
        assertTrue(stored().get(stored().size() - 1).getAsJsonObject().get("image_url").getAsString()
                .startsWith("union/pic/10001-"));
    }
}
