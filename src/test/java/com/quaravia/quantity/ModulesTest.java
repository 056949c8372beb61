/*
 * Calls the NativeModel and UMAnalysis modules by name through Start, which makes each module from
 * the class MainActivity registered and prints every callback answer. Permissions and activity
 * results are driven with Start's grant, result and answer lines. The gallery write is checked
 * through Robolectric's ContentResolver shadow, whose recorded inserts and per-URI streams take
 * the place of the media store.
 */
package com.quaravia.quantity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.io.OutputStream;

/** A page's calls to the modules MainActivity registers, played through the start. */
public class ModulesTest extends PageTest {

    /**
     * A base64 PNG data URI, passed as src to every saveToPhoto call.
     */
    static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Test
    public void connectionNativeAnswersAndKeepsTheCallback() throws Exception {
        // Even an empty JSON object gets an answer, sent through invokeAndKeepAlive, which is why
        // Start appends (kept alive).
        start.play("NativeModel.connectionNative {}");
        assertPrinted("NativeModel.connectionNative -> {\"code\":\"200\"} (kept alive)");
    }

    @Test
    public void saveToPhotoWritesAJpegToPictures() throws Exception {
        start.play("NativeModel.saveToPhoto {\"src\":\"" + PNG + "\",\"name\":\"dot\"}");

        // The shadow records each insert in order; the first is the row the module made for the
        // image.
        ShadowContentResolver resolver = shadowOf(start.activity.getContentResolver());
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("dot", row.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        // The row says image/jpeg although the source is PNG data.
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        assertEquals("Pictures", row.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH));
        // Reads back the bytes the module wrote to the shadow's first inserted row, which the test
        // takes to be the images URI with id 1 appended.
        Bitmap saved = BitmapFactory.decodeStream(start.activity.getContentResolver()
                .openInputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1")));
        // A decodable bitmap of the expected width shows real image data was written, not just a
        // row.
        assertEquals(1, saved.getWidth());
        assertPrinted("NativeModel.saveToPhoto -> {\"code\":\"200\"} (kept alive)");
    }

    @Test
    public void saveToPhotoAnswers500OnAWriteError() throws Exception {
        // Registered ahead of the call, under the URI the insert will return, so the module writes
        // into this stream; bytes are dropped and flush throws, so a flush by the module fails as
        // a full disk would.
        shadowOf(start.activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
                    @Override
                    public void write(int b) {
                    }

                    @Override
                    public void flush() throws IOException {
                        throw new IOException("disk full");
                    }
                });
        start.play("NativeModel.saveToPhoto {\"src\":\"" + PNG + "\",\"name\":\"dot\"}");
        // The failure still answers through the kept-alive callback, with code 500 in place of
        // 200.
        assertPrinted("NativeModel.saveToPhoto -> {\"code\":\"500\"} (kept alive)");
    }

    @Test
    public void checkPermissonAnswersWhetherItIsGranted() throws Exception {
        // Each call reads the current grant, so the grant line between the two calls flips data
        // from false to true.
        start.play("NativeModel.checkPermisson {\"permission\":\"android.permission.CAMERA\"}");
        start.play("grant android.permission.CAMERA");
        start.play("NativeModel.checkPermisson {\"permission\":\"android.permission.CAMERA\"}");
        assertPrinted("NativeModel.checkPermisson -> {\"code\":\"200\",\"data\":false}\n"
                + "NativeModel.checkPermisson -> {\"code\":\"200\",\"data\":true}");
    }

    @Test
    public void requestPermissonAsksTheActivityAndAnswersWhenTheUserDoes() throws Exception {
        start.play("NativeModel.requestPermisson {\"permission\":\"android.permission.CAMERA\"}");
        ShadowActivity.PermissionsRequest request = shadowOf(start.activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // The result line reaches onActivityResult only and prints nothing; the answer comes from
        // the answer line, which replays the last request with the grants as they are now, so
        // granting between them makes data true. Comparing the whole output proves only one answer
        // was sent.
        start.play("result 100 -1");
        start.play("grant android.permission.CAMERA");
        start.play("answer");
        assertEquals("NativeModel.requestPermisson -> {\"code\":\"200\",\"data\":true}\n", printed.toString());
    }

    @Test
    public void requestPermissonAnswersFalseWhenRefused() throws Exception {
        start.play("NativeModel.requestPermisson {\"permission\":\"android.permission.CAMERA\"}");
        // With no grant, answer replays the request with CAMERA denied, so data is false.
        start.play("answer");
        assertPrinted("NativeModel.requestPermisson -> {\"code\":\"200\",\"data\":false}");
    }

    @Test
    public void sendEventGoesToAnalyticsWithCountOneWithOrWithoutParams() throws Exception {
        start.play("UMAnalysis.sendEvent {\"eventName\":\"share\",\"params\":{\"page\":\"home\"}}");
        // Index 1 because entry 0 is the setPageCollectionMode call made while MainActivity
        // starts; count 1 is added beside the page's own params.
        assertEquals("onEventObject share {\"count\":1,\"page\":\"home\"}", AppStartTest.logs("MobclickAgent").get(1));
        start.play("UMAnalysis.sendEvent {\"eventName\":\"open\"}");
        // With no params the map holds the count alone.
        assertEquals("onEventObject open {\"count\":1}", AppStartTest.logs("MobclickAgent").get(2));
        assertPrinted("UMAnalysis.sendEvent -> {\"code\":\"200\"}\nUMAnalysis.sendEvent -> {\"code\":\"200\"}");
    }
}
