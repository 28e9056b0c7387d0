/*
 * Holds an RSA key pair parsed from Base64 strings and provides signing, verification, chunked RSA
 * encryption and decryption, plus hex digest, Base64, UTF-8 and URL helpers. The constructor fills
 * publicKey and privateKey once. sign and priKeyEncrypt use the private key, while checkSign and
 * pubKeyDecrypt use the public key, and signing and verifying both use the signAlgorithm given at
 * construction. Composite content is first flattened into one string and then signed or verified
 * as UTF-8 bytes: argument lists are joined by joinString with "|", and checkVipSign joins a map
 * with "&" through joinMap. Signatures and encrypted output leave as Base64 without line wrapping
 * and are decoded the same way on input.
 */
package com.zensavan.fsk.net;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

import unnamed.ApiFilter;
import unnamed.BaoHelper;
import unnamed.MapKeyMapper;
import unnamed.StringJoinHelper;

public abstract class FsRsa {
    /**
     * Null when key parsing fails in the constructor; checkSign then returns false without
     * verifying.
     */
    @Nullable public final PublicKey publicKey;
    /**
     * Null when either key fails to parse in the constructor.
     */
    @Nullable public final PrivateKey privateKey;
    public final String signAlgorithm;

    /**
     * Parses the public key first, as X.509 encoded bytes, and then the private key, as PKCS#8
     * encoded bytes, both from Base64 without wrapping. A NoSuchAlgorithmException or
     * InvalidKeySpecException is only printed. If the public key throws, the private key is never
     * parsed, so both fields stay null.
     */
    public FsRsa(@NonNull final String PrivateKey, @NonNull final String PublicKey,
                 @NonNull final String SignAlgorithm) {
        // The algorithm name is stored unchecked; an unknown name only shows up later, as a
        // NoSuchAlgorithmException from sign or checkSign.
        this.signAlgorithm = SignAlgorithm;
        PublicKey pk = null;
        PrivateKey priv = null;
        try {
            final byte[] keyBytes = this.base64Decode(PublicKey);
            final X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            pk = keyFactory.generatePublic(spec);
            final PKCS8EncodedKeySpec spec2 = new PKCS8EncodedKeySpec(
                    this.base64Decode(PrivateKey));
            final KeyFactory keyFactory2 = KeyFactory.getInstance("RSA");
            priv = keyFactory2.generatePrivate(spec2);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        this.publicKey = pk;
        this.privateKey = priv;
    }

    /**
     * Appends the value's toString to the builder that BaoHelper.prefix returns for key and "=". A
     * missing or null value appends nothing.
     */
    public static String buildKeyValue(final Map params, final String key) {
        final StringBuilder builder = BaoHelper.prefix(key, "=");
        builder.append(params.get(key) == null ? "" : params.get(key).toString());
        return builder.toString();
    }

    /**
     * Draws each character independently with SecureRandom from the 62-character alphabet of
     * mixed-case letters and digits; nextInt(62) gives indexes 0 to 61, which cover the whole
     * string. A length of zero or less returns an empty string.
     */
    public static final String randomString(final int length) {
        final StringBuffer stringBuffer = new StringBuffer();
        final String str = "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789";
        final SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; ++i) {
            final int number = random.nextInt(62);
            stringBuffer.append(str.charAt(number));
        }
        return stringBuffer.toString();
    }

    /**
     * Null and empty input return null before any decoding is attempted, and malformed Base64 also
     * returns null, so callers get null rather than an exception.
     */
    @Nullable
    public final byte[] base64Decode(@Nullable final String str) {
        if (TextUtils.isEmpty(str)) return null;
        try {
            return Base64.decode(str, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the string with the platform default charset, not the explicit UTF-8 that
     * byteToString uses; a null result from decoding becomes an empty string.
     */
    @NonNull
    public final String base64DecodeToString(@Nullable final String str) {
        final byte[] b = this.base64Decode(str);
        return ((b != null)? new String(b) : "");
    }

    /**
     * Encodes the UTF-8 bytes of str. Null or empty input returns null, not an empty string. sign
     * and priKeyEncrypt call the byte[] overload further down instead.
     */
    @Nullable
    public final String base64Encode(@Nullable final String str) {
        if ((TextUtils.isEmpty(str))) return null;
        return Base64.encodeToString(this.stringToByte(str), Base64.NO_WRAP);
    }

    @Nullable
    public final String byteToString(@NonNull final byte[] b) {
        try {
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null, not an empty string, for null or empty input. Each byte is masked with 0xFF so
     * that a negative byte prints as two hex digits instead of a sign-extended int; for example,
     * -1 becomes "ff".
     */
    public final String bytesToHexString(final byte[] bArr) {
        final StringBuilder builder = new StringBuilder();
        if (bArr == null || bArr.length == 0) return null;

        for (byte b : bArr) {
            final String number = Integer.toHexString(b & 0xFF);
            // Single-digit values get a leading zero (0x0A gives "a" and is written as "0a"), so
            // the output is two characters per byte.
            if (number.length() < 2) builder.append(0);

            builder.append(number);
        }
        return builder.toString();
    }

    /**
     * Verifies a signature over the arguments joined by "|", with null and empty arguments
     * skipped, which is the same text that takeClientSign(String...) signs.
     */
    public final boolean checkPubSign(@NonNull final String signature, @NonNull final String... args)
            throws NoSuchAlgorithmException, SignatureException, InvalidKeyException {
        return this.checkSign(signature, this.joinString("|", args));
    }

    /**
     * Returns false without verifying when no public key was parsed or the content can't be
     * encoded. signature must be Base64 without wrapping, which is the form sign produces.
     */
    public final boolean checkSign(@NonNull final String signature, final String content)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        if (this.publicKey == null) return false;
        final byte[] contentData = this.stringToByte(content);
        if (contentData == null) return false;

        final Signature sig = Signature.getInstance(this.signAlgorithm);
        final PublicKey pubkey = this.publicKey;
        sig.initVerify(pubkey);
        sig.update(contentData);

        final byte[] decodedSigned = this.base64Decode(signature);
        return sig.verify(decodedSigned);
    }

    /**
     * Rebuilds the signed text from four map entries joined with "&" and verifies it. The first
     * entry uses packed as both key and value. type is stored as the Boolean type == 1 rather than
     * as the number, and expired goes under the key "expire". Because a HashMap is joined, entry
     * order follows its iteration order, not insertion order.
     */
    public final boolean checkVipSign(@NonNull final String packed, final int type,
                                      final long paytime, final long expired, final String signature)
            throws NoSuchAlgorithmException, SignatureException, InvalidKeyException {

        final Map<String, Object> vipsign = new HashMap<>();
        vipsign.put(packed, packed);
        vipsign.put("type", type == 1);
        vipsign.put("paytime", paytime);
        vipsign.put("expire", expired);

        final String content = this.joinMap(vipsign, "&");
        return this.checkSign(signature, content);
    }

    /**
     * Streams the file through MD5 in reads of up to 1024 bytes and returns the lowercase hex
     * digest from bytesToHexString, 32 characters long. A path that isn't a regular file, or any
     * exception while opening or reading, returns null.
     */
    @Nullable
    public final String fileMD5(final File fpath) {
        if (!fpath.isFile()) return null;

        final byte[] buffer = new byte[1024];
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            try (FileInputStream inputStream = new FileInputStream(fpath)) {
                while (true) {
                    final int length = inputStream.read(buffer, 0, 1024);
                    // read returns -1 only at end of stream; a short read just updates the digest
                    // with the bytes received.
                    if (length == -1) break;
                    digest.update(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        final byte[] bytes = digest.digest();
        return this.bytesToHexString(bytes);
    }

    /* joinMap: api 24 이상 Stream API 포함 */
    @NonNull
    public final String joinMap(@NonNull final Map<String, Object> paramers, @NonNull final String key) {
        // Both paths walk the map's own key order. From API 24 each key is turned into text by
        // MapKeyMapper and the pieces are joined with key, so key acts as the separator.
        if (Build.VERSION.SDK_INT >= 24)
            return paramers.keySet()
                           .stream()
                           .map(new MapKeyMapper(paramers, 0))
                           .collect(Collectors.joining(key));

        /* 구 버전(API<24) joinMap 폴백 */
        String ret = "";
        // Below API 24 each entry is written as k=v, with a null value giving empty text after
        // "=". StringJoinHelper.joinWith is applied only once ret is non-empty, so the first entry
        // gets no separator before it.
        for (Map.Entry<String, Object> entry : paramers.entrySet()) {
            if (ret.length() > 0) ret = StringJoinHelper.joinWith(ret, key);
            String k = entry.getKey();
            Object v = entry.getValue();
            ret = StringJoinHelper.wrap(ret).append(k).append("=")
                           .append((v == null) ? "" : v.toString())
                           .toString();
        }
        return ret;
    }

    /* joinString: api 24 이상 Stream API 포함 */
    @NonNull
    public final String joinString(@NonNull final String key, @NonNull final String... params) {
        final StringBuffer ret = new StringBuffer();
        // From API 24 the params pass through ApiFilter. Below it the same null and empty params
        // are dropped, and the rest kept in order.
        if (Build.VERSION.SDK_INT >= 24)
            ret.append(Arrays.asList(params)
                             .stream()
                             .filter(new ApiFilter(5))
                             .collect(Collectors.joining(key)));
        else
            for (final String param : params) {
                // Example below API 24: separator "|" with "a", "", null, "b" gives "a|b", because
                // a separator is written only before the second and later kept params.
                if (param == null || param.length() == 0) continue;
                if (ret.length() > 0) ret.append(key);
                ret.append(param);
            }

        return ret.toString();
    }

    /**
     * Hashes the UTF-8 bytes of string and returns 32 lowercase hex characters. If MD5 or UTF-8 is
     * unavailable, the exception is printed and an empty string comes back, since ret is still
     * empty at that point.
     */
    @NonNull
    public final String md5String(@NonNull final String string) {
        final StringBuffer ret = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            for (byte b : bytes) {
                final String number = Integer.toHexString(b & 0xFF);
                // Same zero padding as bytesToHexString: byte 0x05 is written as "05".
                if (number.length() == 1) ret.append("0");
                ret.append(number);
            }
            return ret.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Encrypts the UTF-8 bytes of str with the private key in separate RSA/ECB/PKCS1 blocks of at
     * most 117 input bytes each. It concatenates the cipher blocks and returns them as Base64
     * without wrapping; pubKeyDecrypt reverses this with the public key.
     */
    @Nullable
    public final String priKeyEncrypt(@NonNull final String str) throws Exception {
        final byte[] data = this.stringToByte(str);
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        final PrivateKey pk = this.privateKey;
        cipher.init(Cipher.ENCRYPT_MODE, pk);
        byte[] ret;
        final int maxlength = (data.length);
        int locate = 0;
        int number = 0;
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        while (true) {
            // Example: 300 input bytes give offsets 0, 117 and 234, encrypted as 117, 117 and 66
            // bytes, and at offset 351 nothing remains so the loop ends. Each doFinal resets the
            // cipher to its initialized state, so one instance serves every block. Empty input
            // runs no block and returns an empty string.
            locate = number * (117);
            if ((maxlength - locate) <= 0) break;

            if ((maxlength - locate) > (117))
                ret = cipher.doFinal(data, locate, (117));
            else
                ret = cipher.doFinal(data, locate, (data.length - locate));

            ostream.write(ret, 0, ret.length);
            number++;
        }
        final byte[] out = ostream.toByteArray();
        ostream.close();
        return this.base64Encode(out);
    }

    /**
     * Decodes the Base64 input, decrypts it with the public key in 128-byte cipher blocks, and
     * reads the joined plaintext as UTF-8. Mode 2 passed to init is Cipher.DECRYPT_MODE.
     */
    @Nullable
    public final String pubKeyDecrypt(@NonNull final String str) throws Exception {
        final byte[] data = this.base64Decode(str);
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        final PublicKey pk = this.publicKey;
        cipher.init(2, pk);
        byte[] ret;
        final int maxlength = (data.length);
        int locate = 0;
        int number = 0;
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        while (true) {
            // Example: 256 input bytes are decrypted as two blocks at offsets 0 and 128. The input
            // must therefore consist of whole 128-byte cipher blocks, each one produced as a
            // separate ciphertext by the sender.
            locate = number * (128);
            if ((maxlength - locate) <= 0) break;

            if ((maxlength - locate) > (128))
                ret = cipher.doFinal(data, locate, (128));
            else
                ret = cipher.doFinal(data, locate, (data.length - locate));

            ostream.write(ret);
            number++;
        }
        final byte[] out = ostream.toByteArray();
        ostream.close();
        return this.byteToString(out);
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 lowercase hex characters, or an empty string when
     * the "SHA1" digest can't be obtained.
     */
    @NonNull
    public final String sha1String(@NonNull final String string) {
        final StringBuffer ret = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(this.stringToByte(string));
            byte[] bytes = digest.digest();
            for (byte b : bytes) {
                final String number = Integer.toHexString(b & 0xFF);
                if (number.length() < 2) ret.append("0");
                ret.append(number);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Signs the UTF-8 bytes of content with the private key under signAlgorithm and returns the
     * signature as Base64 without wrapping, which is the form checkSign expects.
     */
    @Nullable
    public final String sign(@NonNull final String content) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        final Signature sig = Signature.getInstance(this.signAlgorithm);
        final PrivateKey priKey = this.privateKey;
        sig.initSign(priKey);
        sig.update(this.stringToByte(content));

        final byte[] signed = sig.sign();
        return this.base64Encode(signed);
    }

    /**
     * Returns null only if UTF-8 were unsupported; checkSign tests for that case before verifying.
     */
    @Nullable
    public final byte[] stringToByte(@NonNull final String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the two strings concatenated: str "ab" with byMd5 "c" hashes "abc".
     */
    @NonNull
    public final String suffixMd5(@NonNull final String str, @NonNull final String byMd5) {
        return this.md5String(str + byMd5);
    }

    /**
     * Signs the arguments joined by "|", with null and empty ones dropped; checkPubSign verifies
     * the same joined text.
     */
    @Nullable
    public final String takeClientSign(@NonNull final String... args)
            throws NoSuchAlgorithmException, SignatureException, InvalidKeyException {
        return this.sign(this.joinString("|", args));
    }

    public final String takeUrlDecode(final String url) {
        return Uri.decode(url);
    }

    public final String takeUrlEncode(final String url) {
        return Uri.encode(url);
    }

    /**
     * Under Java's overload rules, a call with exactly one String resolves to this method rather
     * than the varargs one. It signs content as is, which matches the join of a single non-empty
     * argument.
     */
    public final String takeClientSign(@NonNull final String content)
            throws NoSuchAlgorithmException, SignatureException, InvalidKeyException {
        return this.sign(content);
    }

    /**
     * Null input returns null, and an empty array encodes to an empty string.
     */
    @Nullable
    public final String base64Encode(@Nullable final byte[] bytes) {
        if (bytes == null) return null;
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text given as bytes; null input or malformed Base64 returns null instead of
     * throwing.
     */
    @Nullable
    public final byte[] base64Decode(@Nullable final byte[] bytes) {
        if (bytes == null) return null;
        try {
			return Base64.decode(bytes, Base64.NO_WRAP);
		} catch(IllegalArgumentException e) {
            e.printStackTrace();
			return null;
		}
    }

    public static boolean isNotEmpty(@Nullable String str) {
        return str != null && str.length() > 0;
    }
}
