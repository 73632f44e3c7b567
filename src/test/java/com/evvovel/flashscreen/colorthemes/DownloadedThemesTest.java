/*
 * Puts rows into the video table through VideoFileHelper and checks how WrpDownActivity lays them
 * out and what its cells and privacy button start. It then checks that FunDownPayActivity writes
 * the chosen file into the LiveSharedUtils preferences, whether or not the app holds the dialer
 * role. The helper's singleton is cleared before each test so that it is rebuilt for the current
 * application.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telecom.TelecomManager;

import com.bumptech.glide.Glide;
import com.evvovel.flashscreen.colorthemes.callerview.CallGrideView;
import com.evvovel.flashscreen.colorthemes.common.VideoFileHelper;
import com.evvovel.flashscreen.colorthemes.funact.FunDownPayActivity;
import com.evvovel.flashscreen.colorthemes.funact.WrpDownActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** WrpDownActivity lists the video table; FunDownPayActivity applies a downloaded theme. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedThemesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read directly, to check the keys that PrefHelper writes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("LiveSharedUtils", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Dropping the cached instance makes getDatabase open a database for this test's
        // application instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(VideoFileHelper.class, "instance", null);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static Intent downloaded(String path) {
        // The preview intent the list must build: the stored path and the type video.
        return new Intent(RuntimeEnvironment.getApplication(), FunDownPayActivity.class)
                .putExtra("fuDownVideoStr", path).putExtra("funVideoStr", "video");
    }

    @Test
    public void storedThemesShowUnderTheHeaderAndOpenTheirPreview() {
        VideoFileHelper.insertVideo(VideoFileHelper.getDatabase(app, false), "a.mp4", "/themes/a.mp4", "file:///a.jpg");
        VideoFileHelper.insertVideo(VideoFileHelper.getDatabase(app, false), "b.mp4", "/themes/b.mp4", "file:///b.jpg");
        WrpDownActivity list = Robolectric.buildActivity(WrpDownActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CallGrideView grid = list.findViewById(R.id.themesdown_grid);
        // One header row in two columns takes two cells, followed by the two stored themes.
        assertEquals(2 + 2, grid.getAdapter().getCount());
        // Child 3 is item 1, the second row inserted, which is b.mp4.
        grid.getChildAt(2 + 1).performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(downloaded("/themes/b.mp4").getComponent(), preview.getComponent());
        assertEquals("/themes/b.mp4", preview.getStringExtra("fuDownVideoStr"));
        assertEquals("video", preview.getStringExtra("funVideoStr"));

        // The privacy button opens the policy page through a VIEW intent.
        list.findViewById(R.id.themesdown_pricy).performClick();
        Intent policy = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacy", policy.getDataString());
    }

    @Test
    public void applyAsksForTheDialerRoleAndStoresTheFile() {
        FunDownPayActivity notDefault = Robolectric.buildActivity(FunDownPayActivity.class, downloaded("/themes/b.mp4")).setup().get();
        notDefault.findViewById(R.id.ph_down_down).performClick();
        // Without the dialer role, apply asks for it, yet the path has already been stored.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(notDefault).getNextStartedActivityForResult().intent.getAction());
        assertEquals("/themes/b.mp4", prefs.getString("funny_videopath", null));

        // Once the app is the default dialer, the preview plays the file and apply stores both the
        // type and the path.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        FunDownPayActivity asDefault = Robolectric.buildActivity(FunDownPayActivity.class, downloaded("/themes/a.mp4")).setup().get();
        assertEquals("/themes/a.mp4", shadowOf((android.widget.VideoView) asDefault.findViewById(R.id.ph_down_pyvideo)).getVideoPath());
        asDefault.findViewById(R.id.ph_down_down).performClick();
        assertEquals("video", prefs.getString("funny_videotype", null));
        assertEquals("/themes/a.mp4", prefs.getString("funny_videopath", null));
    }
}
