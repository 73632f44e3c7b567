/*
 * Shows a three-column grid of twelve caller items and, on a tap, opens LyRossShowActivity with
 * the chosen item's number while trying to show an interstitial. onCreate wires everything in
 * order: an optional Facebook native banner, then a Google interstitial, then the list, the
 * adapter and the click handlers. The native banner is loaded only when
 * AdEventLogger.isSocialAppInstalled returns true, and inflateAd puts it on screen once its
 * listener reports the load. The interstitial reloads under a 10-second throttle kept in the
 * static lastInterstitialTime, which both the close listener and the item click handler read and
 * update.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.common.AdEventLogger;
import com.evvovel.flashscreen.colorthemes.callerview.CallerItem;
import com.evvovel.flashscreen.colorthemes.reenpter.CallerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class CrtRoseActivity extends AppCompatActivity {

    private RecyclerView recycler;
    private CallerAdapter adapter;
    NativeBannerAd nativeBannerAd;
    LinearLayout nativeBannerView;
    NativeAdLayout bannerLayout;
    public InterstitialAd interstitialAd;
    /**
     * Time in milliseconds of the latest interstitial load request. It is static, so every
     * instance of this activity shares it, and it is null only before the first onCreate stamps
     * it.
     */
    static Long lastInterstitialTime = null;
    /**
     * Backing list handed to CallerAdapter. The positions reported by the click listener index
     * straight into it, so its order must match what the adapter shows.
     */
    private List<CallerItem> callers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ph_rose);


        // The banner path runs only when this check passes. Any exception thrown while building or
        // starting the load is swallowed, so the screen still opens without a banner.
        if (AdEventLogger.isSocialAppInstalled(this)) {
            AdEventLogger.trackAppsFlyerEvent(this, AdEventLogger.facebookBanKey, "load");
            try {
                this.nativeBannerAd = new NativeBannerAd(this, "YOUR_PLACEMENT_ID");
                this.nativeBannerAd.loadAd(this.nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    public void onMediaDownloaded(Ad ad) {
                    }

                    public void onError(Ad ad, AdError adError) {
                    }

                    // The identity check drops a callback for any ad object other than the one
                    // held in the field, so only the current banner is inflated.
                    public void onAdLoaded(Ad ad) {
                        AdEventLogger.trackAppsFlyerEvent(CrtRoseActivity.this, AdEventLogger.facebookBanKey, "success");
                        if (CrtRoseActivity.this.nativeBannerAd != null) {
                            if (CrtRoseActivity.this.nativeBannerAd != ad) {
                                return;
                            }
                            CrtRoseActivity.this.inflateAd(CrtRoseActivity.this.nativeBannerAd);
                        }
                    }

                    public void onAdClicked(Ad ad) {
                        AdEventLogger.trackAppsFlyerEvent(CrtRoseActivity.this, AdEventLogger.facebookBanKey, "left");
                        AdEventLogger.logFacebookEvent(CrtRoseActivity.this, AdEventLogger.facebookBanKey, "pagerose", "left");
                    }

                    public void onLoggingImpression(Ad ad) {
                        AdEventLogger.trackAppsFlyerEvent(CrtRoseActivity.this, AdEventLogger.facebookBanKey, "show");
                        AdEventLogger.logFacebookEvent(CrtRoseActivity.this, AdEventLogger.facebookBanKey, "pagerose", "show");

                    }
                }).build());
            } catch (Exception e) {
            }
        }

        // Stamping lastInterstitialTime here marks the initial load, so a reload attempted from
        // onAdClosed or from an item tap within the next 10 seconds is skipped.
        AdEventLogger.trackAppsFlyerEvent(this, AdEventLogger.adxInterKey, "load");
        lastInterstitialTime = System.currentTimeMillis();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_ROSE");
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                AdEventLogger.trackAppsFlyerEvent(CrtRoseActivity.this, AdEventLogger.adxInterKey, "success");
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            public void onAdOpened() {
                super.onAdOpened();
                AdEventLogger.trackAppsFlyerEvent(CrtRoseActivity.this, AdEventLogger.adxInterKey, "show");

            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdEventLogger.trackAppsFlyerEvent(CrtRoseActivity.this, AdEventLogger.adxInterKey, "left");

            }

            public void onAdImpression() {
                super.onAdImpression();
            }

            // Requests the next ad after dismissal, but not if a load was requested within the
            // last 10000 ms. For example, with the last load at t=0, a close at t=7000 gives 7000
            // <= 10000 and returns. A close at t=12000 reloads and restamps the time. Math.abs
            // also makes the test skip when the clock has moved back by less than 10 seconds.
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

        callers.add(new CallerItem(R.drawable.phone1,"001-555-010-0001"));
        callers.add(new CallerItem(R.drawable.phone2,"001-555-010-0002"));
        callers.add(new CallerItem(R.drawable.phone3,"001-555-010-0003"));
        callers.add(new CallerItem(R.drawable.phone4,"001-555-010-0004"));
        callers.add(new CallerItem(R.drawable.phone5,"001-555-010-0005"));
        callers.add(new CallerItem(R.drawable.phone6,"02-555-5555"));
        callers.add(new CallerItem(R.drawable.phone7,"09-555-5555"));
        callers.add(new CallerItem(R.drawable.phone8,"001-555-010-0006"));
        callers.add(new CallerItem(R.drawable.phone9,"004-555-010-0006"));
        callers.add(new CallerItem(R.drawable.phone10,"004-555-010-0006"));
        callers.add(new CallerItem(R.drawable.phone11,"004-555-010-0006"));
        callers.add(new CallerItem(R.drawable.phone12,"004-555-010-0006"));


        recycler = findViewById(R.id.phrose_recycle);

        // Three columns with vertical scrolling, so the twelve items fill four rows. Nested
        // scrolling is turned off so the RecyclerView takes no part in nested scrolling with an
        // enclosing scrolling parent.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setNestedScrollingEnabled(false);



        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);


        // Adds 20 px of space at the left and bottom of every cell.
        recycler.addItemDecoration(new CrtRoseActivity.SpacingDecoration());

        adapter = new CallerAdapter(callers, CrtRoseActivity.this);
        recycler.setAdapter(adapter);
        // The listener is assigned after setAdapter, and the position it receives indexes callers
        // directly.
        adapter.listener = new CallerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                 // The target screen is started first, and an interstitial that is already loaded
                 // is shown over it. Otherwise a throttled reload is requested so a later tap may
                 // find one ready.
                 Intent is = new Intent(CrtRoseActivity.this,LyRossShowActivity.class);
                is.putExtra("roseurl", callers.get(position).number);
                startActivity(is);
                if (CrtRoseActivity.this.interstitialAd != null && CrtRoseActivity.this.interstitialAd.isLoaded()) {
                    CrtRoseActivity.this.interstitialAd.show();
                    return;
                }
                long a = System.currentTimeMillis();
                if (lastInterstitialTime != null && Math.abs(a - lastInterstitialTime) <= 10000) {//10s
                    return;
                }
                lastInterstitialTime = System.currentTimeMillis();
                CrtRoseActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());


            }
        };
        findViewById(R.id.phrose_fin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaches the banner's registered views and frees the ad before the activity is torn
        // down. This is skipped when no banner was created.
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.unregisterView();
            this.nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fills the phrose_bann container with the banner layout. It does nothing unless the ad is
     * non-null, loaded and not invalidated.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        if (nativeBannerAd != null) {
            if (nativeBannerAd.isAdLoaded()) {
                if (!nativeBannerAd.isAdInvalidated()) {
                    // Clears any earlier view registration before binding the ad to the newly
                    // inflated layout.
                    nativeBannerAd.unregisterView();
                    this.bannerLayout = findViewById(R.id.phrose_bann);
                    // The layout is inflated with attachToRoot false and then added explicitly, so
                    // each call appends another banner view to the container.
                    this.nativeBannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.theme_native_ban, this.bannerLayout, false);
                    this.bannerLayout.addView(this.nativeBannerView);
                    // The AdChoices view replaces whatever the container held and sits at index 0.
                    RelativeLayout relativeLayout = (RelativeLayout) this.nativeBannerView.findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.bannerLayout);
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adOptionsView, 0);
                    TextView textView = (TextView) this.nativeBannerView.findViewById(R.id.native_ad_title);
                    TextView textView2 = (TextView) this.nativeBannerView.findViewById(R.id.native_ad_social_context);
                    TextView textView3 = (TextView) this.nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
                    AdIconView adIconView = (AdIconView) this.nativeBannerView.findViewById(R.id.native_icon_view);
                    Button button = (Button) this.nativeBannerView.findViewById(R.id.native_ad_call_to_action);
                    button.setText(nativeBannerAd.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space in the row when the ad
                    // has no call to action.
                    button.setVisibility(nativeBannerAd.hasCallToAction()?View.VISIBLE:View.INVISIBLE);
                    textView.setText(nativeBannerAd.getAdvertiserName());
                    textView2.setText(nativeBannerAd.getAdSocialContext());
                    textView3.setText(nativeBannerAd.getSponsoredTranslation());
                    // Only these views become clickable for the ad: the icon, the title and, when
                    // a call to action exists, the button. The sponsored label and the social
                    // context stay inert.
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

    /**
     * Adds fixed offsets only on the left and bottom of every item, so items get no top or right
     * spacing and the first row sits against the top edge.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 20;

        public SpacingDecoration() {
        }

        @Override
        public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            rect.left = this.spacing;
            rect.bottom = this.spacing;
        }
    }
}
