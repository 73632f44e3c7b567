/*
 * Shows a grid of call themes beneath a header of two looping local videos, with a Facebook native
 * banner and an AdMob interstitial around it. Theme JSON comes either from a cached preference
 * string or from an HTTP fetch on a worker thread. Both paths post message 3333 to the main-thread
 * handler, which appends parsed items to themeItems and refreshes themeAdapter. Tapping a grid
 * item or a header video starts LiveCallPayActivity and then tries to show the interstitial.
 * Interstitial reloads are throttled through the static lastAdTime, which every instance of the
 * activity shares.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.evvovel.flashscreen.colorthemes.common.CryptoUtil;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.evvovel.flashscreen.colorthemes.callerview.CallGrideView;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;
import com.evvovel.flashscreen.colorthemes.callerview.ThemeItem;
import com.evvovel.flashscreen.colorthemes.reenpter.ThemeAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodCallActivity extends AppCompatActivity {
    private CallGrideView gridView;
    private RelativeLayout videoLayout1;
    private RelativeLayout videoLayout2;
    private MonVideoView videoView1;
    private MonVideoView videoView2;

    /**
     * Backing list handed to themeAdapter, so items the handler appends appear in the grid once
     * notifyDataSetChanged runs; the handler only ever appends to it.
     */
    private List<ThemeItem> themeItems = new ArrayList<>();
    private ThemeAdapter themeAdapter;

    LinearLayout bannerLayout;
    NativeBannerAd nativeBannerAd;
    public InterstitialAd interstitialAd;
    /**
     * Time in milliseconds of the last interstitial load request. It is static, so the 10-second
     * throttle carries across instances of this activity; onCreate sets it before the first load.
     */
    static Long lastAdTime;
    NativeAdLayout nativeAdLayout;

    /**
     * Created during construction on the main thread, so the handler is bound to the main looper
     * and handleMessage runs there even when the message comes from loadThemeData's worker thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An empty or null payload, as from a failed fetch, is skipped. The expected shape is
            // data[].conf[].material with small_image_url, big_image_url and video_url, and each
            // material becomes one ThemeItem.
            if (msg.what == 3333 && !TextUtils.isEmpty((String) msg.obj)) {
                String str = (String) msg.obj;
                try {
                    JSONObject object = new JSONObject(str);
                    JSONArray array = object.optJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray jsonArray = array.optJSONObject(i).optJSONArray("conf");
                        for (int l = 0; l < jsonArray.length(); l++) {
                            JSONObject material = jsonArray.optJSONObject(l).optJSONObject("material");
                            String om1 = material.optString("small_image_url");
                            String om2 = material.optString("big_image_url");
                            String om3 = material.optString("video_url");
                            themeItems.add(new ThemeItem(om1, om2, om3));
                        }
                    }
                    // Cached JSON is posted from onCreate before themeAdapter is assigned; this
                    // works because the message waits in the queue and is handled only after
                    // onCreate returns.
                    themeAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returning false lets Handler.handleMessage run as well, and on a plain Handler that
            // does nothing.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes_call);

        // The native banner is requested only when isSocialAppInstalled reports true; otherwise no
        // banner is loaded or inflated.
        if (AdEventLogger.isSocialAppInstalled(this)) {
            AdEventLogger.trackAppsFlyerEvent(this, AdEventLogger.facebookBanKey, "load");
            try {
                nativeBannerAd = new NativeBannerAd(this, "YOUR_FB_PLACEMENT_ID");
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        AdEventLogger.trackAppsFlyerEvent(PodCallActivity.this, AdEventLogger.facebookBanKey, "success");

                        // Ignores callbacks for any ad object other than the current one.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }
                        // Inflate Native Banner Ad into Container
                        inflateAd(nativeBannerAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        AdEventLogger.logFacebookEvent(PodCallActivity.this, AdEventLogger.facebookBanKey, "pagecall", "left");
                        AdEventLogger.trackAppsFlyerEvent(PodCallActivity.this, AdEventLogger.facebookBanKey, "left");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        AdEventLogger.logFacebookEvent(PodCallActivity.this, AdEventLogger.facebookBanKey, "pagecall", "show");
                        AdEventLogger.trackAppsFlyerEvent(PodCallActivity.this, AdEventLogger.facebookBanKey, "show");
                    }
                };
                // Request an ad
                nativeBannerAd.loadAd(
                        nativeBannerAd.buildLoadAdConfig()
                                .withAdListener(nativeAdListener)
                                .build());
            } catch (Exception ex){

            }
        }


        AdEventLogger.trackAppsFlyerEvent(this, AdEventLogger.adxInterKey, "load");
        // Stamped before the first load, so a tap or ad close within the next 10 seconds does not
        // fire a second request.
        lastAdTime = System.currentTimeMillis();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                long currentTime = System.currentTimeMillis();
                if (lastAdTime != null) {
                    // Reloads only if more than 10,000 ms have passed since the last request. For
                    // example, with the last request at 0 s, a close at 8 s returns without
                    // loading, while a close at 12 s restamps the time and loads a fresh ad.
                    if (Math.abs(currentTime - lastAdTime) <= 1000 * 10) {
                        return;
                    }
                }
                lastAdTime = System.currentTimeMillis();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdEventLogger.trackAppsFlyerEvent(PodCallActivity.this, AdEventLogger.adxInterKey, "left");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdEventLogger.trackAppsFlyerEvent(PodCallActivity.this, AdEventLogger.adxInterKey, "success");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdEventLogger.trackAppsFlyerEvent(PodCallActivity.this, AdEventLogger.adxInterKey, "show");
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        gridView = findViewById(R.id.ph_themecall_grid);
        View headView = LayoutInflater.from(this).inflate(R.layout.themeshead_layout, null);
        videoLayout1 = headView.findViewById(R.id.theme_video_view1);
        videoLayout2 = headView.findViewById(R.id.theme_video_view2);
        videoView1 = headView.findViewById(R.id.ph_theme_video1);
        videoView2 = headView.findViewById(R.id.ph_theme_video2);
        bindVideoView(videoView1, videoLayout1, R.raw.video3);
        bindVideoView(videoView2, videoLayout2, R.raw.video2);

        gridView.addHeaderView(headView);
        // On first launch the flag is cleared and a fetch happens only if a network is connected.
        // If the device is offline then, nothing loads, and the next launch finds no cached JSON
        // and fetches in the else branch.
        if (PrefHelper.readBoolean(this, "funny_isFirst", true)) {
            PrefHelper.saveBoolean(this, "funny_isFirst", false);
            ConnectivityManager connect = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connect.getActiveNetworkInfo();
            boolean aboolean = (info != null && info.isConnected()) ? true : false;
            if (aboolean) {
                loadThemeData();
            }
        } else {
            // Later launches reuse the JSON that loadThemeData cached and fetch again only when
            // the cache is empty; this path does not check connectivity.
            String str = PrefHelper.readString(this, "funny_Jsondata", "");
            if (!TextUtils.isEmpty(str)) {
                Message message = new Message();
                message.what = 3333;
                message.obj = str;
                handler.sendMessage(message);
            } else {
                loadThemeData();
            }
        }

        themeAdapter = new ThemeAdapter(this, themeItems);
        gridView.setAdapter(themeAdapter);
        // Grid taps pass the tapped item's video and photo URLs with funVideoStr set to
        // "videourl", whereas header video taps pass a raw resource id with funVideoStr set to
        // "funVideoStr".
        themeAdapter.listener = new ThemeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent it = new Intent(PodCallActivity.this, LiveCallPayActivity.class);
                it.putExtra("videourl", themeItems.get(position).videoUrl);
                it.putExtra("photourl", themeItems.get(position).photoUrl);
                it.putExtra("funVideoStr", "videourl");
                startActivity(it);
                // Shows the interstitial over the newly started screen if one is loaded; otherwise
                // this may only trigger a throttled reload.
                showInterstitialAd();
            }
        };
        findViewById(R.id.ph_themecall_fin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Decodes the theme data on a worker thread, caches it and hands it to the handler
    private void loadThemeData() {
        // Keeps the network call off the main thread and leaves every list and adapter update to
        // the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The decrypted bytes become the address that httpGet requests.
                byte[] decry = CryptoUtil.decryptBase64("zKwWFHLGIwmRc2nV5Vv2EN0SoMSNhLhcTgm7q1RZLXbzQFQiL2tiJzELa3A6kz4L01ftLqkjG0A1gyfOdgBCKegy2XEtaCiIIR7SooP/uvOLybvdPS4kXgEl6YmMyVWqyv1l+wBrEecxPFUgDVWEyg==".getBytes(), "YOUR_CIPHER_KEY", "87654321");
                String str = CryptoUtil.httpGet(new String(decry));
                // Only a non-empty response replaces the cache, so a failed fetch keeps earlier
                // data. The message is sent either way, and the handler ignores an empty payload.
                if(!TextUtils.isEmpty(str)){
                    PrefHelper.saveString(PodCallActivity.this, "funny_Jsondata", str);
                }
                Message message = new Message();
                message.what = 3333;
                message.obj = str;
                handler.sendMessage(message);
            }
        }.start();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Nothing is shown if the ad is missing, not yet loaded or invalidated.
        if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded()) {
            return;
        }

        if(nativeBannerAd.isAdInvalidated()){
            return;
        }

        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.ph_themecall_bann);
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching to the container, then added explicitly with addView.
        bannerLayout = (LinearLayout) inflater.inflate(R.layout.theme_native_ban, nativeAdLayout, false);
        nativeAdLayout.addView(bannerLayout);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = bannerLayout.findViewById(R.id.ad_choices_container);
        // Any previous content of the choices container is removed, and the AdOptionsView is
        // inserted at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = bannerLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerLayout.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = bannerLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the icon, title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIconView);
        clickableViews.add(nativeAdTitle);
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        // Binds the whole banner for impression tracking, using the icon view for the ad image;
        // only the views in the list respond to clicks.
        nativeBannerAd.registerViewForInteraction(bannerLayout, nativeAdIconView, clickableViews);
    }

    private void bindVideoView(final MonVideoView view,final RelativeLayout videoLayout1, final int resId) {
        // An android.resource URI built from the package name and the raw id lets the video view
        // load the clip from res/raw.
        String url = "android.resource://" + getPackageName() + "/" + resId;
        view.setVideoURI(Uri.parse(url));
        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With looping on, completion is not normally reached, and the completion listener
                // restarts playback if it is.
                mp.setLooping(true);
                mp.start();
            }
        });
        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                view.start();
            }
        });
        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener, which would restart the failed video.
                mp.reset();
                stopVideo(view);
                return true;
            }
        });
        videoLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PodCallActivity.this, LiveCallPayActivity.class);
                it.putExtra("phcallRaw", resId);
                it.putExtra("funVideoStr", "funVideoStr");
                startActivity(it);
                showInterstitialAd();
            }
        });
    }

    /**
     * Catches any exception so that a failure stopping the first view in onDestroy does not
     * prevent stopping the second.
     */
    private static void stopVideo(MonVideoView monVideoView) {
        try {
            monVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before destroy releases the banner's view bindings.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        super.onDestroy();
        stopVideo(videoView1);
        stopVideo(videoView2);
    }


    public final void showInterstitialAd() {
        // Shows a ready ad; otherwise requests a new one under the same 10-second throttle as
        // onAdClosed, so a tap 3 s after the last request does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            long currentTime = System.currentTimeMillis();
            if (lastAdTime != null) {
                if (Math.abs(currentTime - lastAdTime) <= 1000 * 10) {
                    return;
                }
            }
            lastAdTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
}
