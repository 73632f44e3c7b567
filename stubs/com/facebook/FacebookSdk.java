// Stand-in for the Facebook SDK (not served here): no network, nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void setApplicationId(String applicationId) {
    }

    public static void sdkInitialize(Context context) {
    }
}
