/*
 * Shows one image chosen by the caller together with a native banner ad. onCreate starts the ad
 * load when the social app check passes and loads the drawable whose resource id arrives in the
 * "roseurl" extra. It also wires one button that closes the screen and one that only shows a
 * toast. When the ad finishes loading, inflateAd builds it into the phrosepic_bann layout, and
 * onDestroy releases it.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.common.AdEventLogger;

import java.util.ArrayList;
import java.util.List;

public class LyRossShowActivity extends AppCompatActivity {

    /**
     * Stays null unless the social app check passes; onDestroy and the load callback both rely on
     * that.
     */
    NativeBannerAd bannerAd;
    LinearLayout adContainer;
    NativeAdLayout adLayout;

    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ph_ross_show);

        // The ad is requested only when AdEventLogger reports the social app as installed, and any
        // exception during the load is swallowed.
        if (AdEventLogger.isSocialAppInstalled(this)) {
            AdEventLogger.trackAppsFlyerEvent(this, AdEventLogger.facebookBanKey, "load");
            try {
                bannerAd = new NativeBannerAd(this, "YOUR_PLACEMENT_ID");
                bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        AdEventLogger.trackAppsFlyerEvent(LyRossShowActivity.this, AdEventLogger.facebookBanKey, "success");
                        // Only the ad object this screen created is inflated; a callback for any
                        // other object is ignored.
                        if (bannerAd == null || bannerAd != ad) {
                            return;
                        }
                        // Inflate Native Ad into Container
                        inflateAd(bannerAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                        AdEventLogger.trackAppsFlyerEvent(LyRossShowActivity.this, AdEventLogger.facebookBanKey, "left");
                        // "roseplay" tags click and impression events as coming from this screen.
                        AdEventLogger.logFacebookEvent(LyRossShowActivity.this, AdEventLogger.facebookBanKey, "roseplay", "left");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                        AdEventLogger.trackAppsFlyerEvent(LyRossShowActivity.this, AdEventLogger.facebookBanKey, "show");
                        AdEventLogger.logFacebookEvent(LyRossShowActivity.this, AdEventLogger.facebookBanKey, "roseplay", "show");
                    }
                }).build());
            } catch (Exception e) {
            }
        }

        // Read as an int resource id and defaults to 0 when the extra is missing.
        int photoUrl = getIntent().getIntExtra("roseurl", 0);
        photoView = (ImageView) findViewById(R.id.phrosepic_view);
        // Integer.valueOf makes Glide load by resource id, and DiskCacheStrategy.ALL caches both
        // the source and the transformed image.
        Glide.with(this).load(Integer.valueOf(photoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);

        findViewById(R.id.phrosepic_fin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.phrosepic_real).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a toast and nothing else; no setting is stored.
                Toast.makeText(LyRossShowActivity.this, "success", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the ad's views before destroying the ad, and only when one was created.
        if (null != bannerAd) {
            bannerAd.unregisterView();
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns early if the ad is null, not loaded or invalidated. Otherwise it inflates
     * theme_native_ban into the phrosepic_bann layout and puts a fresh options view in the choices
     * slot. It fills in the text fields and registers the icon, the title and, when present, the
     * call-to-action button for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded()) {
            return;
        }

        if (nativeBannerAd.isAdInvalidated()) {
            return;
        }

        // Clears any earlier registration before registerViewForInteraction is called at the end.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        adLayout = findViewById(R.id.phrosepic_bann);
        LayoutInflater inflater = LayoutInflater.from(LyRossShowActivity.this);
        // Inflate the Ad view.
        adContainer = (LinearLayout) inflater.inflate(R.layout.theme_native_ban, adLayout, false);
        adLayout.addView(adContainer);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(LyRossShowActivity.this, nativeBannerAd, adLayout);
        // Empties the choices container so only this ad's options view remains.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Inflate Native Banner Ad into Container
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action, and the same test
        // decides below whether the button is clickable.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIconView);
        clickableViews.add(nativeAdTitle);
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        nativeBannerAd.registerViewForInteraction(
                adContainer, nativeAdIconView, clickableViews);
    }
}
