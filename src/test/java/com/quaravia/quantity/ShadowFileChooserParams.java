/*
 * Gives the data Uri of an OK result that carries one as a one-element array, and null for any
 * other result, which is what the component's file chooser callback receives.
 */
package com.quaravia.quantity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Does the WebView provider's part, which Robolectric lacks: the chosen file is the result's data Uri. */
@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {

    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
    }
}
