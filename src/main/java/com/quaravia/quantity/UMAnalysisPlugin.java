/*
 * Forwards a page event to the analytics SDK with a count of 1 and replies code "200".
 */
package com.quaravia.quantity;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Iterator;
import java.util.Map;

public class UMAnalysisPlugin extends UniModule {

    @UniJSMethod(uiThread = true)
    public void sendEvent(JSONObject options, UniJSCallback callback) {
        Log.d("==========LOG========", options.toString());
        String eventName = options.getString("eventName");
        // Missing params become an empty map; count is always set to 1, replacing any given value.
        // {"eventName":"buy","params":{"id":7}} sends "buy" with {id:7, count:1}.
        Map map = options.getObject("params", Map.class);
        if (map == null) map = new JSONObject();
        map.put("count" ,1);
        MobclickAgent.onEventObject(mUniSDKInstance.getContext(), eventName, map);
        Bundle param=new Bundle();
        Iterator<Map.Entry<String,Object>> ei = map.entrySet().iterator();
        while(ei.hasNext()){
            Map.Entry<String,Object> me = ei.next();
            String key = me.getKey();
            // Every value is stringified, so 7 becomes "7".
            param.putString(key, String.valueOf(me.getValue()));
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "200");
            callback.invoke(data);
        }
      }

}
