/*
 * Tests of the pay info edit screen as reached from the pay info page's Edit button for seller
 * 10001. setUp resets the stub, grants camera and storage, signs in and opens both screens through
 * open(). The helpers delete a stored ID photo in the preview and then pick a new one by camera or
 * album from the slot's action sheet. One test saves a full edit and checks it is stored once,
 * with exactly two uploads. The other two check that a commit with a missing front photo, or with
 * a changed ID number, is refused with a toast before any file reaches server.files.
 */
package com.letv.alliance.android.client.mine.payinfo.edit;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static com.letv.alliance.android.client.mine.MineScreens.dialogView;
import static com.letv.alliance.android.client.mine.MineScreens.find;
import static com.letv.alliance.android.client.mine.MineScreens.text;
import static com.letv.alliance.android.client.mine.MineScreens.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.letv.alliance.android.client.mine.MineScreens;
import com.letv.alliance.android.client.mine.payinfo.ActivityMinePayInfo;
import com.letv.lemall.lecube.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Before;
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
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class ActivityMinePayInfoEditTest {
    /**
     * Holds what the stub stored and the files uploaded to it; read and changed only under its
     * monitor.
     */
    private StubServer server;
    /**
     * Replaced each time open() runs, so a test that changes server state and calls open() again
     * works on screens loaded from the new state.
     */
    private ActivityMinePayInfo info;
    private ActivityMinePayInfoEdit edit;

    @Before
    public void setUp() throws Exception {
        server = Servers.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineScreens.signIn("tk-10001");
        open();
    }

    /** Seller 10001 opens the pay info page and taps Edit. */
    private void open() throws Exception {
        // The edit screen is reached the way a user reaches it, so its intent carries what the
        // info page passes.
        info = Robolectric.buildActivity(ActivityMinePayInfo.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !text(info, R.id.mine_payinfo_username).isEmpty();
            }
        });
        info.findViewById(R.id.tv_titlebar_right).performClick();
        edit = Robolectric.buildActivity(ActivityMinePayInfoEdit.class, shadowOf(info).getNextStartedActivity()).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !text(edit, R.id.mine_payinfo_province).isEmpty();
            }
        });
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Creates missing parent directories first, since the camera's target path may point into a
     * folder that does not exist yet, then returns the absolute path for use as an image path.
     */
    private static String jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps the ID photo slot, which shows the stored photo, and deletes it there. */
    private void deleteInPreview(int slot) {
        edit.findViewById(slot).performClick();
        // The preview is built from the very intent the slot started, and its result is fed back
        // under that intent.
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ImagePreviewDelActivity preview = Robolectric.buildActivity(ImagePreviewDelActivity.class, intent).setup().get();
        find(preview.getWindow().getDecorView(), Button.class).get(0).performClick();
        shadowOf(edit).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    }

    /** Taps the now empty slot and picks the action sheet's item (0 camera, 1 album). */
    private Intent pickSource(int slot, int item) {
        edit.findViewById(slot).performClick();
        ListView sheet = (ListView) edit.findViewById(R.id.lv_alert_buttons);
        sheet.performItemClick(sheet.getAdapter().getView(item, null, sheet), item, item);
        // The sheet's tap is handled through the looper, so one second of idling is needed before
        // the started request can be read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    @Test
    public void editedPayInfoWithNewPhotosIsSavedOnce() throws Exception {
        edit.findViewById(R.id.mine_payinfo_bankname_edt).performClick();
        // Expected names come from the same resource array, so the assertions hold whatever the
        // array's wording is.
        String[] banks = edit.getResources().getStringArray(R.array.banks);
        wheels().get(0).setSelectedIndex(5);
        dialogView(edit.getString(R.string.ensure)).performClick();
        assertEquals(banks[5], text(edit, R.id.mine_payinfo_bankname_edt));

        edit.findViewById(R.id.mine_payinfo_province).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && wheels().size() == 3;
            }
        });
        // District index 1 is Chaoyang, stored on the server as bankDistrictId 10102.
        wheels().get(2).setSelectedIndex(1);
        dialogView(edit.getString(R.string.ensure)).performClick();
        assertEquals("BeijingBeijingChaoyang", text(edit, R.id.mine_payinfo_province));

        deleteInPreview(R.id.mine_payinfo_idcard_front);
        Intent camera = pickSource(R.id.mine_payinfo_idcard_front, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result below carries no data, so the photo is written beforehand to the path
        // from ImagePicker.a().k().
        jpeg(ImagePicker.a().k());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);

        deleteInPreview(R.id.mine_payinfo_idcard_back);
        Intent album = pickSource(R.id.mine_payinfo_idcard_back, 1);
        assertEquals(ImageGridActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem());
        picked.get(0).path = jpeg(new File(edit.getCacheDir(), "back.jpg"));
        // Code 1004 with the picked items under extra_result_items is the album result form the
        // edit screen reads.
        shadowOf(edit).receiveResult(album, 1004, new Intent().putExtra("extra_result_items", picked));

        // Cleared so that only a toast caused by the code request ends the wait.
        ShadowToast.reset();
        edit.findViewById(R.id.mine_pay_getcode).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(edit.getString(R.string.getcodesuccess), ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // The stub records the SMS code it issued for the phone 13800000001; typing that value
            // lets the commit pass the check.
            type(edit, R.id.message_code_et, server.state().getAsJsonObject("smsCodes").get("13800000001").getAsString());
        }
        type(edit, R.id.mine_payinfo_branchbankName_edt, "Chaoyang branch");

        // Cleared again so the later assertNull proves a successful save shows no toast at all.
        ShadowToast.reset();
        edit.findViewById(R.id.mine_pay_info_edit_commit).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // Sleeping and idling give any second submit or late toast time to appear before the
        // counts are checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1000, shadowOf(edit).getResultCode());
        assertNull(ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // Exactly two files, front then back, numbered 1 and 2, show each photo was uploaded
            // once.
            assertEquals(2, server.files.size());
            JsonObject seller = server.state().getAsJsonObject("union").getAsJsonObject("10001");
            assertEquals(banks[5], seller.get("bank").getAsString());
            assertEquals("Chaoyang branch", seller.get("branchBank").getAsString());
            assertEquals("10102", seller.get("bankDistrictId").getAsString());
            assertEquals("union/pic/10001-1.jpg", seller.get("idCardImg").getAsString());
            assertEquals("union/pic/10001-2.jpg", seller.get("idCardImgSecond").getAsString());
        }
    }

    @Test
    public void aNewBackPhotoWithoutAnyFrontPhotoIsRefusedBeforeItsUpload() throws Exception {
        synchronized (server) {
            // An empty front photo on the server; open() then loads both screens again from this
            // state.
            server.state().getAsJsonObject("union").getAsJsonObject("10001").addProperty("idCardImg", "");
        }
        open();
        deleteInPreview(R.id.mine_payinfo_idcard_back);
        Intent album = pickSource(R.id.mine_payinfo_idcard_back, 1);
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem());
        picked.get(0).path = jpeg(new File(edit.getCacheDir(), "back.jpg"));
        shadowOf(edit).receiveResult(album, 1004, new Intent().putExtra("extra_result_items", picked));
        // A code is typed so the refusal can only come from the photos.
        type(edit, R.id.message_code_et, "123456");
        edit.findViewById(R.id.mine_pay_info_edit_commit).performClick();
        // The toast is checked right after the click, with no waiting, so it is shown before any
        // upload starts.
        assertEquals(edit.getString(R.string.applay_select_img), ShadowToast.getTextOfLatestToast());
        // After this pause, no file may have reached the server.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        synchronized (server) {
            assertTrue(server.files.isEmpty());
        }
    }

    @Test
    public void invalidIdNumberIsRefusedBeforeAnyUpload() throws Exception {
        type(edit, R.id.message_code_et, "123456");
        // This number differs from the stored one only in its last character.
        type(edit, R.id.mine_payinfo_idcardnum_edt, "110105194912310021");
        edit.findViewById(R.id.mine_pay_info_edit_commit).performClick();
        assertEquals(edit.getString(R.string.applayinfo_compelet), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        synchronized (server) {
            assertTrue(server.files.isEmpty());
            // The stored ID number is still the old one, so nothing was saved.
            assertEquals("11010519491231002X", server.state().getAsJsonObject("union").getAsJsonObject("10001").get("idCardNumber").getAsString());
        }
    }
}
