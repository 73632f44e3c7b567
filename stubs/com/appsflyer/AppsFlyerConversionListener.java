// Stand-in for the AppsFlyer SDK (not served here): the attribution callbacks.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> map);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> map);

    void onAttributionFailure(String errorMessage);
}
