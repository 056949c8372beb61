// Stand-in for the uni-app runtime's module registry (a host, not rebuilt): keeps name -> module class.
package com.taobao.weex;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    public static final Map<String, Class<? extends UniModule>> modules = new HashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends UniModule> moduleClass) {
        modules.put(moduleName, moduleClass);
        return true;
    }
}
