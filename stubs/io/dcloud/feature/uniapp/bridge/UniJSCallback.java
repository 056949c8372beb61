// Stand-in for the uni-app runtime's callback to a page: invoke answers once, invokeAndKeepAlive keeps it open.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
