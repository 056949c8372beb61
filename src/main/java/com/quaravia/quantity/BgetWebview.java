/*
 * A uni-app native component that hosts an Android WebView, lets page file inputs open the host
 * activity's chooser, and relays page messages back to the uni-app side as "onBgetMessage" events.
 * The chooser path has two steps. A chrome-client callback stores the WebView's pending callback
 * in uploadMessage or mUploadMessage and starts an activity with a request code. onActivityResult
 * later matches that code, answers the stored callback and clears it. JavaScript bridge calls run
 * off the UI thread, so they post a Message to MessageHandler, which fires the event on the thread
 * that built the view.
 */
package com.quaravia.quantity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BgetWebview extends UniComponent<WebView> {

    public BgetWebview(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Single-Uri callback from the openFileChooser overloads; it stays pending until a
     * FILECHOOSER_RESULTCODE result arrives.
     */
    private ValueCallback<Uri> mUploadMessage;
    private Handler mMessageHandler;
    /**
     * Multi-Uri callback from onShowFileChooser; it stays pending until a REQUEST_SELECT_FILE
     * result arrives, and at most one is held at a time.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 2;

    /**
     * Each stored callback is answered exactly once and then nulled, so the page can open a
     * chooser again; results with other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return;
            // parseResult yields null on cancel, which the WebView treats as no file chosen.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) return;
            // A cancelled pick or a result with no data answers null rather than leaving the page
            // waiting.
            mUploadMessage.onReceiveValue(intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData());
            mUploadMessage = null;
        }
    }

    WebView webview;

    @UniComponentProp(name = "url")
    public void setUrl(String url) {
        // An empty url is ignored, so the view keeps whatever it last loaded.
        if (!"".equals(url)) {
            this.getHostView().loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public WebView initComponentHostView(Context context) {
        webview = new WebView(context);
        // From API 23 on, storage and camera are requested at runtime if either is missing; the
        // view is built without waiting for the answer. The context must be an Activity, or the
        // cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkVideo = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED || checkVideo != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);

            }

        }

        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webview.setVerticalFadingEdgeEnabled(false);
        // Created here so that handleMessage runs on this thread's looper.
        mMessageHandler = new MessageHandler(this);

        webview.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Any older request is answered with null first, because the WebView expects every
                // callback it hands out to be answered.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    ((Activity) context).startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // With no activity to handle the intent, the callback is dropped and false is
                    // returned, so the WebView knows no chooser was shown.
                    uploadMessage = null;
                    Toast.makeText(context, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            // All three overloads open the same image-only GET_CONTENT chooser, ignoring
            // acceptType and capture, and report back under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });

        // Messages posted by the page are forwarded to the component as "onBgetMessage" events
        webview.addJavascriptInterface(new Object() {
            // Reached from the page as __dcloud_weex_.postMessage. For
            // {"args":{"data":{"name":"close","arg":{"x":1}}}} it posts {name:"close", arg:{x:1}}.
            // A missing args or data level makes getJSONObject return null and the call throw.
            @JavascriptInterface
            public void postMessage(String str) {
                Log.d("WEBVIEW", str);
                String name = JSON.parseObject(str).getJSONObject("args").getJSONObject("data").getString("name");
                JSONObject arg = JSON.parseObject(str).getJSONObject("args").getJSONObject("data").getJSONObject("arg");
                Map<String, Object> info = new HashMap<>();
                info.put("name", name);
                info.put("arg", arg);
                Message msg = Message.obtain();
                msg.obj = info;
                msg.what = 1;
                BgetWebview.this.mMessageHandler.sendMessage(msg);
            }

            // Parses and posts exactly like postMessage, also with what=1, so the handler cannot
            // tell the two apart.
            @JavascriptInterface
            public void postMessageToService(String str) {
                Log.d("WEBVIEW", str);
                String name = JSON.parseObject(str).getJSONObject("args").getJSONObject("data").getString("name");
                JSONObject arg = JSON.parseObject(str).getJSONObject("args").getJSONObject("data").getJSONObject("arg");
                Map<String, Object> info = new HashMap<>();
                info.put("name", name);
                info.put("arg", arg);
                Message msg = Message.obtain();
                msg.obj = info;
                msg.what = 1;
                BgetWebview.this.mMessageHandler.sendMessage(msg);
            }
        }, "__dcloud_weex_");
        // Becomes the host view, which setUrl reaches through getHostView.
        return webview;
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep the component
     * reachable.
     */
    public static class MessageHandler extends Handler {

        private final WeakReference<BgetWebview> mWv;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> domValues = new HashMap<>();
            // The page payload is nested under "detail", giving listeners {detail:{name, arg}};
            // msg.what is not inspected.
            domValues.put("detail", msg.obj);
            mWv.get().fireEvent("onBgetMessage", domValues);
        }

        private MessageHandler(BgetWebview wv) {
            mWv = new WeakReference<>(wv);
        }
    }
}
