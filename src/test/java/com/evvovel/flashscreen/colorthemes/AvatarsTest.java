/*
 * Opens the picture list, taps the fifth picture and checks that its drawable reaches the picture
 * screen, whose set button then reports success by toast. Glide is torn down after each run so its
 * state does not carry into the next one.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvovel.flashscreen.colorthemes.funact.CrtRoseActivity;
import com.evvovel.flashscreen.colorthemes.funact.LyRossShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AvatarsTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void twelvePicturesAndTheTappedOneOpensWithItsSetButton() throws Exception {
        CrtRoseActivity rose = Robolectric.buildActivity(CrtRoseActivity.class).setup().get();
        // Draining the main looper lets the RecyclerView lay out its items before they are counted
        // and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pictures = rose.findViewById(R.id.phrose_recycle);
        assertEquals(12, pictures.getAdapter().getItemCount());

        // Adapter position 4 is the fifth picture, so the expected extra is phone5.
        pictures.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent show = shadowOf(rose).getNextStartedActivity();
        assertEquals(R.drawable.phone5, show.getIntExtra("roseurl", 0));

        LyRossShowActivity picture = Robolectric.buildActivity(LyRossShowActivity.class, show).setup().get();
        ImageView view = picture.findViewById(R.id.phrosepic_view);
        // Set is tapped only once the image has a drawable, which is the condition handed to
        // Wait.until.
        Wait.until(() -> view.getDrawable() != null);
        picture.findViewById(R.id.phrosepic_real).performClick();
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }
}
