/*
 * Stand-in for the app's server (stubs/server): the signing and encryption rules of the pyb
 * protocol, as the client builds and checks them in fsk/api/SysApi, ApiBase, ApiObserver and
 * fsk/net/FsRsa (older tree: gson/PybRsaHelper over fiveshadowsdk/tools/ShadowSecretHelper).
 * SHA256withRSA, 1024-bit keys, one-line Base64; RSA/ECB/PKCS1Padding in 117-byte blocks in and
 * 128-byte blocks out.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;

final class PybCrypto {
    static final String TIMESTAMP = "pyb-timeStamp";
    static final String NONCE = "pyb-Nonce";
    static final String SIGNATURE = "pyb-Signature";
    static final String HEADER_SIGN = "pyb-HeaderSign";
    static final String URL = "pyb-Url";
    static final String BODY = "pyb-body";

    private static final String ALGORITHM = "SHA256withRSA";
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHABET = "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789";

    private PybCrypto() {
    }

    static PrivateKey privateKey(String pkcs8Base64) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pkcs8Base64.trim())));
    }

    static PublicKey publicKey(String x509Base64) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(x509Base64.trim())));
    }

    static String sign(PrivateKey key, String content) {
        try {
            Signature sig = Signature.getInstance(ALGORITHM);
            sig.initSign(key);
            sig.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sig.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean verify(PublicKey key, String content, String signature) {
        if (content == null || signature == null || signature.isEmpty()) return false;
        try {
            Signature sig = Signature.getInstance(ALGORITHM);
            sig.initVerify(key);
            sig.update(content.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Private-key encryption that the app reverses with pubKeyDecrypt (tickets, orders). */
    static String encrypt(PrivateKey key, String text) {
        return Base64.getEncoder().encodeToString(blocks(key, Cipher.ENCRYPT_MODE,
                text.getBytes(StandardCharsets.UTF_8), 117));
    }

    /** Reverses the app's priKeyEncrypt (login code, real-name fields); null when it fails. */
    static String decrypt(PublicKey key, String base64) {
        try {
            return new String(blocks(key, Cipher.DECRYPT_MODE, Base64.getDecoder().decode(base64), 128),
                    StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] blocks(Key key, int mode, byte[] data, int size) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(mode, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int at = 0; at < data.length; at += size) {
                out.write(cipher.doFinal(data, at, Math.min(size, data.length - at)));
            }
            return out.toByteArray();
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the request's pyb-Signature covers: SysApi.getApiHeaderMap's map, in its order. */
    static String requestContent(String timeStamp, String url, String nonce, String body) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put(TIMESTAMP, timeStamp);
        map.put(URL, url);
        map.put(NONCE, nonce);
        map.put(BODY, body);
        return joinNotEmpty(map.values().stream());
    }

    /** What pyb-HeaderSign covers: the deputy map of SysApi.getApiHeaderMap. */
    static String headerContent(String timeStamp, String url, String nonce, String signature) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put(TIMESTAMP, timeStamp);
        map.put(URL, url);
        map.put(NONCE, nonce);
        map.put(SIGNATURE, signature);
        return joinNotEmpty(map.values().stream());
    }

    /** What a reply's pyb-Signature covers: the map of SysApi.checkResultSign. */
    static String replyContent(String timeStamp, String nonce, String body) {
        Map<String, String> map = new HashMap<>();
        map.put(TIMESTAMP, timeStamp);
        map.put(NONCE, nonce);
        map.put(BODY, body);
        return joinNotEmpty(map.values().stream());
    }

    /** takeClientSign / checkPubSign: the non-empty values joined with "|". */
    static String joinArgs(String... values) {
        return joinNotEmpty(Stream.of(values));
    }

    private static String joinNotEmpty(Stream<String> values) {
        return values.filter(v -> v != null && !v.isEmpty()).collect(Collectors.joining("|"));
    }

    /** checkVipSign: "k=v" pairs of this HashMap joined with "&", in its order. */
    static String vipContent(String openId, int type, long payTime, long expire) {
        Map<String, Object> map = new HashMap<>();
        map.put(openId, openId);
        map.put("type", type == 1);
        map.put("paytime", payTime);
        map.put("expire", expire);
        return map.keySet().stream().map(k -> k + "=" + (map.get(k) == null ? "" : map.get(k).toString()))
                .collect(Collectors.joining("&"));
    }

    static String randomString(int length) {
        StringBuilder b = new StringBuilder(length);
        for (int i = 0; i < length; i++) b.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        return b.toString();
    }

    /** android.net.Uri.decode: %XX sequences as UTF-8; a '+' stays a '+'. */
    static String urlDecode(String s) {
        if (s == null || s.indexOf('%') < 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int end = i + Character.charCount(s.codePointAt(i));
                out.writeBytes(s.substring(i, end).getBytes(StandardCharsets.UTF_8));
                i = end;
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** android.net.Uri.encode: all but letters, digits and "_-!.~'()*" as %XX of UTF-8. */
    static String urlEncode(String s) {
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (x & 0xFF);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "_-!.~'()*".indexOf(c) >= 0) {
                b.append(c);
            } else {
                b.append('%').append(Character.toUpperCase(Character.forDigit((x >> 4) & 0xF, 16)))
                        .append(Character.toUpperCase(Character.forDigit(x & 0xF, 16)));
            }
        }
        return b.toString();
    }
}
