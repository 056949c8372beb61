/*
 * Application entry that leaves all startup to its base class.
 */
package com.quaravia.quantity;

import io.dcloud.application.DCloudApplication;

public class MetaApplication extends DCloudApplication {
      @Override
      public void onCreate() {
        super.onCreate();

      }
}
