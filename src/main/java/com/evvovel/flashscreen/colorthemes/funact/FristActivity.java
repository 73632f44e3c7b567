/*
 * Runs the home screen. On creation it asks to make this app the default phone app if it is not
 * already, loads an optional Facebook native banner and a Google interstitial, and binds four
 * tappable views. Each tap starts another activity and then calls showInterstitialAd, which shows
 * a ready interstitial or requests a new one at most once every 10 seconds. The static
 * lastInterstitialTime drives that throttle; showInterstitialAd and the ad's close listener share
 * it, and onCreate stamps it. inflateAd puts the banner into first_bann once its listener reports
 * a load, and onDestroy releases it.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.common.AdEventLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FristActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView homeImage;
    NativeBannerAd nativeBannerAd;
    LinearLayout nativeBannerView;
    NativeAdLayout bannerLayout;

    public InterstitialAd interstitialAd;
    /**
     * Milliseconds of the latest interstitial load request. It is static, so instances of this
     * activity share it, and it is compared against the current time to throttle reloads.
     */
    static Long lastInterstitialTime = null;
    /**
     * Holds the most recently started navigation intent and is overwritten on each tap.
     */
    private Intent pendingIntent ;
    /**
     * Shows the interstitial when one is loaded. Otherwise it asks for a new one unless a load was
     * requested within the last 10000 ms; for example, a last request at t=0 and a call at t=4000
     * returns without loading.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return;
        }

        // reload at most once every 10 seconds
        long c = System.currentTimeMillis();
        if (lastInterstitialTime != null && Math.abs(c - lastInterstitialTime) <= 10000) {
            return;
        }
        lastInterstitialTime = System.currentTimeMillis();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View view) {
        // ph_main_call and ph_main_gif both lead to PodCallActivity, and any other id does
        // nothing. The new screen is started before the interstitial so the ad appears over it.
        switch (view.getId()) {
            case R.id.ph_main_download:
                pendingIntent = new Intent(FristActivity.this,WrpDownActivity.class);
                startActivity(pendingIntent);
                showInterstitialAd();
                break;
            case R.id.ph_main_rose:
                pendingIntent = new Intent(FristActivity.this,CrtRoseActivity.class);
                startActivity(pendingIntent);
                showInterstitialAd();
                break;
            case R.id.ph_main_call:
            case R.id.ph_main_gif:
                pendingIntent = new Intent(FristActivity.this,PodCallActivity.class);
                startActivity(pendingIntent);
                showInterstitialAd();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_frist);
        // Stays false below API 23 and when no default dialer package is reported, so it becomes
        // true only when the reported package equals this app's own.
        boolean isDefaultDialer = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
            if (telecomManager != null && telecomManager.getDefaultDialerPackage() != null) {
                isDefaultDialer = telecomManager.getDefaultDialerPackage().equals(getPackageName());
            }
        }

        // Both request paths need API 23. On API 29 and later the dialer role is requested through
        // RoleManager with request code 1, and earlier versions open the system
        // change-default-dialer screen naming this package. The prompt is raised on every onCreate
        // while the app is not the default.
        if (!isDefaultDialer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                RoleManager roleManager = getSystemService(RoleManager.class);
                Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, this.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        // Banner loading happens only when this check passes. Any exception during setup is
        // swallowed, so the screen opens without a banner.
        if (AdEventLogger.isSocialAppInstalled(this)) {
            AdEventLogger.trackAppsFlyerEvent(this, AdEventLogger.facebookBanKey, "load");
            try {
                this.nativeBannerAd = new NativeBannerAd(this, "YOUR_PLACEMENT_ID");
                this.nativeBannerAd.loadAd(this.nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    public void onMediaDownloaded(Ad ad) {
                    }

                    public void onError(Ad ad, AdError adError) {
                    }

                    // Ignores callbacks for any ad object other than the one in the field, so only
                    // the current banner is inflated.
                    public void onAdLoaded(Ad ad) {
                        AdEventLogger.trackAppsFlyerEvent(FristActivity.this, AdEventLogger.facebookBanKey, "success");
                        if (FristActivity.this.nativeBannerAd != null) {
                            if (FristActivity.this.nativeBannerAd != ad) {
                                return;
                            }
                            FristActivity.this.inflateAd(FristActivity.this.nativeBannerAd);
                        }
                    }

                    public void onAdClicked(Ad ad) {
                        AdEventLogger.logFacebookEvent(FristActivity.this, AdEventLogger.facebookBanKey, "frist", "left");
                        AdEventLogger.trackAppsFlyerEvent(FristActivity.this, AdEventLogger.facebookBanKey, "left");

                    }

                    public void onLoggingImpression(Ad ad) {
                        AdEventLogger.logFacebookEvent(FristActivity.this, AdEventLogger.facebookBanKey, "frist", "show");
                        AdEventLogger.trackAppsFlyerEvent(FristActivity.this, AdEventLogger.facebookBanKey, "show");

                    }
                }).build());
            } catch (Exception e) {
            }
        }


        // Stamped before the first load, so a reload from onAdClosed or showInterstitialAd within
        // 10 seconds of creation is skipped.
        AdEventLogger.trackAppsFlyerEvent(this, AdEventLogger.adxInterKey, "load");
        lastInterstitialTime = System.currentTimeMillis();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_HOME");
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                AdEventLogger.trackAppsFlyerEvent(FristActivity.this, AdEventLogger.adxInterKey, "success");

            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            public void onAdOpened() {
                super.onAdOpened();
                AdEventLogger.trackAppsFlyerEvent(FristActivity.this, AdEventLogger.adxInterKey, "show");
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdEventLogger.trackAppsFlyerEvent(FristActivity.this, AdEventLogger.adxInterKey, "left");
            }

            public void onAdImpression() {
                super.onAdImpression();
            }

            // Requests the next ad after dismissal under the same 10-second throttle. For example,
            // a close at t=12000 after a request at t=0 reloads and restamps the time.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                long c = System.currentTimeMillis();
                if (lastInterstitialTime != null && Math.abs(c - lastInterstitialTime) <= 10000) {
                    return;
                }
                lastInterstitialTime = System.currentTimeMillis();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());



        // The gif image doubles as a click target routed through onClick. Glide loads home_light
        // into it after the listeners are set.
        homeImage = (ImageView) findViewById(R.id.ph_main_gif);
        homeImage.setOnClickListener(this);

        findViewById(R.id.ph_main_call).setOnClickListener(this);
        findViewById(R.id.ph_main_rose).setOnClickListener(this);
        findViewById(R.id.ph_main_download).setOnClickListener(this);


        Glide.with(this).load(R.drawable.home_light).into(homeImage);
    }

    @Override
    public void onDestroy() {
        // Unregisters and destroys the banner before super.onDestroy. There is nothing to release
        // if no banner was created.
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.unregisterView();
            this.nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the banner inside first_bann only for a non-null, loaded, not-invalidated ad. Every
     * successful call inflates and appends a fresh banner layout.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        if (nativeBannerAd != null) {
            if (nativeBannerAd.isAdLoaded()) {
                if (!nativeBannerAd.isAdInvalidated()) {
                    // Drops any previous view binding before registering the new layout.
                    nativeBannerAd.unregisterView();
                    this.bannerLayout = findViewById(R.id.first_bann);
                    this.nativeBannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.theme_native_ban, this.bannerLayout, false);
                    this.bannerLayout.addView(this.nativeBannerView);
                    RelativeLayout relativeLayout = (RelativeLayout) this.nativeBannerView.findViewById(R.id.ad_choices_container);
                    // The AdChoices view replaces the container's contents at index 0.
                    AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.bannerLayout);
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adOptionsView, 0);
                    TextView textView = (TextView) this.nativeBannerView.findViewById(R.id.native_ad_title);
                    TextView textView2 = (TextView) this.nativeBannerView.findViewById(R.id.native_ad_social_context);
                    TextView textView3 = (TextView) this.nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
                    AdIconView adIconView = (AdIconView) this.nativeBannerView.findViewById(R.id.native_icon_view);
                    Button button = (Button) this.nativeBannerView.findViewById(R.id.native_ad_call_to_action);
                    button.setText(nativeBannerAd.getAdCallToAction());
                    // INVISIBLE keeps the button's layout space when there is no call to action.
                    button.setVisibility(nativeBannerAd.hasCallToAction()?View.VISIBLE:View.INVISIBLE);
                    textView.setText(nativeBannerAd.getAdvertiserName());
                    textView2.setText(nativeBannerAd.getAdSocialContext());
                    textView3.setText(nativeBannerAd.getSponsoredTranslation());
                    // The clickable ad area is the icon and the title, plus the button only when a
                    // call to action exists.
                    List<View> arrayList = new ArrayList<>();
                    arrayList.add(adIconView);
                    arrayList.add(textView);
                    if (nativeBannerAd.hasCallToAction()) {
                        arrayList.add(button);
                    }
                    nativeBannerAd.registerViewForInteraction(this.nativeBannerView, adIconView, arrayList);
                }
            }
        }
    }
}
