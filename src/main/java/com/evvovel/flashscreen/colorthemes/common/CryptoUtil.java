/*
 * Fetches a URL body as a UTF-8 string and decrypts Base64-encoded DES-CBC data. Both public
 * methods report failure with a value instead of throwing: null from httpGet and an empty array
 * from decryptBase64.
 */
package com.evvovel.flashscreen.colorthemes.common;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoUtil {
    /**
     * Reads the whole body into memory in 1024-byte chunks. Any exception returns null, including
     * the one getInputStream throws for an error status.
     */
    public static String httpGet(String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setConnectTimeout(3000);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            httpURLConnection.getResponseCode();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                    byteArrayOutputStream.flush();
                } else {
                    byteArrayOutputStream.close();
                    bufferedInputStream.close();
                    // The body is decoded only after read returns -1 at end of stream.
                    return byteArrayOutputStream.toString("utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both the normal return and the null return, so the connection is released
            // either way.
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }

    private static byte[] desDecrypt(String key, byte[] data, String iv) throws Exception {
        try {
            // DESKeySpec takes the first 8 bytes of the key's default-charset bytes and throws if
            // there are fewer. For CBC the IV bytes must also number exactly 8.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes()));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static byte[] decryptBase64(byte[] data, String key, String iv) {
        try {
            // the os.name checks have no effect on the result
            if (System.getProperty("os.name") != null && !System.getProperty("os.name").equalsIgnoreCase("sunos") && System.getProperty("os.name").equalsIgnoreCase("linux")) {
            }
            // The data must still be Base64-encoded, since it is decoded here first. A bad key,
            // IV, padding or Base64 input all lead to the empty array below.
            return desDecrypt(key, Base64.decode(data, Base64.DEFAULT), iv);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
