package com.velroren.pyb.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Host code: a plain stand-in for WeChat's QR sign-in service (open.weixin.qq.com), which the
 * WeChat SDK's DiffDevOAuth reaches itself to sign in with WeChat on another phone. The SDK fetches
 * every address through its one HTTP GET (com.tencent.mm.opensdk.diffdev.a.e.a); this shadow
 * answers it in the service's JSON instead: the QR request with a plain placeholder picture (a dark
 * square), then the polls, two seconds each, with "scanned" and then "confirmed" with the auth
 * code of {@link WeChat#code} (the person on the other phone is the same WeChat user). Any other
 * address gets no answer (a network error). Registered in src/test/resources/robolectric.properties.
 */
@Implements(className = "com.tencent.mm.opensdk.diffdev.a.e", isInAndroidSdk = false)
public class WeChatQr {

    private static final AtomicInteger QR = new AtomicInteger();
    /** Polls answered per QR code. */
    private static final Map<String, Integer> POLLS = new ConcurrentHashMap<>();

    @Implementation
    public static byte[] a(String url) {
        if (url == null) return null;
        String json;
        if (url.startsWith("https://open.weixin.qq.com/connect/sdk/qrconnect?")) {
            json = "{\"errcode\":0,\"errmsg\":\"ok\",\"uuid\":\"qr-" + QR.incrementAndGet()
                    + "\",\"appname\":\"拼音宝\",\"qrcode\":{\"qrcodebase64\":\"" + picture() + "\"}}";
        } else if (url.startsWith("https://long.open.weixin.qq.com/connect/l/qrconnect?")) {
            int uuid = url.indexOf("uuid=") + 5, end = url.indexOf('&', uuid);
            int polls = POLLS.merge(url.substring(uuid, end < 0 ? url.length() : end), 1, Integer::sum);
            try {
                Thread.sleep(2000); // the person scans, then confirms
            } catch (InterruptedException e) {
                return null; // the SDK stopped the sign-in
            }
            json = polls == 1 ? "{\"wx_errcode\":404}" : "{\"wx_errcode\":405,\"wx_code\":\"" + WeChat.code + "\"}";
        } else {
            return null;
        }
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /** The QR placeholder: a dark square on white, as a base64 PNG. */
    private static String picture() {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, x >= 30 && x < 210 && y >= 30 && y < 210 ? 0x202020 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
