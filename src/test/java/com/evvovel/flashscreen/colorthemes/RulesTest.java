/*
 * Pins down behaviour the app's jobs depend on, under Robolectric with the app's Application.
 * Event helpers are checked through the log lines the analytics stubs write, and the social-app
 * check through packages installed into Robolectric's package manager. httpGet runs against a
 * throwaway local server and then a closed port, decryptBase64 against data encrypted here, and
 * the two caller views through measure calls with fixed specs.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.view.View;

import com.evvovel.flashscreen.colorthemes.callerview.FlaNameImg;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;
import com.evvovel.flashscreen.colorthemes.common.AdEventLogger;
import com.evvovel.flashscreen.colorthemes.common.CryptoUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules the jobs rest on: event names, the social-app check, crypto, sizes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * RuntimeEnvironment gives the Application Robolectric built for this test, so the package
     * manager and logs touched below belong to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventNamesAndTheSocialAppCheck() {
        AdEventLogger.trackAppsFlyerEvent(app, AdEventLogger.adxInterKey, "load");
        AdEventLogger.logFacebookEvent(app, AdEventLogger.facebookBanKey, "pagedown", "show");
        // The stubs log each event name under their own tag, so these strings pin how the helpers
        // join the key and the given words with underscores.
        assertEquals("adx_inter_load", ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
        assertEquals("facebook_ban_pagedown_show", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);

        // Nothing matching is installed at first; adding com.instagram.layout through the shadow
        // package manager turns the check true.
        assertFalse(AdEventLogger.isSocialAppInstalled(app));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.layout";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        assertTrue(AdEventLogger.isSocialAppInstalled(app));
    }

    @Test
    public void httpGetReadsALocalServerAndIsNullWhenNothingAnswers() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress; the handler
        // answers every path with the same JSON body and its exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            assertEquals("{\"data\":[]}", CryptoUtil.httpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/list"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // A socket bound to port 0 and closed at once leaves a port nothing listens on, so the
        // request is refused and httpGet is expected to give null rather than throw.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(CryptoUtil.httpGet("http://127.0.0.1:" + closedPort + "/list"));
    }

    @Test
    public void decryptBase64ReadsDesCbcAndGivesEmptyForTheWrongKey() throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("key12345".getBytes())),
                new IvParameterSpec("87654321".getBytes()));
        // The 8-byte strings serve as DES key and CBC IV, and Base64.DEFAULT ends the text with a
        // newline, which decryptBase64 has to accept.
        byte[] data = Base64.encode(cipher.doFinal("theme list".getBytes()), Base64.DEFAULT);

        assertArrayEquals("theme list".getBytes(), CryptoUtil.decryptBase64(data, "key12345", "87654321"));
        // With another key the expected result is an empty array, not an exception.
        assertArrayEquals(new byte[0], CryptoUtil.decryptBase64(data, "otherkey", "87654321"));
    }

    @Test
    public void themeImagesMeasureNineBySixteenAndVideosFillTheirParent() {
        FlaNameImg image = new FlaNameImg(app);
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(100, image.getMeasuredWidth());
        assertEquals(177, image.getMeasuredHeight());

        MonVideoView video = new MonVideoView(app);
        video.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(300, video.getMeasuredWidth());
        assertEquals(500, video.getMeasuredHeight());
    }
}
