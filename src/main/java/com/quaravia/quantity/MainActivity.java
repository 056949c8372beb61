/*
 * Launcher activity that registers this app's native modules and the BgetWebview component under
 * the names page scripts use, then starts the analytics SDK.
 */
package com.quaravia.quantity;

import android.os.Bundle;
import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class MainActivity extends PandoraEntry {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any registration or analytics failure is only logged, so startup continues.
        try {
            WXSDKEngine.registerModule("NativeModel", NativePlugin.class);
            WXSDKEngine.registerModule("UMAnalysis",UMAnalysisPlugin.class);
            UniSDKEngine.registerUniComponent("BgetWebview", BgetWebview.class , true);
            UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY", "Office");
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Office", UMConfigure.DEVICE_TYPE_PHONE, "");
            // Manual mode means page views are recorded only when code reports them.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        } catch (Exception e) {
            Log.e("ERROR-CUSTOMER", e.getStackTrace().toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
