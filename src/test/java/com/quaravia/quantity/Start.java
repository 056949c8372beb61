/*
 * Plays the uni-app runtime's side between a page and the app's native parts. start launches
 * MainActivity and makes an instance whose fireEvent prints events from the components made here;
 * play then turns each line into a permission grant, a replayed permission answer, an activity
 * result sent to every made part, or a call on a module method or component. Parts are made on
 * first use from the registries MainActivity filled and kept by name in made, which fireEvent and
 * the result and answer lines share. After each line the main looper is idled, so posted work
 * prints before the next line.
 */
package com.quaravia.quantity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: plays the uni-app runtime's part for a page. Launches MainActivity under Robolectric,
 * then plays the calls of the file that -Dcalls names, one line at a time, printing every answer and event.
 * Run by `mvn -q test-compile exec:exec -Dcalls=FILE`, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * PageTest replaces this with a buffer before calling start.
     */
    public PrintStream out = System.out;
    public Activity activity;
    private UniSDKInstance instance;
    /**
     * Parts made so far, by name, in the order made; result and answer lines reach only these, and
     * fireEvent prints only for these.
     */
    public final Map<String, Object> made = new LinkedHashMap<>();

    @Test
    public void run() throws Exception {
        start();
        // One start, then every line of the file in order; the calls property must be set or
        // Paths.get fails.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            play(line);
        }
    }

    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The component passes itself to fireEvent, so its name is found by identity in made; an
        // event from a component made elsewhere prints nothing.
        instance = new UniSDKInstance(activity) {
            @Override
            public void fireEvent(UniComponent<?> component, String type, Map<String, Object> params) {
                made.forEach((name, part) -> {
                    if (part == component) out.println(name + " " + type + " -> " + JSON.toJSONString(params));
                });
            }
        };
    }

    public void play(String line) throws Exception {
        // Splits on the first space only, so the arg keeps its own spaces: "result 100 -1 URI"
        // gives the word result and the arg "100 -1 URI", and JSON args stay whole.
        String[] words = line.trim().split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        // Blank and # lines return before the looper is idled.
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        } else if (words[0].equals("grant")) {
            // Grants on the application shadow, which the activity's checkSelfPermission then
            // reports as granted.
            shadowOf(activity.getApplication()).grantPermissions(arg);
        } else if (words[0].equals("answer")) {
            // Stands for the user's reply to the last request: each asked permission gets its
            // current grant state, so a grant line before answer becomes PERMISSION_GRANTED. With
            // no request recorded, request is null and this throws.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            int[] results = Arrays.stream(request.requestedPermissions).mapToInt(activity::checkSelfPermission).toArray();
            // Only modules receive the answer; components never do.
            for (Object part : made.values()) {
                if (part instanceof UniModule) {
                    ((UniModule) part).onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
            }
        } else if (words[0].equals("result")) {
            // Request code, result code, then an optional Uri that becomes the Intent's data: "100
            // -1" gives code 100, RESULT_OK and null data. A result line with no numbers throws
            // NumberFormatException.
            String[] result = arg.split(" ");
            int requestCode = Integer.parseInt(result[0]);
            int resultCode = Integer.parseInt(result[1]);
            Intent data = result.length > 2 ? new Intent().setData(Uri.parse(result[2])) : null;
            // Every made part receives every result, whatever its request code.
            for (Object part : made.values()) {
                if (part instanceof UniModule) {
                    ((UniModule) part).onActivityResult(requestCode, resultCode, data);
                } else {
                    ((UniComponent<?>) part).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            // A call line is Name.member then its arg; with no dot, indexOf gives -1 and substring
            // throws.
            String name = words[0].substring(0, words[0].indexOf('.'));
            // Made once per name and reused, so a module's fields and a component's view carry
            // over between lines.
            Object part = made.containsKey(name) ? made.get(name) : make(name);
            if (part instanceof UniModule) {
                call((UniModule) part, words[0], arg);
            } else {
                use((UniComponent<?>) part, words[0], arg);
            }
        }
        // Runs what the line posted to the main looper, so its answers and events print before
        // play returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A name in WXSDKEngine.modules gets a module built by its no-arg constructor with the
     * instance set on its field; any other name is looked up in UniSDKEngine.components, so an
     * unknown name gets null there and throws NullPointerException.
     */
    private Object make(String name) throws Exception {
        Object part;
        if (WXSDKEngine.modules.containsKey(name)) {
            UniModule module = WXSDKEngine.modules.get(name).getDeclaredConstructor().newInstance();
            module.mUniSDKInstance = instance;
            part = module;
        } else {
            // Built with a null parent and null data, both of which the base constructor here
            // ignores.
            UniComponent<?> component = UniSDKEngine.components.get(name).getConstructor(UniSDKInstance.class,
                    AbsVContainer.class, AbsComponentData.class).newInstance(instance, null, null);
            // Called at once so the view is built, with whatever the component does while building
            // it, before the first line touches it.
            component.getHostView();
            part = component;
        }
        made.put(name, part);
        return part;
    }

    private void call(UniModule module, String call, String json) throws Exception {
        // The method is named by what follows the dot and must take a JSONObject and a
        // UniJSCallback.
        Method method = module.getClass().getMethod(call.substring(call.indexOf('.') + 1),
                JSONObject.class, UniJSCallback.class);
        // Only methods marked @UniJSMethod may be called, as a page could reach no others.
        if (!method.isAnnotationPresent(UniJSMethod.class)) throw new NoSuchMethodException(call);
        // Each answer prints as the call, an arrow and the JSON; invokeAndKeepAlive adds (kept
        // alive), which the tests use to tell the two kinds apart.
        method.invoke(module, JSON.parseObject(json), new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                out.println(call + " -> " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                out.println(call + " -> " + JSON.toJSONString(data) + " (kept alive)");
            }
        });
    }

    private void use(UniComponent<?> component, String call, String arg) throws Exception {
        String what = call.substring(call.indexOf('.') + 1);
        WebView view = (WebView) component.getHostView();
        // A prop comes first: a public method whose @UniComponentProp name equals the member gets
        // the raw arg, then the view's url is printed. Otherwise chooseFile opens the chooser and
        // any other name goes to the page's JavaScript interface.
        for (Method method : component.getClass().getMethods()) {
            UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
            if (prop != null && prop.name().equals(what)) {
                // The arg goes in as a String, so a prop setter taking another type fails in
                // invoke.
                method.invoke(component, arg);
                out.println(call + " -> " + view.getUrl());
                return;
            }
        }
        if (what.equals("chooseFile")) {
            // Prints the chosen Uris, or null when parseResult gave none.
            ValueCallback<Uri[]> callback = uris -> out.println(call + " -> " + Arrays.toString(uris));
            // The printed value is what onShowFileChooser returns, false when the chooser could
            // not be shown.
            out.println(call + " shown: " + view.getWebChromeClient().onShowFileChooser(view, callback, new Params()));
        } else {
            // The object the component added to the WebView under __dcloud_weex_, read back
            // through the WebView shadow; the method takes the arg string as a page's JavaScript
            // call would pass it.
            Object page = shadowOf(view).getJavascriptInterface("__dcloud_weex_");
            Method method = page.getClass().getMethod(what, String.class);
            // getMethod finds only public methods, but the interface's class may not be public,
            // and invoke would then be refused without this.
            method.setAccessible(true);
            method.invoke(page, arg);
        }
    }

    /** What a page's file input asks the WebView for. */
    private static class Params extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"*/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        /**
         * The Intent a client can launch for these params: any openable content.
         */
        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        }
    }
}
