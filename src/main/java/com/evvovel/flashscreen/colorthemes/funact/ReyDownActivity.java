/*
 * Downloads a video with OkGo and shows its progress on a bar and a percentage label. Progress
 * reaches the screen through the listener set on the DownloadTracker singleton, which DownloadJob
 * receives together with the target path and file name taken from the intent extras. The
 * funny_isVideo preference is cleared on start and set on completion. Requests are tagged with the
 * activity so that onDestroy can cancel them.
 */
package com.evvovel.flashscreen.colorthemes.funact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovel.flashscreen.colorthemes.R;
import com.evvovel.flashscreen.colorthemes.common.DownloadJob;
import com.evvovel.flashscreen.colorthemes.common.DownloadTracker;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.lzy.okgo.OkGo;

import java.io.File;

import okhttp3.Call;

public class ReyDownActivity extends FragmentActivity {
    private RelativeLayout progressBarLayout;
    TextView progressText;
    ProgressBar progressBar;
    private ImageView closeButton;

    private void finishWithResult() {
        Intent it = new Intent();
        // The result code 1113 with an empty intent is returned to the caller on both close and
        // back.
        setResult(1113, it);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_ld_down);
        // Cleared first, so the flag turns true only when this download completes.
        PrefHelper.saveBoolean(this, "funny_isVideo", false);
        progressBar = findViewById(R.id.dowanload_progress);
        progressBarLayout = findViewById(R.id.dowanload_barreal);
        progressText = findViewById(R.id.dowanload_textnum);
        closeButton = findViewById(R.id.close_window);

        // Assigning replaces any earlier listener, so only the latest screen receives progress.
        DownloadTracker.getInstance().listener = new DownloadTracker.ProgressListener() {
            @Override
            public void onStart() {
                progressBar.setProgress(0);
                progressText.setText("Loading...0%");
            }

            @Override
            public void onProgress(float progress) {
                // progress is a fraction; for example, 0.427 becomes 42 because the cast
                // truncates.
                int pg = (int) (progress * 100.0f);
                progressBar.setProgress(pg);
                progressText.setText("Loading..." + pg + "%");
            }

            @Override
            public void onComplete() {
                PrefHelper.saveBoolean(ReyDownActivity.this, "funny_isVideo", true);
                progressText.setText("Apply it");
            }
        };

        DownloadTracker tracker = DownloadTracker.getInstance();
        String url = getIntent().getStringExtra("videourl");
        String fullEnPath = getIntent().getStringExtra("fullEnPath");
        String videoFileName = getIntent().getStringExtra("videoFileName");
        // The tag is this activity, which onDestroy matches by identity.
        OkGo.<File>get(url).tag(this).execute(new DownloadJob(tracker, fullEnPath, videoFileName));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        progressBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text serves as the marker that the download has completed.
                if ("Apply it".equals(progressText.getText().toString())) {
                    Toast.makeText(ReyDownActivity.this, "success", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel this screen's running and pending requests
        OkGo dManager = OkGo.getInstance();
        // Queued calls are scanned as well as running ones, because a request may still be waiting
        // in the dispatcher.
        for (Call item : dManager.getOkHttpClient().dispatcher().queuedCalls()) {
            if (this == item.request().tag()) item.cancel();
        }

        for (Call item : dManager.getOkHttpClient().dispatcher().runningCalls()) {
            if (this == item.request().tag()) item.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the 1113 result before the default back handling closes the screen.
        finishWithResult();
        super.onBackPressed();
    }
}
