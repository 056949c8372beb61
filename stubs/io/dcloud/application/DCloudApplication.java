// Stand-in for the uni-app runtime's Application (a host, not rebuilt): a plain Application.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
