/*
 * Tests the profile screen that the library opens when the saved token is still live. setUp saves
 * tk-10002, calls LoginSdk.login with no callback, builds PersonalInfoActivity from the intent
 * started on the caller and waits for the nickname to load. Each test edits fields through popups
 * or the nickname editor, waits for the new on-screen text and then reads the stored value from
 * the server's account record through account(). text, popup and awaitText keep these lookups
 * short.
 */
package com.letv.loginsdk.activity;

import static com.letv.loginsdk.activity.Screens.awaitResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.R;
import com.letv.loginsdk.datepicker.wheelview.WheelView;
import com.letv.loginsdk.db.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    private PersonalInfoActivity profile;

    /** Signed in as newcomer (10002): the library opens the profile for a live token. */
    @Before
    public void setUp() throws Exception {
        LetvLoginActivityTest.startLibrary();
        PreferencesManager.getInstance().saveSsoToken("tk-10002");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A null callback is passed, since results are read from the screens and from the server
        // rather than from a callback.
        new LoginSdk().login(caller, null);
        profile = Robolectric.buildActivity(PersonalInfoActivity.class, Screens.awaitStarted(caller)).setup().get();
        // Profile data arrives from the server, so setUp waits until the nickname is non-empty
        // before any test reads a field.
        LetvLoginActivityTest.await(() -> text(R.id.nick_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Scans the server's accounts for uid 10002 and returns null if there is none, in which case a
     * caller's get throws a NullPointerException.
     */
    private static JsonObject account() {
        for (JsonElement a : Servers.start().state().getAsJsonArray("accounts"))
            if ("10002".equals(a.getAsJsonObject().get("uid").getAsString())) return a.getAsJsonObject();
        return null;
    }

    /** Opens the row's popup and returns its content. */
    private View popup(int row) {
        profile.findViewById(row).performClick();
        // Returns the content of the application's latest PopupWindow, so it gives the popup just
        // opened only if the click opened one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Polls until the view shows text, because the screen updates only after the server has saved
     * the change.
     */
    private void awaitText(final int id, final String text) throws Exception {
        LetvLoginActivityTest.await(() -> text.equals(text(id)));
    }

    @Test
    public void profileShowsTheAccountAndSavesGenderBirthdayAndArea() throws Exception {
        assertEquals("Newcomer", text(R.id.nick_name));
        assertEquals(profile.getString(R.string.personalinfo_women), text(R.id.gender_textview));
        assertEquals("1995-08-12", text(R.id.birthday_textview));
        assertEquals("Guangdong Shenzhen", text(R.id.area_textview));

        View gender = popup(R.id.gender_layout);
        gender.findViewById(R.id.gender_men_layout).performClick();
        // getnder_selected_btn is the confirm button, and the gender, date and area popups all use
        // it.
        gender.findViewById(R.id.getnder_selected_btn).performClick();
        awaitText(R.id.gender_textview, profile.getString(R.string.personalinfo_men));
        // The server stores the men choice as gender 1.
        assertEquals("1", account().get("gender").getAsString());

        // The year wheel starts at 1950, so item 38 (1988 - 1950) is 1988; month and day items
        // count from zero, so items 1 and 2 give February 3rd, shown as 1988-02-03.
        View date = popup(R.id.birthday_layout);
        ((WheelView) date.findViewById(R.id.year_view)).setCurrentItem(1988 - 1950);
        ((WheelView) date.findViewById(R.id.month_view)).setCurrentItem(1);
        ((WheelView) date.findViewById(R.id.day_view)).setCurrentItem(2);
        date.findViewById(R.id.getnder_selected_btn).performClick();
        awaitText(R.id.birthday_textview, "1988-02-03");
        assertEquals("1988-02-03", account().get("birthday").getAsString());

        profile.findViewById(R.id.address_area_layout).performClick();
        // The area list is loaded when the row is tapped, so the test waits for profile.areaBean
        // before reading the popup, whose first province is Beijing.
        LetvLoginActivityTest.await(() -> profile.areaBean != null);
        View area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Beijing", ((WheelView) area.findViewById(R.id.province_view)).getDisplayedValues()[0]);
        // Confirming without moving the wheels picks the first province and its first city, shown
        // as Beijing Beijing.
        area.findViewById(R.id.getnder_selected_btn).performClick();
        awaitText(R.id.area_textview, "Beijing Beijing");
        assertEquals("Beijing", account().get("province").getAsString());
    }

    @Test
    public void nicknameEditorSavesTheNewName() throws Exception {
        profile.findViewById(R.id.nickname_layout).performClick();
        Activity editor = Robolectric.buildActivity(ModifyNickNameActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // The editor's form is the first child of its content view; its children are used by
        // position, with the text field at 0 and the save button at 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Newcomer", ((EditText) form.getChildAt(0)).getText().toString());
        ((EditText) form.getChildAt(0)).setText("New Name");
        form.getChildAt(1).performClick();
        // The editor finishes with RESULT_OK once the server has accepted the name.
        awaitResult(editor, Activity.RESULT_OK);
        assertEquals("New Name", account().get("nickname").getAsString());
    }

    @Test
    public void headPictureFromTheGalleryIsCroppedAndUploaded() throws Exception {
        final ImageView head = (ImageView) profile.findViewById(R.id.head_iamgeview);
        final Drawable before = head.getDrawable();
        // The head image's popup offers picking from the gallery, which starts an ACTION_PICK
        // intent.
        popup(R.id.head_iamgeview).findViewById(R.id.select_from_image_tv).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery result carrying a content URI makes the screen start the system crop action
        // next.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 150 by 150 bitmap in the data extra, and the screen uploads
        // that image.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        LetvLoginActivityTest.await(() -> head.getDrawable() != before);
        // The picture path stored by the server holds the uid, 10002, followed by a suffix, so
        // only that prefix is checked.
        assertTrue(account().get("picture").getAsString().contains("/stubserver/avatar/10002-"));
    }
}
