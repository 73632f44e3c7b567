/*
 * Sends named events to the AppsFlyer and Facebook analytics SDKs and checks whether any package
 * from a fixed list is installed. Both event methods build the event name by joining their string
 * arguments with underscores.
 */
package com.evvovel.flashscreen.colorthemes.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public final class AdEventLogger {
    public static String facebookBanKey = "facebook_ban";
    public static String adxInterKey = "adx_inter";

    public static void trackAppsFlyerEvent(Context context, String prefix, String name) {
        Map hashMap = new HashMap();
        // Every AppsFlyer event carries these same two attributes whatever its name; prefix "ad"
        // and name "show" send the event "ad_show".
        hashMap.put("af_currency", "JPY");
        hashMap.put("af_content_type", "Shoes");
        AppsFlyerLib.getInstance().trackEvent(context, prefix + "_" + name, hashMap);
    }

    public static void logFacebookEvent(Context context, String prefix, String name, String suffix) {
        // A new logger is made on each call; arguments "a", "b" and "c" log "a_b_c".
        AppEventsLogger.newLogger(context).logEvent(prefix + "_" + name + "_" + suffix);
    }

    public static boolean isSocialAppInstalled(Context context) {
        // The fifteen names are tried in order, and the first one found returns true.
        String[] packageNames = {"com.facebook.orca", "com.facebook.lite", "com.facebook.pages.app", "com.facebook.talk", "com.facebook.mlite", "com.facebook.workchat", "com.facebook.Socal", "com.facebook.work", "com.facebook.katana", "com.facebook.study", "com.whatsapp", "com.whatsapp.w4b", "com.instagram.android", "com.instagram.boomerang", "com.instagram.layout"};
        for (int i = 0; i < packageNames.length; i++) {
            try {
                if (context.getPackageManager().getApplicationInfo(packageNames[i], 8192) != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }
}
