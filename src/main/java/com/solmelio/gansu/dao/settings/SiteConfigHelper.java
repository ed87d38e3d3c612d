/*
 * Lets the calling thread do network access under StrictMode while keeping its other policy
 * settings.
 */
package com.solmelio.gansu.dao.settings;

import android.os.StrictMode;

public class SiteConfigHelper {

    /**
     * 允许在当前线程同步请求站点配置
     */
    public static void prepareSiteRequest() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
    }
}
