/*
 * Serves a fixed theme file from a local HTTP server and points ReyDownActivity at it through
 * intent extras. A served file must arrive byte for byte, switch the progress text to the apply
 * prompt and set funny_isVideo. A 404 must leave the text at zero percent and store funny_isVideo
 * as false.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evvovel.flashscreen.colorthemes.common.DownloadTracker;
import com.evvovel.flashscreen.colorthemes.common.PrefHelper;
import com.evvovel.flashscreen.colorthemes.funact.ReyDownActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ReyDownActivity downloads through the OkGo replacement from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * 300 KiB, filled from a fixed seed so every run sends the same bytes.
     */
    private final byte[] video = new byte[300 * 1024];
    /**
     * Counts finished responses; it is updated on the server's threads, hence atomic.
     */
    private final AtomicInteger answered = new AtomicInteger();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(video);
        // Port 0 lets the system pick a free port, and download reads it back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/themes/t9.mp4");
            // Only this path gets 200 with the exact length; any other path gets 404, where -1
            // means no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? video.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(video);
                }
            }
            // Counted after the body stream closes, so a count of one means the whole response has
            // been sent.
            answered.incrementAndGet();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ActivityController<ReyDownActivity> download(String path, String fileName) {
        // The three extras give the source URL, the target folder and the file name inside that
        // folder.
        Intent intent = new Intent(app, ReyDownActivity.class)
                .putExtra("videourl", "http://127.0.0.1:" + server.getAddress().getPort() + path)
                .putExtra("fullEnPath", DownloadTracker.getDirectory("fullflash"))
                .putExtra("videoFileName", fileName);
        return Robolectric.buildActivity(ReyDownActivity.class, intent).setup();
    }

    @Test
    public void savesTheThemeAndOffersToApplyIt() throws Exception {
        ActivityController<ReyDownActivity> controller = download("/themes/t9.mp4", "t9.mp4");
        TextView text = controller.get().findViewById(R.id.dowanload_textnum);
        Wait.until(() -> "Apply it".equals(text.getText().toString()));

        assertArrayEquals(video, Files.readAllBytes(new File(DownloadTracker.getDirectory("fullflash"), "t9.mp4").toPath()));
        assertTrue(PrefHelper.readBoolean(app, "funny_isVideo", false));
        controller.destroy();
    }

    @Test
    public void missingThemeNeverOffersToApplyIt() throws Exception {
        ActivityController<ReyDownActivity> controller = download("/themes/gone.mp4", "gone.mp4");
        TextView text = controller.get().findViewById(R.id.dowanload_textnum);
        // Once the 404 has been answered, the 300 ms sleep and the drained looper give late
        // callbacks time to run before the check that nothing changed.
        Wait.until(() -> answered.get() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Loading...0%", text.getText().toString());
        // With a default of true, this passes only if false was actually written.
        assertFalse(PrefHelper.readBoolean(app, "funny_isVideo", true));
        controller.destroy();
    }
}
