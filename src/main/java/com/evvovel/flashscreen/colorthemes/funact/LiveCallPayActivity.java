/*
 * Previews a call-screen video and lets the user download it and apply it as the call background.
 * In onCreate the intent picks the mode. A "funVideoStr" extra plays a bundled raw resource.
 * Otherwise the "videourl" extra is cut down to a file name: if a stored flag marks that file as
 * downloaded, the local copy plays, and if not, a poster image and a download button are shown.
 * The download button asks for storage permission and then opens ReyDownActivity for a result,
 * after which onActivityResult switches to playback. The apply button asks for the default dialer
 * role and saves the chosen video type and path, while a native banner ad loads on its own and is
 * inflated when ready.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.evvovel.flashscreen.colorthemes.common.DownloadTracker;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.evvovel.flashscreen.colorthemes.common.VideoFileHelper;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;

import java.util.ArrayList;
import java.util.List;

public class LiveCallPayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Write access to shared storage is the only permission checked before a download. The same
     * array goes to both the check and the request, so the two stay in step.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Set only when the social app check in onCreate passes and stays null otherwise, which both
     * the load callback and onDestroy test for.
     */
    NativeBannerAd bannerAd;
    LinearLayout adContainer;
    NativeAdLayout adLayout;

    MonVideoView videoView;
    private ImageView posterView, downloadButton, applyButton, callButton;
    /**
     * videoUrl is the remote address, videoFileName its last path segment and fullPath the
     * download directory. Playback and the saved apply path join fullPath and videoFileName with
     * no separator between them, so any slash has to come from fullPath itself.
     */
    private String videoUrl, videoFileName, fullPath;
    /**
     * Holds the downloaded flag for videoFileName as read once in onCreate; nothing here updates
     * it after a download finishes.
     */
    private boolean isVideo;
    private Intent downloadIntent;
    /**
     * Kept so onDestroy can stop the endless swing; every path through onCreate assigns it, either
     * before the early return or at the end.
     */
    private YoYo.YoYoString callButtonSwing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ph_call_pay);

        // The banner is requested only when AdEventLogger reports the social app as installed. Any
        // exception while building or loading is swallowed, so bannerAd may be set yet never
        // shown.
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
                        AdEventLogger.trackAppsFlyerEvent(LiveCallPayActivity.this, AdEventLogger.facebookBanKey, "success");
                        // Ignores callbacks for any ad object other than the current bannerAd, so
                        // only the ad this screen asked for is inflated.
                        if (bannerAd == null || bannerAd != ad) {
                            return;
                        }
                        // Inflate Native Ad into Container
                        inflateAd(bannerAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                        AdEventLogger.trackAppsFlyerEvent(LiveCallPayActivity.this, AdEventLogger.facebookBanKey, "left");
                        // The "callplay" label tags click and impression events as coming from
                        // this screen.
                        AdEventLogger.logFacebookEvent(LiveCallPayActivity.this, AdEventLogger.facebookBanKey, "callplay", "left");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                        AdEventLogger.trackAppsFlyerEvent(LiveCallPayActivity.this, AdEventLogger.facebookBanKey, "show");
                        AdEventLogger.logFacebookEvent(LiveCallPayActivity.this, AdEventLogger.facebookBanKey, "callplay", "show");
                    }
                }).build());
            } catch (Exception e) {
            }
        }

        videoView = (MonVideoView) findViewById(R.id.phplay_payview);
        posterView = (ImageView) findViewById(R.id.phplay_imgview);
        applyButton = (ImageView) findViewById(R.id.phplay_apply);
        downloadButton = (ImageView) findViewById(R.id.phplay_down);
        callButton = (ImageView) findViewById(R.id.phplay_call);

        downloadButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // The extra is compared with its own key name, so only the exact value "funVideoStr"
        // selects bundled mode. A missing extra gives null and falls to the download branch.
        if ("funVideoStr".equals(getIntent().getStringExtra("funVideoStr"))) {
            downloadButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            // Builds an android.resource URI from the "phcallRaw" resource id, falling back to
            // R.raw.video2 when that extra is absent.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" +
                    getIntent().getIntExtra("phcallRaw", R.raw.video2)));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping is set before start so the preview repeats, and the completion
                    // listener below restarts the view as well.
                    mp.setLooping(true);
                    mp.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resets the player and stops the view, returning true to mark the error as
                    // handled so MediaPlayer does not follow it with a completion callback.
                    mp.reset();
                    stopVideo();
                    return true;
                }
            });
        } else {
            videoUrl = getIntent().getStringExtra("videourl");
            if (!TextUtils.isEmpty(videoUrl)) {
                // Keep only the file name after the last slash
                StringBuffer sb = new StringBuffer(videoUrl);
                // Example: for "a/b/clip.mp4", lastIndexOf returns 3, so deleting 0 to 4 leaves
                // "clip.mp4". A string with no slash gives -1, so delete(0, 0) keeps the whole
                // string.
                sb.delete(0, sb.lastIndexOf("/") + 1);
                videoFileName = sb.toString();

                // The directory looked up under "fullflash" is reused by startDownload and by the
                // path the apply button saves.
                fullPath = DownloadTracker.getDirectory("fullflash");
                // The file name itself is the preference key, defaulting to false, so a file
                // counts as downloaded only after playVideo has stored true under that name.
                isVideo = PrefHelper.readBoolean(this, videoFileName, false);
                if (isVideo) {
                    playVideo(fullPath, videoFileName);
                    callButtonSwing = YoYo.with(Techniques.Swing).duration(1000).repeat(-1).playOn(callButton);
                    // Returning here skips both the poster fallback and the second swing at the
                    // end of onCreate, so only one animation runs.
                    return;
                }
            }
            // Reached when the URL is empty or the file is not marked downloaded. It shows the
            // poster and the download button and hides the video view and the apply button.
            downloadButton.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            posterView.setVisibility(View.VISIBLE);
            loadPhoto();
        }
        // One-second swing with repeat -1, which keeps it running until onDestroy stops it.
        callButtonSwing = YoYo.with(Techniques.Swing).duration(1000).repeat(-1).playOn(callButton);
    }

    /**
     * Passes the URL, directory, file name and poster URL on to ReyDownActivity. Request code
     * 0x459 is the one onActivityResult checks for.
     */
    private void startDownload() {
        downloadIntent = new Intent(this, ReyDownActivity.class);
        downloadIntent.putExtra("videourl", videoUrl);
        downloadIntent.putExtra("fullEnPath", fullPath);
        downloadIntent.putExtra("videoFileName", videoFileName);
        downloadIntent.putExtra("imgurl", getIntent().getStringExtra("photourl"));
        startActivityForResult(downloadIntent, 0x459);
    }

    /**
     * Switches the screen to looping playback of fullPath + pathFileName. It swaps the download
     * button for the apply button, marks the file as downloaded under its name and records it with
     * VideoFileHelper.insertVideo together with the poster URL. It is called from onCreate for an
     * already marked file and from onActivityResult after a download.
     */
    private void playVideo(String fullPath, String pathFileName) {
        downloadButton.setVisibility(View.GONE);
        applyButton.setVisibility(View.VISIBLE);
        // Storing true here makes the next onCreate for the same URL skip the poster and play the
        // local file at once.
        PrefHelper.saveBoolean(LiveCallPayActivity.this, pathFileName, true);
        VideoFileHelper.insertVideo(VideoFileHelper.getDatabase(this, false), pathFileName,
                fullPath + pathFileName, getIntent().getStringExtra("photourl"));
        videoView.setVideoPath(fullPath + pathFileName);
        videoView.setVisibility(View.VISIBLE);
        posterView.setVisibility(View.GONE);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();
                stopVideo();
                return true;
            }
        });
    }

    /**
     * Returns true when no permission in the list is missing; an empty array also gives true.
     * Below API 23 nothing is ever added to the missing list, so the result is always true there.
     */
    private static boolean checkPermissions(String[] permissions, Activity context) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions.size() <= 0;
    }

    private void loadPhoto() {
        String photoUrl = getIntent().getStringExtra("photourl");
        // Loads the "photourl" extra into posterView, center-cropped; Glide fetches it
        // asynchronously and sets it when done.
        Glide.with(this).load(photoUrl).centerCrop().into(posterView);
    }

    /**
     * Any exception from stopPlayback is printed and dropped, so the error listeners and onDestroy
     * carry on past it.
     */
    final void stopVideo() {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the call-button swing first, then releases the ad and the video.
        callButtonSwing.stop();
        // Unregisters the ad's views before destroying it. bannerAd is still null here when the
        // social app check failed.
        if (null != bannerAd) {
            bannerAd.unregisterView();
            bannerAd.destroy();
        }
        super.onDestroy();
        stopVideo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Playback starts only for request 0x459 and only when the "funny_isVideo" flag reads
        // true. It then reuses the fullPath and videoFileName set in onCreate.
        if (0x459 == requestCode && PrefHelper.readBoolean(this, "funny_isVideo", false)) {
            playVideo(fullPath, videoFileName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the view reports that it can.
        if (videoView.canPause()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume is called on every return to the screen while the view is not playing, whichever
        // mode it is in.
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission ends the method without a download. The request code is not
        // compared, so any result where every permission is granted leads to startDownload.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startDownload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phplay_down:
                // On API 23 and above with write permission missing, the request goes out under
                // code 0x12d and the download waits for onRequestPermissionsResult. Otherwise the
                // download starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermissions(storagePermissions, LiveCallPayActivity.this)) {
                    ActivityCompat.requestPermissions(LiveCallPayActivity.this, storagePermissions, 0x12d);
                } else {
                    startDownload();
                }
                break;

            case R.id.phplay_apply:
                // Stays false below API 23, where the dialer lookup is skipped and the early
                // return below ends the click before anything is saved.
                boolean isDefaultDialer = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
                    // getDefaultDialerPackage may return null, so it is checked before equals is
                    // called on it.
                    if (telecomManager != null && telecomManager.getDefaultDialerPackage() != null) {
                        isDefaultDialer = telecomManager.getDefaultDialerPackage().equals(getPackageName());
                    }
                }

                // When this app is not the default dialer: below API 23 the click ends here; on
                // API 29 and above the dialer role is requested through RoleManager with code 1,
                // which onActivityResult does not act on; on API 23 to 28 the
                // change-default-dialer intent is launched. In both of the last two cases the
                // video settings below are saved straight away, without waiting for the user's
                // answer.
                if (!isDefaultDialer) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        RoleManager roleManager = (RoleManager) getSystemService(RoleManager.class);
                        Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                        startActivityForResult(roleRequestIntent, 1);
                    } else {
                        Intent defaultDialerIntent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                        defaultDialerIntent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
                        defaultDialerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(defaultDialerIntent);
                    }
                } else {
                    Toast.makeText(LiveCallPayActivity.this, "success", Toast.LENGTH_LONG).show();
                }
                // Saves the raw "funVideoStr" extra as the type, so null is stored in download
                // mode.
                PrefHelper.saveString(LiveCallPayActivity.this, "funny_videotype", getIntent().getStringExtra("funVideoStr"));

                // Bundled mode saves the raw resource id as an int and download mode saves the
                // joined file path as a string, both under "funny_videopath". The type saved just
                // above tells which kind of value that key holds.
                if ("funVideoStr".equals(getIntent().getStringExtra("funVideoStr"))) {
                    PrefHelper.saveInt(LiveCallPayActivity.this, "funny_videopath", getIntent().getIntExtra("phcallRaw", R.raw.video2));
                } else {
                    PrefHelper.saveString(LiveCallPayActivity.this, "funny_videopath", fullPath + videoFileName);
                }
                break;
        }
    }

    /**
     * Builds the banner once the ad has loaded, returning early if the ad is null, not loaded or
     * invalidated. It inflates theme_native_ban into the phplay_bann layout and fills in the
     * advertiser name, social context, sponsored label and call to action. It then registers the
     * icon, the title and, when present, the button as clickable.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded()) {
            return;
        }

        if (nativeBannerAd.isAdInvalidated()) {
            return;
        }

        // Clears any earlier view registration before the new container is registered at the end.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        adLayout = findViewById(R.id.phplay_bann);
        LayoutInflater inflater = LayoutInflater.from(LiveCallPayActivity.this);
        // Inflate the Ad view.
        adContainer = (LinearLayout) inflater.inflate(R.layout.theme_native_ban, adLayout, false);
        adLayout.addView(adContainer);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(LiveCallPayActivity.this, nativeBannerAd, adLayout);
        // Empties the choices container so only this ad's options view sits at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIconView);
        clickableViews.add(nativeAdTitle);
        // The button is clickable only when a call to action exists, matching its visibility
        // above.
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        nativeBannerAd.registerViewForInteraction(
                adContainer, nativeAdIconView, clickableViews);
    }
}
