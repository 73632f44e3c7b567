/*
 * Builds a page that plays two looping bundled videos in a grid header, lists stored videos from
 * VideoFileHelper.queryVideos below them, and shows a Facebook native banner and an AdMob
 * interstitial. Tapping either header video or any grid item opens FunDownPayActivity with the
 * chosen video and then calls showInterstitialAd. Interstitial requests share the static
 * lastAdShownMillis, so onCreate, showInterstitialAd and the close callback together make at most
 * one new request per ten seconds. onDestroy releases the banner and stops both videos.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.evvovel.flashscreen.colorthemes.callerview.CallGrideView;
import com.evvovel.flashscreen.colorthemes.callerview.CallerInfo;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;
import com.evvovel.flashscreen.colorthemes.common.AdEventLogger;
import com.evvovel.flashscreen.colorthemes.common.VideoFileHelper;
import com.evvovel.flashscreen.colorthemes.reenpter.DownItemAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class WrpDownActivity extends AppCompatActivity {
    /**
     * Created and first loaded in onCreate; showInterstitialAd and the close listener use it
     * afterwards, so both depend on onCreate having run.
     */
    public InterstitialAd interstitialAd;

    private CallGrideView themeGrid;
    private MonVideoView videoView1;
    private MonVideoView videoView2;
    private RelativeLayout videoLayout1;
    private RelativeLayout videoLayout2;
    /**
     * Adapter over the queried video list; its listener is assigned in onCreate right after it is
     * set on the grid.
     */
    private DownItemAdapter themeAdapter;
    /**
     * Row inflated by inflateAd and added into adContainer, which inflateAd also looks up.
     */
    LinearLayout nativeBannerView;
    NativeAdLayout adContainer;
    /**
     * Set only when AdEventLogger.isSocialAppInstalled passes and construction does not throw;
     * otherwise it stays null, which onDestroy checks.
     */
    NativeBannerAd nativeBannerAd;

    // 设置视频循环播放及点击跳转
    private void setupVideo(final MonVideoView videoView, final RelativeLayout videoLayout,
                            final int resId) {
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + resId));
        // Looping is set in the prepared callback because the MediaPlayer is only handed over once
        // the video is prepared; start then begins playback with no user input.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);  // 设置循环播放
            mp.start();
        });

        // Restarts playback on completion, a second path that keeps the video running besides
        // setLooping.
        videoView.setOnCompletionListener(mp -> videoView.start());

        // Returning true marks the error as handled, so VideoView shows no error dialog; the
        // player is reset and playback stopped, leaving the view idle.
        videoView.setOnErrorListener((mp, what, extra) -> {
            mp.reset();
            stopVideo(videoView);
            return true;
        });

        // The whole layout is the tap target. Here fuDownVideoStr carries the int resource id,
        // while grid taps put the item's phone value under the same key; funVideoStr
        // ("funVideoStr" here, "video" there) tells the two cases apart.
        videoLayout.setOnClickListener(p1 -> {
            Intent intent = new Intent(WrpDownActivity.this, FunDownPayActivity.class);
            intent.putExtra("fuDownVideoStr", resId);
            intent.putExtra("funVideoStr", "funVideoStr");
            startActivity(intent);
            // Runs after startActivity; when no ad is loaded this only triggers a throttled
            // reload.
            showInterstitialAd();
        });
    }

    /**
     * Shared by onDestroy and the error listener. Any exception from stopPlayback is printed and
     * swallowed, so in onDestroy the second video is still stopped if the first throws.
     */
    private static void stopVideo(MonVideoView videoView) {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Time of the last interstitial load request, null until the first one. It is static, so every
     * instance of this activity shares it and it outlives recreation within the process.
     */
    static Long lastAdShownMillis;

    /**
     * Shows the interstitial when one is loaded; otherwise requests a new one unless the last
     * request was at most ten seconds ago.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // 距离上次请求不足十秒则不重新加载
            long nowTime = System.currentTimeMillis();
            // 10 * 1000 ms = 10000. With a request at t=0, a call at t=4000 returns here (|4000|
            // <= 10000), while one at t=12000 goes on to load. Math.abs makes a clock set
            // backwards count as recent too.
            if (lastAdShownMillis != null && Math.abs(nowTime - lastAdShownMillis) <= 10 * 1000) {
                return;
            }
            // Stamped before loading so another call in the same window is throttled while this
            // request is still pending.
            lastAdShownMillis = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes_down);
        // The native banner is only attempted when AdEventLogger.isSocialAppInstalled is true. Any
        // exception while building it is ignored, and the page carries on without a banner.
        if (AdEventLogger.isSocialAppInstalled(this)) {
            // Each banner stage is reported under facebookBanKey with a label: "load" here, then
            // "success", "left" and "show" from the listener below.
            AdEventLogger.trackAppsFlyerEvent(WrpDownActivity.this,AdEventLogger.facebookBanKey,"load");
            try {
                nativeBannerAd = new NativeBannerAd(WrpDownActivity.this, "YOUR_FACEBOOK_PLACEMENT_ID");
                nativeBannerAd.loadAd(
                        nativeBannerAd.buildLoadAdConfig()
                                .withAdListener(new NativeAdListener() {
                                    @Override
                                    public void onMediaDownloaded(Ad ad) {

                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        AdEventLogger.trackAppsFlyerEvent(WrpDownActivity.this,AdEventLogger.facebookBanKey,"success");
                                        // Ignores callbacks for any ad other than the one this
                                        // activity holds; only that instance is inflated.
                                        if (nativeBannerAd == null) {
                                            return;
                                        }
                                        if (nativeBannerAd != ad) {
                                            return;
                                        }
                                        inflateAd(nativeBannerAd);

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        AdEventLogger.logFacebookEvent(WrpDownActivity.this,AdEventLogger.facebookBanKey,"pagedown","left");
                                        AdEventLogger.trackAppsFlyerEvent(WrpDownActivity.this,AdEventLogger.facebookBanKey,"left");

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        AdEventLogger.logFacebookEvent(WrpDownActivity.this,AdEventLogger.facebookBanKey,"pagedown","show");
                                        AdEventLogger.trackAppsFlyerEvent(WrpDownActivity.this,AdEventLogger.facebookBanKey,"show");
                                    }
                                })
                                .build()
                );
            } catch (Exception e) {

            }
        }

        // Interstitial stages are reported under adxInterKey: "load" here, then "success", "show"
        // and "left" from the listener.
        AdEventLogger.trackAppsFlyerEvent(this,AdEventLogger.adxInterKey,"load");
        // Stamps the request time, so showInterstitialAd and onAdClosed skip reloading for ten
        // seconds after this first load.
        lastAdShownMillis = System.currentTimeMillis();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdEventLogger.trackAppsFlyerEvent(WrpDownActivity.this,AdEventLogger.adxInterKey,"success");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // 距离上次请求不足十秒则不重新加载
                long nowTime = System.currentTimeMillis();
                // Same ten-second throttle as showInterstitialAd. An ad closed within ten seconds
                // of the last request leaves nothing loading, and the next showInterstitialAd
                // after the window makes the request instead.
                if (lastAdShownMillis != null && Math.abs(nowTime - lastAdShownMillis) <= 10 * 1000) {
                    return;
                }
                lastAdShownMillis = System.currentTimeMillis();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdEventLogger.trackAppsFlyerEvent(WrpDownActivity.this,AdEventLogger.adxInterKey,"left");

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdEventLogger.trackAppsFlyerEvent(WrpDownActivity.this,AdEventLogger.adxInterKey,"show");

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        themeGrid = findViewById(R.id.themesdown_grid);

        // 顶部填充
        View gridHeader = LayoutInflater.from(this).inflate(R.layout.lovedownhead_layout, null);
        videoLayout1 = gridHeader.findViewById(R.id.themes_video_view1);
        videoLayout2 = gridHeader.findViewById(R.id.themes_video_view2);

        videoView1 = gridHeader.findViewById(R.id.themes_video1);
        videoView2 = gridHeader.findViewById(R.id.themes_video2);

        // The header videos play R.raw.video1 and R.raw.video4, and the same ids travel in their
        // click intents.
        setupVideo(videoView1, videoLayout1, R.raw.video1);
        setupVideo(videoView2, videoLayout2, R.raw.video4);

        themeGrid.addHeaderView(gridHeader);

        // The list is captured by the click lambda below. DownItemAdapter reports its own row
        // index, not the grid position that counts the header, so items.get(position) stays
        // aligned with the tapped row.
        List<CallerInfo> items = VideoFileHelper.queryVideos(VideoFileHelper.getDatabase(this,true));
        themeAdapter = new DownItemAdapter(WrpDownActivity.this, items);
        themeGrid.setAdapter(themeAdapter);

        themeAdapter.listener = position -> {
            Intent intent = new Intent(WrpDownActivity.this, FunDownPayActivity.class);
            intent.putExtra("fuDownVideoStr", items.get(position).phone);
            intent.putExtra("funVideoStr", "video");
            startActivity(intent);
            showInterstitialAd();
        };


        findViewById(R.id.themesdown_fin).setOnClickListener(view -> finish());

        // Opens the privacy page in whichever app handles ACTION_VIEW for that URI.
        findViewById(R.id.themesdown_pricy).setOnClickListener(p1 -> {
            String url = "https://policy.example/privacy";
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    /**
     * Builds the banner inside themesdown_bann from a loaded ad. It returns early when the ad is
     * null, not loaded or invalidated. Otherwise it unregisters any earlier view binding, inflates
     * theme_native_ban into the container, adds the AdChoices view, fills in the texts, and
     * registers the icon, the title and, when present, the button as click targets.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // 填充原生横幅广告视图
        if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded()) {
            return;
        }
        if (nativeBannerAd.isAdInvalidated()) {
            return;
        }
        nativeBannerAd.unregisterView();

        // 将视图添加到UI中
        adContainer = findViewById(R.id.themesdown_bann);

        LayoutInflater inflater = LayoutInflater.from(WrpDownActivity.this);
        // attachToRoot is false so the container's layout params apply while the view is added
        // explicitly on the next line; each call appends one more banner view.
        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.theme_native_ban, adContainer, false);
        adContainer.addView(nativeBannerView);

        // 添加广告选项视图
        RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(WrpDownActivity.this, nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        // Cleared first so the container holds only this AdOptionsView, at index 0.
        adChoicesContainer.addView(adOptionsView, 0);

        // 获取广告布局中的各个视图
        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);

        // 将广告内容设置到视图上
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // 注册广告交互，图标、标题和行动按钮可点击
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIconView);
        clickableViews.add(nativeAdTitle);
        // The button becomes a click target only when it is shown, matching the visibility rule
        // above.
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        nativeBannerAd.registerViewForInteraction(nativeBannerView, nativeAdIconView, clickableViews);
    }
    /**
     * The banner is unregistered and destroyed before super.onDestroy, and the videos are stopped
     * after it.
     */
    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        super.onDestroy();
        stopVideo(videoView1);
        stopVideo(videoView2);
    }
}
