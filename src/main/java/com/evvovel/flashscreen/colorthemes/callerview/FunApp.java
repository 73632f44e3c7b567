/*
 * Application subclass that runs once at process start. It stores itself in a static field,
 * initializes Audience Network, the Facebook SDK and app-event logging, and then builds an
 * AppsFlyer key from two decrypted halves. It finally starts AppsFlyer with that key and a
 * conversion listener.
 */
package com.evvovel.flashscreen.colorthemes.callerview;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.evvovel.flashscreen.colorthemes.common.CryptoUtil;

import java.util.Map;

public class FunApp extends Application {
    private static String appsFlyerKey = "";

    /**
     * Assigned at the start of onCreate, so it is null until the application object has been
     * created.
     */
    public static FunApp instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        AudienceNetworkAds.initialize(this);

        // The id is set before sdkInitialize so that it is in place when the SDK starts.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        // The AppsFlyer dev key is stored encrypted in two halves.
        byte[] keyPart1 = CryptoUtil.decryptBase64("OfybLmzMtGohtOz2D1iNyQ==".getBytes(),
                "YOUR_CIPHER_KEY", "YOUR_CIPHER_IV");
        byte[] keyPart2 = CryptoUtil.decryptBase64("QPaoFo189wuNSEw0/4ulPg==".getBytes(),
                "YOUR_CIPHER_KEY", "YOUR_CIPHER_IV");

        // Each decrypted byte array becomes a string in the platform default charset, and the
        // first half goes first; the joined result replaces the empty initial value.
        appsFlyerKey = new String(keyPart1) + new String(keyPart2);

        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public final void onConversionDataSuccess(Map<String, Object> map) {
                for (String key: map.keySet()) {
                }
            }

            @Override
            public final void onConversionDataFail(String errorMessage) {
            }

            @Override
            public final void onAppOpenAttribution(Map<String, String> map) {
                for (String key: map.keySet()) {
                }
            }

            @Override
            public final void onAttributionFailure(String errorMessage) {
            }
        };

        // init must receive the assembled key before startTracking begins reporting for this
        // application.
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }
}
