/*
 * One end-to-end test of editing seller 10001's campus application: it opens the info page, taps
 * Edit, and builds the edit screen from the intent that tap started. It then picks a new district
 * on a three-wheel picker and a new entry year and month on a two-wheel picker. Next it deletes
 * the stored student ID photo in the preview and picks a freshly written JPEG from the album, and
 * commits. The steps depend on their order: the photo slot offers camera or album only once the
 * stored photo is gone, and the info page finishes only when handed the edit screen's result.
 */
package com.letv.alliance.android.client.mine.campusapply.edit;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static com.letv.alliance.android.client.mine.MineScreens.dialogView;
import static com.letv.alliance.android.client.mine.MineScreens.find;
import static com.letv.alliance.android.client.mine.MineScreens.text;
import static com.letv.alliance.android.client.mine.MineScreens.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.letv.alliance.android.client.mine.MineScreens;
import com.letv.alliance.android.client.mine.campusapply.ActivityCampusInfo;
import com.letv.lemall.lecube.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class ActivityCampusAplayEditTest {

    @Test
    public void editedApplicationWithANewStudentIdPhotoIsStored() throws Exception {
        StubServer server = Servers.reset();
        // Granted before any screen opens, so the photo steps below do not wait on a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineScreens.signIn("tk-10001");
        final ActivityCampusInfo info = Robolectric.buildActivity(ActivityCampusInfo.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !text(info, R.id.mine_campus_name).isEmpty();
            }
        });
        info.findViewById(R.id.tv_titlebar_right).performClick();
        // Kept so the edit screen's result can later be delivered to the info page under the same
        // request.
        Intent editIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        final ActivityCampusAplayEdit edit = Robolectric.buildActivity(ActivityCampusAplayEdit.class, editIntent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The area picker needs addressSource, which the edit screen loads asynchronously.
                return edit.addressSource != null;
            }
        });

        edit.findViewById(R.id.mine_province_select).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The area picker's three wheels are province, city and district.
                return ShadowDialog.getLatestDialog() != null && wheels().size() == 3;
            }
        });
        // District index 1 is Chaoyang, which the server must store as districtId 10102.
        wheels().get(2).setSelectedIndex(1);
        dialogView(edit.getString(R.string.ensure)).performClick();
        assertEquals("BeijingBeijingChaoyang", text(edit, R.id.mine_province_select));

        // the years run from 2012 to this year
        int year = Calendar.getInstance().get(Calendar.YEAR);
        edit.findViewById(R.id.mine_campus_date).performClick();
        // Year index 0 is 2012, so year - 2012 selects the current year; month index 8 is the
        // ninth month, shown as 09.
        wheels().get(0).setSelectedIndex(year - 2012);
        wheels().get(1).setSelectedIndex(8);
        dialogView(edit.getString(R.string.ensure)).performClick();
        assertEquals(year + "年09月", text(edit, R.id.mine_campus_date));

        // the stored photo opens in the preview; deleted there, the slot offers camera or album
        edit.findViewById(R.id.mine_campus_img).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ImagePreviewDelActivity preview = Robolectric.buildActivity(ImagePreviewDelActivity.class, intent).setup().get();
        // The preview's first Button deletes the shown photo, and the preview sets its result
        // accordingly.
        find(preview.getWindow().getDecorView(), Button.class).get(0).performClick();
        // The preview's own result code and intent are passed back, just as they would be when it
        // finishes.
        shadowOf(edit).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        edit.findViewById(R.id.mine_campus_img).performClick();
        ListView sheet = (ListView) edit.findViewById(R.id.lv_alert_buttons);
        // Item 1 of the action sheet is the album; the view, position and id are all passed, as a
        // real tap would.
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        // The sheet acts on the tap through the looper, so it must be idled before the album
        // request shows up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = new File(edit.getCacheDir(), "student.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written, so the edit screen has a readable file to upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem());
        picked.get(0).path = photo.getAbsolutePath();
        // The album result is returned with code 1004 and the picked items under
        // extra_result_items, the form the edit screen reads.
        shadowOf(edit).receiveResult(album, 1004, new Intent().putExtra("extra_result_items", picked));

        edit.findViewById(R.id.mine_campus_commit).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals(edit.getString(R.string.campus_edit_success), ShadowToast.getTextOfLatestToast());
        // The edit screen's result code is handed to the info page, which must finish in response.
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        assertTrue(info.isFinishing());
        synchronized (server) {
            JsonObject seller = server.state().getAsJsonObject("union").getAsJsonObject("10001");
            assertEquals(year + "年09月", seller.get("enterSchoolYear").getAsString());
            assertEquals("10102", seller.get("districtId").getAsString());
            // The upload is stored under the seller's id with sequence number 1, as the first file
            // sent.
            assertEquals("union/pic/10001-1.jpg", seller.get("studentIdCardImg").getAsString());
            assertEquals("7000", seller.get("campusReviewStatus").getAsString());
        }
    }
}
