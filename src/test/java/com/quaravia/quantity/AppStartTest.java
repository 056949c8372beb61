/*
 * Launches MainActivity under Robolectric and checks what its start leaves behind: the application
 * class, the name-to-class entries in the module and component registries, and the analytics
 * set-up calls, which the UMConfigure and MobclickAgent classes here record as log lines under
 * their own tags.
 */
package com.quaravia.quantity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startRegistersThePluginsAndStartsAnalytics() {
        // The registries are static maps, so they are emptied first; entries left by another test
        // could otherwise make these checks pass.
        WXSDKEngine.modules.clear();
        UniSDKEngine.components.clear();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(activity.getApplication() instanceof MetaApplication);
        assertEquals(NativePlugin.class, WXSDKEngine.modules.get("NativeModel"));
        assertEquals(UMAnalysisPlugin.class, WXSDKEngine.modules.get("UMAnalysis"));
        assertEquals(BgetWebview.class, UniSDKEngine.components.get("BgetWebview"));
        // The trailing 1 is the device type passed to init; the push secret is not logged, so it
        // is not checked.
        assertEquals(Arrays.asList("preInit YOUR_UMENG_APP_KEY Office", "init YOUR_UMENG_APP_KEY Office 1"), logs("UMConfigure"));
        assertEquals(Arrays.asList("setPageCollectionMode MANUAL"), logs("MobclickAgent"));
    }
}
