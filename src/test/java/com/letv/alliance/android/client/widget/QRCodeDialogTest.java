/*
 * Checks QRCodeDialog end to end under Robolectric. showQRCode builds the code off the main
 * thread, bracketed by showLoading and hideLoading on the BaseView it was given. It then puts the
 * bitmap in mIv and reveals mBtnSave. The save button writes the bitmap into the device gallery
 * only when storage permission is granted. Each test gets a fresh activity, counter and dialog
 * from setUp, and the await helper polls while idling the main looper so posted results are
 * delivered.
 */
package com.letv.alliance.android.client.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.lemall.lecube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/**
 * Native graphics mode gives the bitmap real pixels, which the ZXing decode in the first test
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeDialogTest {

    /** Counts the loading calls: showLoading() shows the progress, hideLoading() hides it. */
    static class LoadingView implements BaseView {
        /**
         * Net count of showLoading calls minus hideLoading calls; 0 means each show has been
         * matched by a hide.
         */
        int shown;

        public void hideLoading() {
            shown--;
        }

        public void showLoading() {
            shown++;
        }

        public void onError(Throwable e) {
        }
    }

    private Activity activity;
    private LoadingView view;
    private QRCodeDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new LoadingView();
        dialog = new QRCodeDialog(activity, view);
    }

    /**
     * Polls the condition every 10 ms, running queued main-looper work between polls so results
     * posted from the background thread arrive. Gives up with AssertionError after ten seconds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /**
     * Shared first step of the tests. It returns the bitmap the dialog displays once generation
     * has finished.
     */
    private Bitmap showCode(String url) throws Exception {
        dialog.showQRCode(url);
        // Loading has started synchronously inside showQRCode, before the code exists.
        assertEquals(1, view.shown);
        // The save button becomes visible only after generation, so its visibility is the signal
        // that the work is done.
        await(() -> dialog.mBtnSave.getVisibility() == View.VISIBLE);
        // By then loading has been hidden again.
        assertEquals(0, view.shown);
        return ((BitmapDrawable) dialog.mIv.getDrawable()).getBitmap();
    }

    @Test
    public void qrCodeOfTheUrlWithTheLogoReadsBack() throws Exception {
        Bitmap code = showCode("https://m.shop.example/act/1?cps_id=u_ljgg_app_10001");
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Reads the displayed pixels back with ZXing; decode throws if it finds no code, so a
        // match proves the image encodes the full url.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://m.shop.example/act/1?cps_id=u_ljgg_app_10001", text);
    }

    @Test
    public void savesToTheGalleryOnlyWithStoragePermission() throws Exception {
        showCode("https://m.shop.example/act/1");
        // Without WRITE_EXTERNAL_STORAGE the click only toasts the denial and starts no loading,
        // so the counter stays 0.
        dialog.mBtnSave.performClick();
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(0, view.shown);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's gallery takes the first image under id 1.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The shadow content resolver sends bytes written to that uri into this stream, so the
        // test can see the image data.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        dialog.mBtnSave.performClick();
        // Stops waiting either when the dialog closes or when a failure toast appears, so a failed
        // save ends the wait early and then fails the next assertion.
        await(() -> !dialog.isShowing() || activity.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.save_qrcode_success), ShadowToast.getTextOfLatestToast());
        // A non-empty stream shows the bitmap bytes were written to the gallery entry.
        assertTrue(gallery.size() > 0);
        assertEquals(0, view.shown);
    }

    @Test
    public void emptyUrlShowsNoCode() {
        // An empty url yields the generation-failure toast, and the dialog is never shown.
        dialog.showQRCode("");
        assertEquals(activity.getString(R.string.generate_qrcode_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        assertNotNull(dialog);
    }
}
