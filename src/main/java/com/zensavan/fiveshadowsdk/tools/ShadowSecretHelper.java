/*
 * Wraps an RSA key pair and a signature algorithm name for encrypting, decrypting, signing and
 * verifying text, and adds Base64, hex, MD5, SHA-1 and URL helpers. The constructor parses both
 * keys once. The cipher methods split data into blocks and run each block through an
 * RSA/ECB/PKCS1Padding cipher. Signing and verifying use the algorithm name given at construction.
 * Text becomes UTF-8 bytes before any cipher, digest or signature step, results come back Base64
 * or lowercase hex encoded, and most failures are logged and turned into null, false or an empty
 * string rather than thrown.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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
import java.util.Objects;
import java.util.stream.Collectors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class ShadowSecretHelper {
    private static final String RSA = "RSA";
    private static final String ECB = "RSA/ECB/PKCS1Padding";
    private static final String ISO_8859_1 = "ISO_8859_1";
    /**
     * Charset name used by the byte and string conversions here, except base64DecodeToString,
     * which reads bytes with the platform default charset.
     */
    private final String UTF_8 = "UTF-8";
    /**
     * Algorithm name passed to Signature.getInstance by both clientSign and checkSign, so signing
     * and verification use the same algorithm.
     */
    private final String signName;
    /**
     * 单次加密最大长度
     * */
    private static final int MaxEncodeCount = 117;
    /**
     * 单次解密最大长度
     * */
    private static final int MaxDecodeCount = 128;
    /**
     * Pool of 62 letters and digits from which takeRandomString draws.
     */
    private static final String rString = "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789";
    /**
     * Both keys are set once in the constructor and are null when parsing fails; checkSign returns
     * false while the public key is null.
     */
    private final PublicKey publicKey;
    private final PrivateKey privateKey;

    /**
     * Parses the public key before the private key inside one try, so if the public key throws,
     * the private key is never attempted and both fields stay null; if only the private key fails,
     * the public key is kept. Keys are Base64 text, X.509 for the public key and PKCS#8 for the
     * private key.
     */
    public ShadowSecretHelper(@NonNull String priKey, @NonNull String pubKey, String signName) {
        this.signName = signName;
        PublicKey publicGeneratedKey = null;
        PrivateKey privateGeneratedKey = null;
        try {
            publicGeneratedKey = initPublicKey(base64Decode(pubKey));
            privateGeneratedKey = initPriKey(priKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        publicKey = publicGeneratedKey;
        privateKey = privateGeneratedKey;
    }

    /**
     * 初始化私钥
     *
     * @param priKey 私钥
     * @return 私钥对象
     * */
    private PrivateKey initPriKey(String priKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The Base64 text is decoded to DER bytes and read as a PKCS#8 RSA private key.
        byte[] deBytes = base64Decode(priKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(deBytes);
        KeyFactory kf = KeyFactory.getInstance(RSA);
        return kf.generatePrivate(keySpec);
    }

    /**
     * 初始化公钥
     *
     * @param decodeBytes base64 字符串解码结果
     * @return 公钥对象
     * */
    private PublicKey initPublicKey(byte[] decodeBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects the X.509 SubjectPublicKeyInfo encoding of an RSA key.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodeBytes);
        KeyFactory kf = KeyFactory.getInstance(RSA);
        return kf.generatePublic(keySpec);
    }

    /**
     * 使用私钥操作数据
     *
     * @param str 数据字符串
     * @param mode Cipher.ENCRYPT_MODE 为加密, Cipher.DECRYPT_MODE 为解密
     * @return 操作后数据
     * */
    private byte[] secretPrivateKeyData(@NonNull String str, int mode) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        byte[] data;
        int maxInputCount;
        // Encryption takes UTF-8 plaintext and decryption takes Base64 ciphertext. The limits fit
        // a 1024-bit key: each block is 128 bytes, PKCS#1 v1.5 padding uses 11 of them, and 117
        // bytes of plaintext are left per block.
        if (mode == Cipher.ENCRYPT_MODE) {
            data = stringToByte(str);
            maxInputCount = MaxEncodeCount;
        } else {
            data = base64Decode(str);
            maxInputCount = MaxDecodeCount;
        }
        Cipher cipher = Cipher.getInstance(ECB);
        cipher.init(mode, privateKey);
        int count = 0;
        int length = data.length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] cache;
        // Works block by block with a separate doFinal for each, because a single RSA operation
        // handles at most one block; the remaining length is computed in long. Example with a
        // 1024-bit key: 300 plaintext bytes split into 117, 117 and 66 and produce three 128-byte
        // ciphertext blocks (384 bytes), and decrypting those 384 bytes takes three 128-byte
        // steps. Empty plaintext skips the loop and yields an empty array.
        while (length - (long) count * maxInputCount > 0) {
            if (length - (long) count * maxInputCount > maxInputCount) {
                cache = cipher.doFinal(data, count * maxInputCount, maxInputCount);
            } else {
                cache = cipher.doFinal(data, count * maxInputCount, length - (count * maxInputCount));
            }
            // Both branches append the whole output block; decrypted blocks can be shorter than
            // 128 bytes once the padding is stripped.
            if (maxInputCount == MaxEncodeCount) {
                baos.write(cache, 0, cache.length);
            } else {
                baos.write(cache);
            }
            count++;
        }
        cache = baos.toByteArray();
        baos.close();
        return cache;
    }

    /**
     * 使用公钥操作数据
     *
     * @param str 数据字符串
     * @param mode Cipher.ENCRYPT_MODE 为加密, Cipher.DECRYPT_MODE 为解密
     * @return 操作后数据
     * */
    private byte[] secretPublicKeyData(@NonNull String str, int mode) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        // Same block loop as secretPrivateKeyData but with the public key; in decrypt mode it
        // recovers data that was encrypted with the matching private key, which is what
        // priKeyEncrypt produces.
        byte[] data;
        int maxInputCount;
        if (mode == Cipher.ENCRYPT_MODE) {
            data = stringToByte(str);
            maxInputCount = MaxEncodeCount;
        } else {
            data = base64Decode(str);
            maxInputCount = MaxDecodeCount;
        }
        Cipher cipher = Cipher.getInstance(ECB);
        cipher.init(mode, publicKey);
        int count = 0;
        int length = data.length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] cache;
        while (length - (long) count * maxInputCount > 0) {
            if (length - (long) count * maxInputCount > maxInputCount) {
                cache = cipher.doFinal(data, count * maxInputCount, maxInputCount);
            } else {
                cache = cipher.doFinal(data, count * maxInputCount, length - (count * maxInputCount));
            }
            if (maxInputCount == MaxEncodeCount) {
                baos.write(cache, 0, cache.length);
            } else {
                baos.write(cache);
            }
            count++;
        }
        cache = baos.toByteArray();
        baos.close();
        return cache;
    }

    /**
     * base64 编码
     *
     * @param str 待编码字符串
     * @return 编码后的 base64 字符串
     * */
    @Nullable
    public final String base64Encode(String str) {
        // Null or empty input yields null rather than an empty encoding, and NO_WRAP keeps the
        // result on one line with no newline characters.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] data = stringToByte(str);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * base64 解码
     *
     * @param base64 base64 字符串
     * @return 解码后的原字符串
     * */
    @NonNull
    public final String base64DecodeToString(String base64) {
        // Null, empty or malformed Base64 gives an empty string instead of null.
        byte[] deBytes = base64Decode(base64);
        if (deBytes != null) {
            return new String(deBytes);
        }
        return "";
    }

    public final byte[] base64Decode(String data) {
        // Null, empty or malformed input returns null, so callers must check the result.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字节转字符串
     * */
    @Nullable
    public final String byteToString(byte[] data) {
        try {
            return new String(data, UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字节转 16 进制字符串
     * */
    @Nullable
    public final String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input yields null. Each byte is masked to 0..255 so negative bytes are not
        // sign-extended, and single digits get a leading zero: -1 becomes ff and 10 becomes 0a, so
        // the output always has two characters per byte.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 验证公共签名, 仅包含长度大于 0 的参数
     * */
    public boolean checkPubSign(String sign, String... array) {
        // Joins only the non-null, non-empty arguments with '|', so ("a", "", null, "b") becomes
        // "a|b"; the stream branch for API 24 and up and the loop below build the same string,
        // which is then checked against the Base64 signature.
        StringBuffer cash = new StringBuffer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cash.append(Arrays.asList(array).stream().filter(str -> str != null && str.length() > 0).collect(Collectors.joining("|")));
        } else {
            for (String str : array) {
                if (str == null || str.length() == 0) {
                    continue;
                }
                if (cash.length() > 0) {
                    cash.append("|"); }
                cash.append(str);
            }
        }

        return checkSign(sign, cash.toString());
    }

    /**
     * 验签
     *
     * @param sign 签名
     * @param data 原数据
     * @return 如果验签成功返回 true, 反之为 false
     * */
    public final boolean checkSign(String sign, String data) {
        // If the public key failed to parse, every verification fails.
        if (null == publicKey) {
            return false;
        }

        byte[] clientBytes = stringToByte(data);
        if (clientBytes == null) {
            return false;
        }

        try {
            Signature signature = Signature.getInstance(signName);
            signature.initVerify(publicKey);
            signature.update(clientBytes);
            // The signature arrives Base64 encoded; any of the caught exceptions is logged and
            // counts as a failed check.
            return signature.verify(base64Decode(sign));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 验证 VIP 签名
     * */
    public boolean checkVipSign(String userId, int type, long payTime, long expire, String sign) {
        // Builds key=value pairs joined by '&'. The user id is both key and value, type becomes
        // true only for 1, and the times become their decimal text: userId u1, type 1, payTime 5,
        // expire 9 gives the pairs u1=u1, type=true, paytime=5 and expire=9. The pair order is the
        // HashMap's iteration order, not the order of the put calls, and both branches follow it,
        // so the signed string must be built the same way.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put(userId, userId);
        paramMap.put("type", type == 1);
        paramMap.put("paytime", payTime);
        paramMap.put("expire", expire);
        String source = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            source = paramMap.keySet().stream()
                    .map(key -> key + "=" + ((String) (paramMap.get(key) == null ? "" : paramMap.get(key).toString()))).collect(Collectors.joining("&"));
        } else {
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                if (source.length() > 0) {
                    source += "&";
                }
                source += entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }
        return checkSign(sign, source);
    }

    /**
     * 私钥加密数据
     *
     * @param str 字符串
     * @return 加密 base64 后字符串
     * */
    @NonNull
    public final String priKeyEncrypt(String str) {
        try {
            // Encrypts the UTF-8 text in 117-byte blocks with the private key and Base64-encodes
            // the joined ciphertext; any failure is logged and yields null.
            return base64Encode(secretPrivateKeyData(str, Cipher.ENCRYPT_MODE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用私钥对数据签名
     * */
    @Nullable
    public final String clientSign(String clientData) {
       try {
           // Signs the UTF-8 bytes of clientData with the private key under signName and returns
           // the signature as Base64; the caught exceptions yield null.
           Signature signature = Signature.getInstance(signName);
           signature.initSign(privateKey);
           signature.update(stringToByte(clientData));
           return base64Encode(signature.sign());
       } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();
       } catch (InvalidKeyException e) {
           e.printStackTrace();
       } catch (SignatureException e) {
           e.printStackTrace();
       }

       return null;
    }

    /**
     * 计算文件的 MD5 值
     * */
    @Nullable
    public final String getFileMD5(@NonNull File file){
        // Anything that is not an existing regular file returns null. The file is streamed in
        // 1024-byte chunks, try-with-resources closes the stream, and the digest becomes 32
        // lowercase hex characters; read errors return null.
        if (!file.isFile()){
            return null;
        }

        byte buffer[] = new byte[1024];
        int len;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            try (FileInputStream in = new FileInputStream(file)) {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * 公钥解密数据
     *
     * @param content 需要解密的内容
     * @return 解密成功返回原文, 反之为 null
     * */
    @Nullable
    public final String pubKeyDecrypt(String content) {
        try {
            // Decodes the Base64, decrypts 128-byte blocks with the public key and reads the
            // result as UTF-8; empty or malformed input, a wrong key or bad padding all end in the
            // catch and return null.
            return byteToString(secretPublicKeyData(content, Cipher.DECRYPT_MODE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字符串转字节
     * */
    public final byte[] stringToByte(@NonNull String data){
        try {
            // UTF-8 is a standard Java charset, so this returns the bytes in practice; a null
            // string throws NullPointerException rather than reaching the catch.
            return data.getBytes(UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param array 参与签名的参数, 仅包含长度大于 0 的参数
     * @return 使用指定数据和私钥生成的签名
     * */
    public String takeClientSign(String... array) {
        // Uses the same '|' join of non-empty arguments as checkPubSign, so a signature made here
        // verifies there with the matching public key.
        StringBuffer cash = new StringBuffer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cash.append(Arrays.asList(array).stream().filter(str -> str != null && str.length() > 0).collect(Collectors.joining("|")));
        } else {
            for (String str : array) {
                if (str == null || str.length() == 0) {
                    continue;
                }
                if (cash.length() > 0) {
                    cash.append("|"); }
                cash.append(str);
            }
        }

        return clientSign(cash.toString());
    }

    /**
     * 生成随机字符串
     *
     * @param count 随机字符串长度
     * @return 生成的随机字符串
     * */
    @NonNull
    public static String takeRandomString(int count){
        StringBuffer cash = new StringBuffer();
        // Each character is drawn independently and uniformly from the 62 in rString using
        // SecureRandom; a count of zero or less gives an empty string.
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < count; i++) {
            char single = rString.charAt(random.nextInt(rString.length()));
            cash.append(single);
        }
        return cash.toString();
    }

    /**
     * 获取 MD5 字符串(32 位小写字符串)
     * */
    @NonNull
    public final String takeMd5String(@NonNull String value){
        // Produces 32 lowercase hex characters and pads single-digit bytes with 0, so 0x05 gives
        // 05. If MD5 or UTF-8 is unavailable, the buffer is still empty when the exception is
        // thrown, so an empty string is returned.
        StringBuffer cash = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes(UTF_8));
            byte[] result = md.digest();
            for (byte b : result) {
                int val = b & 255;
                String str = Integer.toHexString(val);
                if (str.length() == 1) {
                    cash.append("0");
                }
                cash.append(str);
            }
            return cash.toString();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cash.toString();
    }

    /**
     * 生成 sha1 值
     */
    public String takeSha1String(String string) {
        // Returns 40 lowercase hex characters of the SHA-1 digest of the UTF-8 text, or an empty
        // string if SHA1 is unavailable.
        StringBuffer cash = new StringBuffer();
        try {
            // 1.指定摘要算法类型
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            // 2.将字符串转换为byte[]
            byte[] in = stringToByte(string);
            // 3.计算摘要
            byte[] out = digest.digest(in);
            // 4.将摘要数据转换成16进制字符串
            for (byte b : out) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() < 2) {
                    cash.append(0);
                }
                cash.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return cash.toString();
    }

    /**
     * 计算当前字符串 + 后缀的 md5 值
     * */
    @NonNull
    public final String takeSuffixMd5(String current, String suffix){
        // Plain concatenation, so a null part becomes the text null: ("abc", null) hashes
        // "abcnull".
        String code = current + suffix;
        return takeMd5String(code);
    }

    /**
     * 给字符串编码
     * */
    public final String takeUrlEncode(String content){
        // Percent-encodes everything except letters, digits and the characters _-!.~'()*, so "a b"
        // becomes "a%20b".
        return Uri.encode(content);
    }

    /**
     * 给字符串解码
     * */
    public final String takeUrlDecode(String content){
        // Reverses takeUrlEncode by turning %-escaped UTF-8 octets back into characters.
        return Uri.decode(content);
    }

    /**
     * Byte overload used by priKeyEncrypt and clientSign; only null returns null, while an empty
     * array encodes to an empty string.
     */
    @Nullable
    public final String base64Encode(byte[] data) {
        if (Objects.equals(null, data)) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text held as bytes; null or malformed input returns null.
     */
    public final byte[] base64Decode(byte[] base64) {
        if (Objects.equals(null, base64)) {
            return null;
        }
        try {
            return Base64.decode(base64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
