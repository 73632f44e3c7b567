/*
 * Seeds the saved theme JSON, opens PodCallActivity and checks its grid. The grid holds a
 * full-width header of bundled videos, then the online themes flattened across groups in order.
 * Each theme opens LiveCallPayActivity with its video and big image addresses.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evvovel.flashscreen.colorthemes.callerview.CallGrideView;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.evvovel.flashscreen.colorthemes.funact.LiveCallPayActivity;
import com.evvovel.flashscreen.colorthemes.funact.PodCallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static String theme(int n) {
        return "{\"material\":{\"small_image_url\":\"file:///themes/s" + n + ".jpg\",\"big_image_url\":\"file:///themes/b"
                + n + ".jpg\",\"video_url\":\"http://themes.test/v/t" + n + ".mp4\"}}";
    }

    @Test
    public void cachedThemesFillTheGridUnderTheHeaderAndOpenTheTappedOne() {
        Context app = RuntimeEnvironment.getApplication();
        // The first-run flag is cleared and the list is saved under funny_Jsondata, so the grid is
        // built from the saved JSON.
        PrefHelper.saveBoolean(app, "funny_isFirst", false);
        PrefHelper.saveString(app, "funny_Jsondata", "{\"data\":[{\"conf\":[" + theme(1) + "," + theme(2) + "]},{\"conf\":["
                + theme(3) + "]}]}");
        PodCallActivity themes = Robolectric.buildActivity(PodCallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CallGrideView grid = themes.findViewById(R.id.ph_themecall_grid);
        // Two header cells for two columns, then three themes taken from both groups.
        assertEquals(2 + 3, grid.getAdapter().getCount());
        assertNotNull(grid.getChildAt(0).findViewById(R.id.ph_theme_video1));
        // The header row spans the whole grid width, not a single column.
        assertEquals(grid.getWidth(), grid.getChildAt(0).getWidth());
        grid.getChildAt(0).findViewById(R.id.theme_video_view2).performClick();
        // The second video in the header opens a preview with raw video2.
        assertEquals(R.raw.video2, shadowOf(themes).getNextStartedActivity().getIntExtra("phcallRaw", 0));

        // Child 3 is item 1, which is theme 2, the second theme in the first group.
        View second = grid.getChildAt(2 + 1);
        second.performClick();
        Intent preview = shadowOf(themes).getNextStartedActivity();
        assertEquals(LiveCallPayActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://themes.test/v/t2.mp4", preview.getStringExtra("videourl"));
        assertEquals("file:///themes/b2.jpg", preview.getStringExtra("photourl"));
    }
}
