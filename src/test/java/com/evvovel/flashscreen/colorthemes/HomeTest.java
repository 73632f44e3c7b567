/*
 * Drives FristActivity, the home screen: its dialer role request, where each button leads, the
 * banner and the interstitial. Ad results are checked through event names written under two log
 * tags, which logged counts.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evvovel.flashscreen.colorthemes.funact.CrtRoseActivity;
import com.evvovel.flashscreen.colorthemes.funact.FristActivity;
import com.evvovel.flashscreen.colorthemes.funact.PodCallActivity;
import com.evvovel.flashscreen.colorthemes.funact.WrpDownActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static long logged(String tag, String event) {
        // Counts the log lines under tag whose message equals event exactly.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(event)).count();
    }

    @Test
    public void asksForTheDialerRoleAndEachButtonOpensItsScreen() {
        FristActivity home = Robolectric.buildActivity(FristActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Setup alone requests the dialer role, before any tap.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadow.getNextStartedActivityForResult().intent.getAction());

        int[] buttons = {R.id.ph_main_download, R.id.ph_main_rose, R.id.ph_main_call, R.id.ph_main_gif};
        // Call and gif both open PodCallActivity; the order matches buttons.
        Class<?>[] screens = {WrpDownActivity.class, CrtRoseActivity.class, PodCallActivity.class, PodCallActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bannerShowsOnlyWithASocialAppAndReportsImpressionAndClick() {
        // Installing a package with this name makes the banner appear; the next test, which lacks
        // it, expects no banner.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        FristActivity home = Robolectric.buildActivity(FristActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup banner = home.findViewById(R.id.first_bann);
        assertEquals(1, banner.getChildCount());
        View download = home.findViewById(R.id.ph_main_download);
        int[] at = new int[2];
        download.getLocationInWindow(at);
        // The download button's bottom edge must lie inside the window.
        assertTrue(at[1] + download.getHeight() <= home.getWindow().getDecorView().getHeight());
        // Loading and showing each log once under each tag, and a tap on the title logs one click
        // under each tag.
        assertEquals(1, logged("AppsFlyer", "facebook_ban_success"));
        assertEquals(1, logged("AppEventsLogger", "facebook_ban_frist_show"));
        banner.findViewById(R.id.native_ad_title).performClick();
        assertEquals(1, logged("AppsFlyer", "facebook_ban_left"));
        assertEquals(1, logged("AppEventsLogger", "facebook_ban_frist_left"));
    }

    @Test
    public void interstitialShowsWhenLoadedElseReloadsAtMostOnceInTenSeconds() {
        FristActivity home = Robolectric.buildActivity(FristActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // There is no banner without the package, while the interstitial still loads during setup.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.first_bann)).getChildCount());
        assertTrue(home.interstitialAd.isLoaded());

        home.findViewById(R.id.ph_main_call).performClick();
        // A loaded interstitial is shown on tap and is used up by showing.
        assertEquals(1, logged("AppsFlyer", "adx_inter_show"));
        assertFalse(home.interstitialAd.isLoaded());

        // A tap within ten seconds of the last load must not reload.
        home.findViewById(R.id.ph_main_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.interstitialAd.isLoaded());

        // Moving the last time 11000 ms back puts it outside the ten-second window, so the next
        // tap reloads and logs a second load success.
        ReflectionHelpers.setStaticField(FristActivity.class, "lastInterstitialTime", System.currentTimeMillis() - 11_000);
        home.findViewById(R.id.ph_main_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.interstitialAd.isLoaded());
        assertEquals(2, logged("AppsFlyer", "adx_inter_success"));
    }
}
