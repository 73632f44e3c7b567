/*
 * Shows a looping preview video for a call-screen theme above an endlessly swinging call icon and,
 * optionally, a native banner ad, and lets the user apply the theme. onCreate reads two intent
 * extras: "funVideoStr" chooses between a bundled raw resource played in videoView and a file path
 * played in pyVideoView, and "fuDownVideoStr" carries that resource id or path. The banner ad is
 * requested only when AdEventLogger reports a social app installed, and its listener logs events
 * and hands the loaded ad to inflateAd. The download button asks to become the default dialer and
 * stores the video type and source through PrefHelper.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.app.role.RoleManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.common.AdEventLogger;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;

import java.util.ArrayList;
import java.util.List;

public class FunDownPayActivity extends AppCompatActivity {

    /**
     * Plays a bundled raw resource; visible only when the "funVideoStr" extra equals
     * "funVideoStr".
     */
    MonVideoView videoView;

    /**
     * Plays the path mode video; onPause and onResume act on this view in both modes.
     */
    private MonVideoView pyVideoView;
    NativeBannerAd nativeBannerAd;
    NativeAdLayout adLayout;
    LinearLayout adView;
    private ImageView callButton;
    private ImageView downloadButton;
    /**
     * Set only in onCreate's path branch; it makes onResume run setupPyVideo again.
     */
    private boolean pyVideoMode = false;
    /**
     * Kept so onDestroy can stop the endless swing started in onCreate.
     */
    private YoYo.YoYoString callButtonSwing;

    /**
     * Sets the source and then the listeners. On prepare the player loops and starts. On error it
     * resets and stops, and returning true marks the error as handled so MediaPlayer does not also
     * call onCompletion.
     */
    private void setupPyVideo() {
        if (this.pyVideoView == null) return;
        // In this mode the extra is read as a String; in resource mode the same key holds an int.
        this.pyVideoView.setVideoPath(getIntent().getStringExtra("fuDownVideoStr"));
        this.pyVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public final void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        // Restarts playback if completion is ever reported, a second guard beside looping.
        this.pyVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public final void onCompletion(MediaPlayer mp) {
                FunDownPayActivity.this.pyVideoView.start();
            }
        });
        this.pyVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public final boolean onError(MediaPlayer mp, int i, int i2) {
                mp.reset();
                FunDownPayActivity.this.stopPyVideo();
                return true;
            }
        });
    }

    /**
     * Exceptions are printed and swallowed, so the error listener and onDestroy carry on.
     */
    private void stopPyVideo() {
        try {
            this.pyVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ph_down_pay);
        // When this check fails, no ad is requested and nativeBannerAd stays null, which onDestroy
        // relies on.
        if (AdEventLogger.isSocialAppInstalled(this)) {
            AdEventLogger.trackAppsFlyerEvent(this, AdEventLogger.facebookBanKey, "load");
            try {
                nativeBannerAd = new NativeBannerAd(this, "YOUR_PLACEMENT_ID");
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Logged before the check below, so the "success" count also includes ads
                        // that are not shown.
                        AdEventLogger.trackAppsFlyerEvent(FunDownPayActivity.this, AdEventLogger.facebookBanKey, "success");
                        // Only show the ad that belongs to the current request
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }

                        FunDownPayActivity.this.inflateAd(nativeBannerAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                        AdEventLogger.trackAppsFlyerEvent(FunDownPayActivity.this, AdEventLogger.facebookBanKey, "left");
                        // Clicks go to both trackers with label "left" and tag "downplay";
                        // impressions below use "show".
                        AdEventLogger.logFacebookEvent(FunDownPayActivity.this, AdEventLogger.facebookBanKey, "downplay", "left");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                        AdEventLogger.trackAppsFlyerEvent(FunDownPayActivity.this, AdEventLogger.facebookBanKey, "show");
                        AdEventLogger.logFacebookEvent(FunDownPayActivity.this, AdEventLogger.facebookBanKey, "downplay", "show");
                    }
                };

                // load config
                NativeBannerAd.NativeLoadAdConfig config = nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build();

                // Load the Native Ad into memory
                nativeBannerAd.loadAd(config);
            } catch (Exception e) {
            }
        }

        this.videoView = (MonVideoView) findViewById(R.id.ph_down_video);
        this.pyVideoView = (MonVideoView) findViewById(R.id.ph_down_pyvideo);
        this.callButton = (ImageView) findViewById(R.id.ph_down_call);
        this.downloadButton = (ImageView) findViewById(R.id.ph_down_down);
        // Only the exact string "funVideoStr" selects resource mode; a missing (null) or different
        // extra selects path mode.
        if ("funVideoStr".equals(getIntent().getStringExtra("funVideoStr"))) {
            this.pyVideoView.setVisibility(View.GONE);
            this.videoView.setVisibility(View.VISIBLE);
            this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + getIntent().getIntExtra("fuDownVideoStr", R.raw.video4)));
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.start();
                }
            });
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mp) {
                    FunDownPayActivity.this.videoView.start();
                }
            });
            // Unlike path mode, the error handler only stops this view and reports the error as
            // handled.
            this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public final boolean onError(MediaPlayer mp, int i, int i2) {
                    mp.reset();
                    try {
                        FunDownPayActivity.this.videoView.stopPlayback();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            });
        } else {
            this.pyVideoView.setVisibility(View.VISIBLE);
            this.videoView.setVisibility(View.GONE);
            this.pyVideoMode = true;
            setupPyVideo();
        }
        // repeat(-1) makes the 1000 ms swing repeat indefinitely until onDestroy stops it.
        callButtonSwing = YoYo.with(Techniques.Swing).duration(1000).repeat(-1).playOn(this.callButton);
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays false below API 23, where the default dialer is not queried.
                boolean isDefault = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
                    // Both the service and the reported package can be null, so both are checked
                    // before the comparison.
                    if (telecomManager != null && telecomManager.getDefaultDialerPackage() != null) {
                        isDefault = telecomManager.getDefaultDialerPackage().equals(getPackageName());
                    }
                }


                if (!isDefault) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From Q on, the dialer role is requested through RoleManager with request
                        // code 1. On M to P, ACTION_CHANGE_DEFAULT_DIALER is sent with this
                        // package name in a new task.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            RoleManager roleManager = getSystemService(RoleManager.class);
                            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // Below M the click ends here, so nothing is saved.
                        return;
                    }
                } else {

                    // Already the default dialer: the toast is shown, then the choice is saved
                    // below.
                    Toast.makeText(FunDownPayActivity.this,"success",Toast.LENGTH_LONG).show();
                }


                // Reached right after the dialer request is launched as well as when already
                // default, so the choice is stored before the user answers. The stored type is the
                // raw extra and may be null.
                PrefHelper.saveString(FunDownPayActivity.this, "funny_videotype", getIntent().getStringExtra("funVideoStr"));
                if ("funVideoStr".equals(getIntent().getStringExtra("funVideoStr"))) {
                    // Both branches write "funny_videopath": an int resource id here, a String
                    // path below. The value's type therefore follows "funny_videotype".
                    PrefHelper.saveInt(FunDownPayActivity.this, "funny_videopath", getIntent().getIntExtra("fuDownVideoStr", R.raw.video4));
                } else {
                    PrefHelper.saveString(FunDownPayActivity.this, "funny_videopath", getIntent().getStringExtra("fuDownVideoStr"));
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Always assigned in onCreate, so it is stopped without a null check.
        callButtonSwing.stop();
        // Null when no social app was found or when the constructor threw inside the try.
        if (nativeBannerAd != null) {
            // Unregistering drops the ad's view bindings before destroy releases the ad.
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        super.onDestroy();
        stopPyVideo();
    }


    /**
     * Returns early if the ad is null, not loaded or invalidated. unregisterView clears any
     * earlier binding before the new views are registered.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        if (nativeBannerAd == null) return;
        if (!nativeBannerAd.isAdLoaded()) return;
        if (nativeBannerAd.isAdInvalidated()) return;
        nativeBannerAd.unregisterView();

        adLayout = (NativeAdLayout) findViewById(R.id.ph_down_bann);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the cast gets the LinearLayout root, then added to
        // ph_down_bann explicitly.
        adView = (LinearLayout) inflater.inflate(R.layout.theme_native_ban, adLayout, false);
        adLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // removeAllViews leaves exactly one AdOptionsView, at index 0, in the container.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Clickable areas of the ad
        List<View> clickableViews = new ArrayList<>();
        // The icon and title are always clickable; the call-to-action is clickable only when the
        // ad has one.
        clickableViews.add(nativeAdIconView);
        clickableViews.add(nativeAdTitle);
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        // Binding the icon and clickable views lets the SDK handle clicks and impressions, which
        // drive onAdClicked and onLoggingImpression.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // canPause avoids pausing a view that cannot be paused.
        if (this.pyVideoView.canPause()) this.pyVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes pyVideoView when it is not playing. In path mode, setupPyVideo then resets the
        // path and listeners, so onPrepared starts playback again.
        if (!this.pyVideoView.isPlaying()) this.pyVideoView.resume();
        if (this.pyVideoMode) setupPyVideo();
    }
}
