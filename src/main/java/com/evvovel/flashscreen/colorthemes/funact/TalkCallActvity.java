/*
 * Shows a full-screen call screen for one phone call, with a looping background video, the
 * caller's number and answer and hang-up buttons. The static start method packs the number and
 * call direction into an Intent, and onCreate reads them back to decide between incoming and
 * outgoing layouts. Answering, or an outgoing call 250 ms after creation, pauses the video, turns
 * on the speaker through CallAudioManager and starts a one-second Timer that updates an
 * elapsed-time label. Hanging up disconnects the shared active call and finishes the activity, and
 * onDestroy stops the timer and posts a notification that opens MainActivity.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;
import com.evvovel.flashscreen.colorthemes.reenpter.EvvoVelService;
import com.evvovel.flashscreen.colorthemes.reenpter.CallAudioManager;
import com.evvovel.flashscreen.colorthemes.reenpter.CallSessionHolder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TargetApi(23) tells lint to accept calls made here to APIs up to level 23, such as isDestroyed
 * in the outgoing-call runnable, without version checks.
 */
@TargetApi(23)
public class TalkCallActvity extends AppCompatActivity {
    private TextView callNumberText;
    private ImageView cancelCallButton, answerCallButton;
    private String phoneNumber;
    private String videoPath;
    MonVideoView videoView;
    private NotificationManager notificationManager;
    /**
     * Read from the launching Intent; CALL_IN shows the answer controls, CALL_OUT simulates an
     * answered call, and any other value, including null, leaves the layout as inflated.
     */
    private EvvoVelService.CallType callType;
    CallAudioManager callController;
    LinearLayout answerLayout;
    RelativeLayout maskLayout;
    TextView callingTimeText;
    /**
     * Elapsed seconds shown in callingTimeText; it is only changed inside runOnUiThread blocks, so
     * the UI thread is the only writer.
     */
    int callSeconds;
    Timer callTimer;

    /**
     * Creates the NotificationManager on first use and reuses it for the channel creation and
     * notify calls in onDestroy.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a non-activity Context, such as
     * a service.
     */
    public static void start(Context context, String phoneNum , EvvoVelService.CallType callType) {
        Intent intent = new Intent(context, TalkCallActvity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The call type travels under the EXTRA_MIME_TYPES key as a Serializable; onCreate must
        // read it back from that same key with getSerializableExtra.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, phoneNum);
        context.startActivity(intent);
    }

    /**
     * Left empty so the back key does not close the call screen; the hang-up button is the
     * screen's own way out.
     */
    public void onBackPressed() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_talk_call);
        callController = new CallAudioManager(this);
        callTimer = new Timer();
        if(getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // If the extra is absent, callType stays null and neither visibility branch below
            // runs.
            callType = (EvvoVelService.CallType) getIntent().getSerializableExtra(Intent.EXTRA_MIME_TYPES);
        }
        CallSessionHolder.getInstance().talkActivity = this;
        // Immersive sticky mode hides the navigation bar; a swipe shows it briefly and it hides
        // again without this activity handling the event.
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        videoView = (MonVideoView) findViewById(R.id.videoView_phone);
        callNumberText = (TextView) findViewById(R.id.tv_call_number);
        callingTimeText = (TextView) findViewById(R.id.calling_time);
        cancelCallButton = (ImageView) findViewById(R.id.iv_canclecall_phone);
        answerCallButton = (ImageView) findViewById(R.id.iv_getcall_phone);
        answerLayout = (LinearLayout) findViewById(R.id.lin_get);
        maskLayout = (RelativeLayout) findViewById(R.id.rela_menban);
        callNumberText.setText(phoneNumber);

        // A stored type of "funVideoStr", or no stored type at all, selects a bundled raw
        // resource; any other value means funny_videopath holds a file path string.
        String type = PrefHelper.readString(this, "funny_videotype", "funVideoStr");
        if ("funVideoStr".equals(type)) {
            // The raw resource id comes from the "LiveSharedUtils" preferences and falls back to
            // R.raw.video1 when nothing is saved.
            int videopath = getSharedPreferences("LiveSharedUtils", 0).getInt("funny_videopath", R.raw.video1);
            videoView.setVideoURI(Uri.parse
                    ("android.resource://" + getPackageName() + "/" + videopath));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer paramAnonymousMediaPlayer) {
                    paramAnonymousMediaPlayer.setLooping(true);
                    paramAnonymousMediaPlayer.start();
                }
            });
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });
            this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2) {
                    // Resetting the player and returning true marks the error as handled, so
                    // VideoView neither shows its own error dialog nor calls the completion
                    // listener.
                    paramAnonymousMediaPlayer.reset();
                    try {
                        videoView.stopPlayback();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            });
        } else {
            videoPath = PrefHelper.readString(this, "funny_videopath", "");
            this.videoView.setVideoPath(this.videoPath);
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer paramAnonymousMediaPlayer) {
                    paramAnonymousMediaPlayer.setLooping(true);
                    paramAnonymousMediaPlayer.start();
                }
            });
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });
            this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2) {
                    paramAnonymousMediaPlayer.reset();
                    try {
                        videoView.stopPlayback();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            });
        }
        if (answerCallButton != null) {
            // Each run of the translate animation moves the button 60 px right and 60 px up, and
            // the rotation swings it from -20 to 20 degrees around a pivot at the left edge, 60%
            // down.
            Animation translateAnim = new TranslateAnimation(0, 60, 0, -60);
            Animation rotateAnim = new RotateAnimation(-20, 20,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.6f);
            translateAnim.setDuration(150);
            // With 150 ms per run, 999 repeats give 1000 runs, so the shake lasts about 150
            // seconds; REVERSE makes every other run go back to the start.
            translateAnim.setRepeatCount(999);
            translateAnim.setRepeatMode(Animation.REVERSE);
            rotateAnim.setDuration(150);
            rotateAnim.setRepeatCount(999);
            rotateAnim.setRepeatMode(Animation.REVERSE);
            // Passing false lets each child animation keep its own interpolator instead of sharing
            // one from the set.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(translateAnim);
            animationSet.addAnimation(rotateAnim);
            answerCallButton.startAnimation(animationSet);
        }
        if(callType == EvvoVelService.CallType.CALL_IN){
            answerLayout.setVisibility(View.VISIBLE);
        }
        else if(callType == EvvoVelService.CallType.CALL_OUT){
            answerLayout.setVisibility(View.GONE);
            maskLayout.setVisibility(View.VISIBLE);
            // For outgoing calls the answered state is applied after a 250 ms delay; the
            // isFinishing/isDestroyed check skips it if the screen was closed in the meantime.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                        if (isFinishing() || isDestroyed()) return;
                        callController.setSpeakerOn();
                        try {
                            videoView.pause();
                        } catch (Exception e) {
                        }
                        maskLayout.setVisibility(View.VISIBLE);
                        answerLayout.setVisibility(View.GONE);
                        callingTimeText.setVisibility(View.VISIBLE);
                    // The TimerTask runs on the Timer's background thread, so each tick hops to
                    // the UI thread before touching callSeconds and the TextView; delay 0 makes
                    // the first tick immediate.
                    callTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void run() {
                                    callSeconds = callSeconds + 1;
                                    // For example, callSeconds 75 gives minute 1 and second 15,
                                    // shown as "01:15"; 600 gives "10:00", since values of 10 or
                                    // more get no leading zero.
                                    int minute = callSeconds / 60;
                                    int second = callSeconds % 60;
                                    callingTimeText.setText("Calling："+ (minute<10 ? "0" + minute: minute + "") + ":" +
                                            (second<10 ? "0" + second: second + ""));
                                }
                            });
                        }
                    }, 0, 1000);
                }
            }, 250);
        }
        cancelCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activeCall is a static field shared across instances, so the null check covers
                // the case where no call is active when the screen is shown.
                if(CallAudioManager.activeCall != null)
                CallAudioManager.activeCall.disconnect();
                if(callTimer != null)
                callTimer.cancel();
                // The counter is reset and the video paused before finish, which then leads to
                // onDestroy and its notification.
                callSeconds = 0;
                videoView.pause();
                finish();
            }
        });
        answerCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speaker is switched on only when a call was actually answered, but the UI
                // still moves to the answered state either way.
                if(CallAudioManager.activeCall != null) {
                    CallAudioManager.activeCall.answer(0);
                    callController.setSpeakerOn();
                }
                try {
                    videoView.pause();
                } catch (Exception e) {
                }
                maskLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);
                callingTimeText.setVisibility(View.VISIBLE);
                // This timer uses the same counter and format as the outgoing-call path, so both
                // directions show the time since the answered state began.
                callTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {
                                callSeconds = callSeconds + 1;
                                int minute = callSeconds / 60;
                                int second = callSeconds % 60;
                                callingTimeText.setText("Calling："+ (minute<10 ? "0" + minute: minute + "") + ":" +
                                        (second<10 ? "0" + second: second + ""));
                            }
                        });
                    }
                }, 0, 1000);
            }
        });
        // The immersive flags and screen-on flag are applied again once the layout and listeners
        // are set up.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    protected void onDestroy() {
        // Cancelling the timer stops any further ticks from posting UI updates to a destroyed
        // activity; cancelling a timer that was already cancelled by hang-up has no further
        // effect.
        callTimer.cancel();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("enterType", "notifity");
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and refreshes its
        // extras, so the "enterType" value is always current.
        PendingIntent contentIntent = PendingIntent.getActivity(this, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this).
                setAutoCancel(true).setContentTitle("Get More Beautiful Theme").setContentText("").setSmallIcon(R.mipmap.ic_launcher)
                .setLights(Color.RED, 3000, 3000).setContentIntent(contentIntent);
        // From Android O onward a notification must name a channel; creating a channel that
        // already exists with the same id does not change its importance or other settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel_id";
            String CHANNEL_NAME = "channel_name";
            builder.setChannelId(CHANNEL_ID);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            mChannel.setBypassDnd(true);
            mChannel.canBypassDnd();
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mChannel.shouldShowLights();
            mChannel.enableLights(true);
            mChannel.canShowBadge();
            mChannel.enableVibration(true);
            mChannel.getAudioAttributes();
            mChannel.getGroup();

            getNotificationManager().createNotificationChannel(mChannel);
        }
        Notification notification = builder.build();
        // Using the fixed id 1 makes each destroyed call screen replace the previous notification
        // instead of adding another one.
        getNotificationManager().notify(1, notification);
        super.onDestroy();
    }
}
