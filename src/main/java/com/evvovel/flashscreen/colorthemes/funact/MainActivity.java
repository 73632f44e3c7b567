/*
 * Splash screen that loops the bundled video3 clip and, one second after creation, opens
 * FristActivity and finishes itself. onDestroy removes every pending handler callback, so a splash
 * closed before that second has passed never opens the next screen.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;

public class MainActivity extends AppCompatActivity {

    private MonVideoView videoView;
    /**
     * Created on the main thread during construction, so the delayed runnable also runs on the
     * main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only added on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_main);
        videoView = (MonVideoView) findViewById(R.id.lovecall_video);
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video3));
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
                // Resets the player and stops the view, returning true so the error counts as
                // handled and no completion callback follows.
                mp.reset();
                try {
                    videoView.stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // After 1000 ms the splash moves on; finish removes it from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, FristActivity.class));
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the delayed switch to
        // FristActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
