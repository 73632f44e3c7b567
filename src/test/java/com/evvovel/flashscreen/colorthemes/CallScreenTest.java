/*
 * Drives the in-call flow with no telecom system behind it. call builds a platform Call whose
 * adapter requests are recorded into telecom, and screenFor feeds that call to EvvoVelService and
 * builds the screen from the intent the service started. The checks cover answering, the call
 * timer, hang-up, teardown on removal and on destruction, and the video theme and notification
 * chosen from saved preferences. Each test adds only its own requests to telecom, so an exact list
 * shows which telecom request a button made.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.internal.telecom.IInCallAdapter;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.evvovel.flashscreen.colorthemes.funact.MainActivity;
import com.evvovel.flashscreen.colorthemes.funact.TalkCallActvity;
import com.evvovel.flashscreen.colorthemes.reenpter.EvvoVelService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** EvvoVelService hands each call to TalkCallActvity, which answers, times and hangs up. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Names of the IInCallAdapter methods invoked by the call under test, in call order.
     */
    private final List<String> telecom = new ArrayList<>();

    /** A platform call whose requests to telecom are recorded by method name. */
    private Call call(int state) {
        // A dynamic proxy stands in for the telecom binder: every method records its name and
        // returns null.
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    telecom.add(method.getName());
                    return null;
                });
        // Call's constructor is not public, so it is reached by reflection; the Phone is null, and
        // the id, state, package and trailing int are passed as they stand.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call-1"), ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter)),
                ClassParameter.from(int.class, state), ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 30));
        ShadowCall shadow = Shadow.extract(call);
        // The handle tel:5550123 yields 5550123 as its scheme-specific part, and the screen shows
        // that as the number.
        shadow.setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:5550123")).setState(state).build());
        return call;
    }

    private ActivityController<TalkCallActvity> screenFor(EvvoVelService service, Call call) {
        service.onCallAdded(call);
        // Collects the intent EvvoVelService started, so the screen gets the same extras the
        // service chose: the number, and the call type taken from the ringing or dialing state.
        Intent started = shadowOf(service).getNextStartedActivity();
        return Robolectric.buildActivity(TalkCallActvity.class, started).setup();
    }

    @Test
    public void ringingCallIsAnsweredTimedAndFinishedWhenRemoved() throws Exception {
        EvvoVelService service = Robolectric.setupService(EvvoVelService.class);
        Call ringing = call(Call.STATE_RINGING);
        TalkCallActvity screen = screenFor(service, ringing).get();
        assertEquals("5550123", ((TextView) screen.findViewById(R.id.tv_call_number)).getText().toString());
        // A ringing call counts as incoming, so the answer panel shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_get).getVisibility());

        screen.findViewById(R.id.iv_getcall_phone).performClick();
        // Answering makes exactly one telecom request.
        assertEquals(List.of("answerCall"), telecom);
        TextView time = screen.findViewById(R.id.calling_time);
        // The colon after Calling is a full-width character, and the pattern accepts any of the
        // first nine seconds.
        Wait.until(() -> time.getText().toString().matches("Calling：00:0[1-9]"));
        assertEquals(View.GONE, screen.findViewById(R.id.lin_get).getVisibility());

        // Removal must finish the live screen, and the later hang-up click must not throw on a
        // finishing screen.
        service.onCallRemoved(ringing);
        assertTrue(screen.isFinishing());
        screen.findViewById(R.id.iv_canclecall_phone).performClick();
    }

    @Test
    public void dialledCallShowsConnectedWithoutAnswerButtons() throws Exception {
        EvvoVelService service = Robolectric.setupService(EvvoVelService.class);
        TalkCallActvity screen = screenFor(service, call(Call.STATE_DIALING)).get();
        assertEquals(View.GONE, screen.findViewById(R.id.lin_get).getVisibility());

        // Advances the main looper by 300 ms before the timer text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView time = screen.findViewById(R.id.calling_time);
        Wait.until(() -> time.getText().toString().startsWith("Calling：00:0"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rela_menban).getVisibility());
        screen.findViewById(R.id.iv_canclecall_phone).performClick();
        // Hanging up a dialled call makes exactly one telecom request.
        assertEquals(List.of("disconnectCall"), telecom);
    }

    @Test
    public void hangingUpADialledCallAtOnceClosesWithoutStartingTheTimer() {
        EvvoVelService service = Robolectric.setupService(EvvoVelService.class);
        service.onCallAdded(call(Call.STATE_DIALING));
        // Only create runs, so the screen is never started or resumed before hang-up.
        TalkCallActvity screen = Robolectric.buildActivity(TalkCallActvity.class, shadowOf(service).getNextStartedActivity())
                .create().get();
        screen.findViewById(R.id.iv_canclecall_phone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void answeredCallStopsTimingWhenTheScreenIsDestroyed() throws Exception {
        ActivityController<TalkCallActvity> screen = screenFor(Robolectric.setupService(EvvoVelService.class),
                call(Call.STATE_RINGING));
        screen.get().findViewById(R.id.iv_getcall_phone).performClick();
        TextView time = screen.get().findViewById(R.id.calling_time);
        Wait.until(() -> time.getText().toString().endsWith("00:01"));
        // Destroying the screen must stop its timer: after a 1.5 s real sleep and a drained
        // looper, the text still reads one second.
        screen.destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Calling：00:01", time.getText().toString());
    }

    @Test
    public void appliedDownloadPlaysAndClosingPostsTheThemesNotification() {
        // The saved type and path select a downloaded video as the call background.
        PrefHelper.saveString(app, "funny_videotype", "videourl");
        PrefHelper.saveString(app, "funny_videopath", "/themes/t7.mp4");
        ActivityController<TalkCallActvity> screen = screenFor(Robolectric.setupService(EvvoVelService.class),
                call(Call.STATE_RINGING));
        assertEquals("/themes/t7.mp4", shadowOf((VideoView) screen.get().findViewById(R.id.videoView_phone)).getVideoPath());

        screen.get().findViewById(R.id.iv_canclecall_phone).performClick();
        screen.destroy();
        // Closing the screen posts exactly one notification, and tapping it opens MainActivity.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
