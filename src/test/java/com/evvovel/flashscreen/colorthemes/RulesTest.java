package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.d.e.j;
import com.bumptech.glide.load.d.f.a_2;
import com.bumptech.glide.load.d.f.c;
import com.evvovel.flashscreen.colorthemes.callerview.FlaNameImg;
import com.evvovel.flashscreen.colorthemes.callerview.MonVideoView;
import com.evvovel.flashscreen.colorthemes.common.AdEventLogger;
import com.evvovel.flashscreen.colorthemes.common.CryptoUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules the jobs rest on: event names, the social-app check, crypto, sizes, image coders. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void eventNamesAndTheSocialAppCheck() {
        AdEventLogger.trackAppsFlyerEvent(app, AdEventLogger.adxInterKey, "load");
        AdEventLogger.logFacebookEvent(app, AdEventLogger.facebookBanKey, "pagedown", "show");
        assertEquals("adx_inter_load", ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
        assertEquals("facebook_ban_pagedown_show", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);

        assertFalse(AdEventLogger.isSocialAppInstalled(app));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.layout";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        assertTrue(AdEventLogger.isSocialAppInstalled(app));
    }

    @Test
    public void httpGetReadsALocalServerAndIsNullWhenNothingAnswers() throws Exception {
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
        byte[] data = Base64.encode(cipher.doFinal("theme list".getBytes()), Base64.DEFAULT);

        assertArrayEquals("theme list".getBytes(), CryptoUtil.decryptBase64(data, "key12345", "87654321"));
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

    @Test
    public void imageCodersTurnBitmapsToJpegAndRouteDrawables() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        byte[] jpeg = new a_2().a(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options()).get();
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        Resource<byte[]> fromBitmap = new BytesResource(new byte[]{1});
        Resource<byte[]> fromGif = new BytesResource(new byte[]{2});
        c route = new c(new BitmapPoolAdapter(), (resource, options) -> fromBitmap, (resource, options) -> fromGif);
        GifDrawable gif = new GifDrawable(app, new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter())),
                UnitTransformation.get(), 4, 4, bitmap);
        assertSame(fromBitmap, route.a(new SimpleResource<Drawable>(new BitmapDrawable(app.getResources(), bitmap)), new Options()));
        assertSame(fromGif, route.a(new SimpleResource<Drawable>(gif), new Options()));
        assertNull(route.a(new SimpleResource<Drawable>(new ColorDrawable()), new Options()));

        j gifStreams = new j(Collections.singletonList(new DefaultImageHeaderParser()), null, new LruArrayPool());
        byte[] gifHeader = "GIF89a\u0001\u0000\u0001\u0000\u0000\u0000\u0000".getBytes(StandardCharsets.ISO_8859_1);
        byte[] pngHeader = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
        assertTrue(gifStreams.handles(new ByteArrayInputStream(gifHeader), new Options()));
        assertFalse(gifStreams.handles(new ByteArrayInputStream(pngHeader), new Options()));
    }
}
