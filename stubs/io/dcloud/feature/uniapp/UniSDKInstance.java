// Stand-in for the uni-app runtime's page instance (a host, not rebuilt): the page's Context,
// and fireEvent, where the runtime hands a component's event on to the page.
package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.Map;

public class UniSDKInstance {

    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Does nothing here, unlike uni-app, which notifies the page.
     */
    public void fireEvent(UniComponent<?> component, String type, Map<String, Object> params) {
    }
}
