// Stand-in for the uni-app runtime's component registry (a host, not rebuilt): keeps name -> component class.
package io.dcloud.feature.uniapp;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

public class UniSDKEngine {

    public static final Map<String, Class<? extends UniComponent>> components = new HashMap<>();

    public static boolean registerUniComponent(String type, Class<? extends UniComponent> clazz, boolean appendTree) {
        components.put(type, clazz);
        return true;
    }
}
