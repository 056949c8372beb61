/*
 * Drives a BgetWebview through Start's text lines, as a page would: setting its url prop, posting
 * page messages, opening the file chooser and feeding back activity results and permission grants.
 * Each test reads either the WebView and the activity shadow directly or the lines Start prints,
 * which assertPrinted matches.
 */
package com.quaravia.quantity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The BgetWebview component as a page places and uses it, played through the start. */
public class BgetWebviewTest extends PageTest {

    @Test
    public void hostViewIsASetUpWebViewThatAsksForStorageAndCamera() throws Exception {
        // An empty url arg is enough, because making the component calls getHostView, which builds
        // and configures the view before the prop is set.
        start.play("BgetWebview.url");

        WebView view = ((BgetWebview) start.made.get("BgetWebview")).getHostView();
        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertTrue(settings.getAllowFileAccess() && settings.getAllowContentAccess());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        // When neither permission is held yet, both are asked for in one request with request code
        // 1.
        ShadowActivity.PermissionsRequest request = shadowOf(start.activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                request.requestedPermissions);
        assertNull(view.getUrl());
    }

    @Test
    public void hostViewAsksNothingWhenBothAreGranted() throws Exception {
        // Granting before the component exists is what lets it skip its permission request.
        start.play("grant android.permission.WRITE_EXTERNAL_STORAGE");
        start.play("grant android.permission.CAMERA");
        start.play("BgetWebview.url https://example.com/");

        // Null means no request was recorded at all, so the component checks both grants before it
        // asks.
        assertNull(shadowOf(start.activity).getLastRequestedPermission());
        assertPrinted("BgetWebview.url -> https://example.com/");
    }

    @Test
    public void pageMessagesBecomeOnBgetMessageEvents() throws Exception {
        // Neither name is a prop, so Start calls these on the WebView's __dcloud_weex_ JavaScript
        // interface; each turns args.data into the detail of an onBgetMessage event, which Start's
        // instance prints.
        start.play("BgetWebview.postMessage {\"args\":{\"data\":{\"name\":\"share\",\"arg\":{\"id\":7}}}}");
        start.play("BgetWebview.postMessageToService {\"args\":{\"data\":{\"name\":\"pay\",\"arg\":{\"id\":8}}}}");
        assertPrinted("BgetWebview onBgetMessage -> {\"detail\":{\"arg\":{\"id\":7},\"name\":\"share\"}}\n"
                + "BgetWebview onBgetMessage -> {\"detail\":{\"arg\":{\"id\":8},\"name\":\"pay\"}}");
    }

    @Test
    public void fileChooserResultReachesThePage() throws Exception {
        // chooseFile is not a prop either, so Start calls the WebChromeClient's onShowFileChooser
        // itself with an any-file request, and the component starts a chooser for result with
        // request code 100.
        start.play("BgetWebview.chooseFile");
        ShadowActivity.IntentForResult chooser = shadowOf(start.activity).getNextStartedActivityForResult();
        assertEquals(100, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());

        // -1 is Activity.RESULT_OK; with a data Uri, parseResult as ShadowFileChooserParams
        // defines it gives a one-element array, which the chooser callback prints.
        start.play("result 100 -1 content://media/external/images/media/9");
        assertPrinted("BgetWebview.chooseFile -> [content://media/external/images/media/9]");
    }

    @Test
    public void fileChooserWithNoAppShowsAToast() throws Exception {
        start.play("BgetWebview.url");
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the chooser cannot open, onShowFileChooser returns false
        // and the component shows a toast.
        shadowOf(start.activity.getApplication()).checkActivities(true);
        start.play("BgetWebview.chooseFile");
        assertPrinted("BgetWebview.chooseFile shown: false");
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast());
    }
}
