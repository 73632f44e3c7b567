/*
 * Each test first makes the app the default dialer and resets the VideoFileHelper singleton. A
 * bundled theme is applied straight from its raw resource id. An online theme shows its image and
 * sends the download to ReyDownActivity for a result. On a successful result it plays the local
 * file, stores a row in the video table and marks the file name, so reopening the theme shows the
 * video at once.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telecom.TelecomManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evvovel.flashscreen.colorthemes.callerview.CallerInfo;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;
import com.evvovel.flashscreen.colorthemes.common.DownloadTracker;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.evvovel.flashscreen.colorthemes.common.VideoFileHelper;
import com.evvovel.flashscreen.colorthemes.funact.LiveCallPayActivity;
import com.evvovel.flashscreen.colorthemes.funact.ReyDownActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** LiveCallPayActivity: a bundled theme applied, an online theme downloaded and stored. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(VideoFileHelper.class, "instance", null);
        // Both flows here run as the default dialer, so apply does not stop at a role request.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void bundledThemeAppliedAsDefaultDialer() {
        Intent bundled = new Intent(app, LiveCallPayActivity.class).putExtra("phcallRaw", R.raw.video3)
                .putExtra("funVideoStr", "funVideoStr");
        LiveCallPayActivity preview = Robolectric.buildActivity(LiveCallPayActivity.class, bundled).setup().get();
        // A bundled theme needs no download button.
        assertEquals(View.GONE, preview.findViewById(R.id.phplay_down).getVisibility());
        preview.findViewById(R.id.phplay_apply).performClick();

        assertEquals("success", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = app.getSharedPreferences("LiveSharedUtils", Context.MODE_PRIVATE);
        assertEquals("funVideoStr", prefs.getString("funny_videotype", null));
        // The bundled path is stored as an int resource id, unlike the string path saved for
        // downloads.
        assertEquals(R.raw.video3, prefs.getInt("funny_videopath", 0));
    }

    @Test
    public void onlineThemeDownloadsThenPlaysAndIsStored() {
        // Granted up front so the download runs with write storage permission held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent online = new Intent(app, LiveCallPayActivity.class).putExtra("videourl", "http://themes.test/v/t7.mp4")
                .putExtra("photourl", "file:///themes/b7.jpg").putExtra("funVideoStr", "videourl");
        LiveCallPayActivity preview = Robolectric.buildActivity(LiveCallPayActivity.class, online).setup().get();
        // Before the download, the big image shows and the video view stays gone.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.phplay_imgview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.phplay_payview).getVisibility());

        preview.findViewById(R.id.phplay_down).performClick();
        ShadowActivity.IntentForResult download = shadowOf(preview).getNextStartedActivityForResult();
        String folder = DownloadTracker.getDirectory("fullflash");
        assertEquals(ReyDownActivity.class.getName(), download.intent.getComponent().getClassName());
        assertEquals("http://themes.test/v/t7.mp4", download.intent.getStringExtra("videourl"));
        assertEquals(folder, download.intent.getStringExtra("fullEnPath"));
        // The file name is the last path segment of the video URL.
        assertEquals("t7.mp4", download.intent.getStringExtra("videoFileName"));

        // Sets the flag a finished download writes, then delivers the result with request code
        // 1113.
        PrefHelper.saveBoolean(app, "funny_isVideo", true);
        shadowOf(preview).receiveResult(download.intent, 1113, new Intent());
        MonVideoView video = preview.findViewById(R.id.phplay_payview);
        assertEquals(View.VISIBLE, video.getVisibility());
        // Folder and name are joined with no separator, so the folder string already ends with
        // one.
        assertEquals(folder + "t7.mp4", shadowOf(video).getVideoPath());
        List<CallerInfo> stored = VideoFileHelper.queryVideos(VideoFileHelper.getDatabase(app, true));
        assertEquals(1, stored.size());
        // The stored row keeps the local path in phone and the photo URL in address.
        assertEquals(folder + "t7.mp4", stored.get(0).phone);
        assertEquals("file:///themes/b7.jpg", stored.get(0).address);

        // Reopening the same theme finds the file marked by its name, so it shows the video and no
        // download button.
        LiveCallPayActivity again = Robolectric.buildActivity(LiveCallPayActivity.class, online).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.phplay_payview).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.phplay_down).getVisibility());
        assertTrue(PrefHelper.readBoolean(app, "t7.mp4", false));
    }
}
