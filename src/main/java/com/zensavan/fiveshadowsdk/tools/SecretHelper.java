/*
 * Collects codecs for subclasses: Base64 and hex conversion, MD5 and SHA-1 digests, AES-CBC with a
 * fixed IV and a string-seeded key, and RSA block encryption and SHA1withRSA signature checks
 * under one public key. The constructor parses that key from a Base64 X.509 string, and the RSA
 * methods use whatever that step left in publicKey. RSA text passes through layered conversions.
 * encodeRsaSecretData Base64-encodes the plaintext, encrypts it in blocks and Base64-encodes the
 * ciphertext, and decodeRsaSecretData undoes these steps in reverse order. Most failures are
 * printed and reported as null, an empty string or false rather than thrown.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Abstract, so these helpers are reached through a subclass instance, and each instance parses its
 * own public key when constructed.
 */
abstract class SecretHelper{
    /**
     * PKC_PADDING
     * 描述:PKC填充方式
     */
    private static final String PKC_PADDING = "RSA/NONE/PKCS1Padding";
    private static final String RSA = "RSA";
    //描述:RSA对应的数字签名
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    /**
     * 加密块
     * 是根据我们秘钥长度来的
     * 秘钥长度1024 / 8 - 11 = 117；
     */
    private static final int MaxEncodeCount = 117;
    /**
     * 解密块
     * 是根据我们秘钥长度来的
     * 秘钥长度1024 / 8 = 128；
     */
    private static final int MaxDecodeCount = 128;
    /**
     * Assigned only in initPublicKeyOfStr. It stays null when the key string is empty, is not
     * Base64 or is not a valid X.509 RSA key.
     */
    private PublicKey publicKey;
    private final String PUBLICKKEYSTR="";
    private final String UTF_8="UTF-8";
    /**
     * Charset used by byteToString, stringToByte and secretPublicKeyData, so cipher bytes can pass
     * through a String and back before RSA processing.
     */
    private final String ISO_8859_1="ISO_8859_1";

    public SecretHelper() {
        initPublicKeyOfStr(PUBLICKKEYSTR);
    }

    /**
     * Decrypts AES-CBC data with PKCS5 padding. The key spec is rebuilt from the key's encoded
     * bytes and the IV is the same one encryptAse uses, so encryptAse output under the same key
     * comes back unchanged. A wrong key or corrupted data can surface as BadPaddingException.
     */
    public byte[] decryptAse(byte[] data, @NonNull SecretKey key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalArgumentException, InvalidAlgorithmParameterException, UnsupportedEncodingException,
            BadPaddingException, IllegalBlockSizeException {
        byte[] enCodeFormat = key.getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(enCodeFormat, AES);
        Cipher cipher = Cipher.getInstance(AES_CBC);
        IvParameterSpec iv = new IvParameterSpec(getIv());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(data);
    }

    /**
     * Encrypts the UTF-8 bytes of the string. PKCS5 padding rounds the length up to the next
     * multiple of 16, so 5 bytes give 16 and 16 bytes give 32.
     */
    public byte[] encryptAse(@NonNull String data, @NonNull SecretKey key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalArgumentException, InvalidAlgorithmParameterException,
            UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException,
            InvalidAlgorithmParameterException {
        byte[] enCodeFormat = key.getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(enCodeFormat, AES);
        Cipher cipher = Cipher.getInstance(AES_CBC);
        IvParameterSpec iv = new IvParameterSpec(getIv());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(data.getBytes(UTF_8));
    }

    /**
     * Minimal provider that maps SecureRandom.SHA1PRNG to a class name, so getSecretKey looks that
     * algorithm up here instead of among the installed providers.
     */
    public static class CryptoProvider extends Provider{

        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");

            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }

    }

    private static final String AES="AES";

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Maps an uppercase hex digit to its value 0-15 through HEX; any other character yields -1.
     */
    private byte charToByte(char c) {
        return (byte) HEX.indexOf(c);
    }

    private static final String AES_CBC="AES/CBC/PKCS5Padding";

    /**
     * Both AES methods call this, so encryption and decryption share one IV; the IV is the
     * platform-charset bytes of the constant string.
     */
    private byte[] getIv(){
        String iv="afjsfjiafeiwfjas";//IV length: must be 16 bytes长度
        return iv.getBytes();
    }
    /*
    Base64解码
     */
    public byte[] baseDecryption(String data) {
        // Null or empty input and malformed Base64 both give null.
        if(TextUtils.isEmpty(data)){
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
     * Byte-array form of the decoder, used on RSA output whose bytes are Base64 text; null or
     * malformed input gives null.
     */
    public byte[] baseDecryption(byte[] data) {
        if(Objects.equals(null,data)){
            return null;
        }
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    //Base64编码
    public String baseEncryption(byte[] data) {
        if(Objects.equals(null,data)){
            return null;
        }else{
            // NO_WRAP keeps the Base64 output on one line with no inserted line breaks.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
    public String baseEncryption(String data) {
        // Empty or null strings give null rather than an empty Base64 string. Non-empty text is
        // encoded from its platform default charset bytes.
        if(TextUtils.isEmpty(data)){
            return null;
        }else{
            return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * Lowercase hex of each byte, with single digits padded: 0x0A becomes "0a", and {0x0A, 0xFF}
     * gives "0aff". Null or empty arrays give null.
     */
    public String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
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
     * Decodes a Base64 X.509 SubjectPublicKeyInfo string into an RSA PublicKey. An empty string,
     * bad Base64 or a rejected key spec returns without changing publicKey.
     */
    private void initPublicKeyOfStr(String publicKeyStr){
        if(TextUtils.isEmpty(publicKeyStr)){
            return;
        }
        byte[] keyBytes=baseDecryption(publicKeyStr);
        if(keyBytes==null){
            return;
        }
        try {
            X509EncodedKeySpec keySpec=new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            publicKey=keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses encodeRsaSecretData in four steps. It Base64-decodes the text, passes the bytes
     * through byteToString into secretPublicKeyData in decrypt mode, Base64-decodes the plaintext
     * that comes out, and builds the string with the platform default charset. A failure at any
     * step returns null.
     */
    public String decodeRsaSecretData(String data){
        String result=null;
        byte[] bytes = baseDecryption(data);
        if (bytes == null) {
            return null;
        }
        byte[] resultByte=secretPublicKeyData(byteToString(bytes),Cipher.DECRYPT_MODE);
        if(Objects.equals(null, resultByte)){
            return result;
        }
        bytes=baseDecryption(resultByte);
        if(bytes==null){
            return null;
        }
        result = new String(bytes);
        return result;
    }

    /**
     * Same steps as the single-argument form, but the final bytes are read with charsetName; an
     * unsupported charset name gives null.
     */
    public String decodeRsaSecretData(String data, String charsetName){
        String result=null;
        byte[] bytes = baseDecryption(data);
        if (bytes == null) {
            return null;
        }
        byte[] resultByte=secretPublicKeyData(byteToString(bytes),Cipher.DECRYPT_MODE);
        if(Objects.equals(null, resultByte)){
            return result;
        }
        bytes=baseDecryption(resultByte);
        if(bytes==null){
            return null;
        }
        try {
            result = new String(bytes,charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Runs RSA/PKCS1 with publicKey in blocks, because one RSA operation accepts only limited
     * input: 117 bytes per block in encrypt mode and 128 in decrypt mode. For 300 bytes in encrypt
     * mode, offsets 0, 117 and 234 give blocks of 117, 117 and 66. With a 1024-bit key each block
     * yields 128 bytes, 384 in all. Any caught failure leaves resultByte null.
     */
    private byte[] secretPublicKeyData(@NonNull String data, int mode){
        byte[] resultByte=null;
        ByteArrayOutputStream outputStream=null;
        try {
            // Recovers the bytes with the same charset that byteToString used to build the string.
            byte[] dataByte = data.getBytes(ISO_8859_1);
            Cipher cipher = Cipher.getInstance(PKC_PADDING);
            cipher.init(mode, publicKey);
            int MAX_BLOCK=mode== Cipher.ENCRYPT_MODE?MaxEncodeCount:MaxDecodeCount;
            int dataLength = dataByte.length;
            int offset = 0;
            int i = 0;
            outputStream = new ByteArrayOutputStream();
            while ((dataLength - offset) > 0) {
                byte[] cache;
                if(dataLength - offset > MAX_BLOCK){
                    cache=cipher.doFinal(dataByte, offset, MAX_BLOCK);
                }else{
                    cache=cipher.doFinal(dataByte, offset, dataLength - offset);
                }
                outputStream.write(cache,0, cache.length);
                i++;
                // The offset comes from the block count, not from the output length, because
                // cipher output blocks differ in size from input blocks.
                offset = i * MAX_BLOCK;
            }
            resultByte = outputStream.toByteArray();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }finally {
            // The stream is closed in finally, so it is released whether the loop finishes or
            // throws.
            if(outputStream!=null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultByte;
    }

    /**
     * Base64-encodes the plaintext first, so the bytes that get encrypted are Base64 characters,
     * then Base64-encodes the ciphertext. Empty input or a failed encryption gives null. The local
     * publicKey holds Base64 text, not the key field.
     */
    public String encodeRsaSecretData(String data) {
        String result=null;
        String publicKey=baseEncryption(data);
        if(TextUtils.isEmpty(publicKey)){
            return result;
        }
        byte[] resultByte=secretPublicKeyData(publicKey,Cipher.ENCRYPT_MODE);
        if(Objects.equals(null, resultByte)){
            return result;
        }
        result=baseEncryption(resultByte);
        return result;
    }

    /**
     * Streams the file through MD5 in 1024-byte reads and returns 32 lowercase hex characters.
     * Anything that is not a regular file, and any read or digest error, gives null.
     */
    public String getFileMD5(@NonNull File file) {
        int length;
        if(!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (FileInputStream inputStream=new FileInputStream(file)) {
                while((length=inputStream.read(buffer,0,1024))!=-1){
                    digest.update(buffer,0,length);
                }
            }
            byte[] bytes=digest.digest();
            return bytesToHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a 128-bit AES key from CryptoProvider's SHA1PRNG, seeded with the string's UTF-8
     * bytes before the key generator draws from it.
     */
    public SecretKey getSecretKey(@NonNull String data) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        KeyGenerator kgen = KeyGenerator.getInstance(AES);
        SecureRandom random = SecureRandom.getInstance(SHA1PRNG, new CryptoProvider());
        random.setSeed(data.getBytes(UTF_8));
        kgen.init(128, random);
        return kgen.generateKey();
    }

    private static final String SHA1PRNG ="SHA1PRNG";

    /**
     * Fills 32 bytes from a new SecureRandom, turns them into a String with the platform default
     * charset and returns take.bin2hex of that String.
     */
    public String getSeed() throws NoSuchAlgorithmException, NoSuchProviderException {
        SecureRandom random = new SecureRandom();
        byte[] seed=new byte[32];
        random.nextBytes(seed);
        return take.bin2hex(new String(seed));
    }

    /**
     * Checks a Base64 SHA1withRSA signature over the UTF-8 bytes of content against publicKey. A
     * signature that cannot be decoded, and any caught exception, give false instead of an error.
     */
    public boolean rsaCheckSign( String content, String sign)  {
        byte[] signData = baseDecryption(sign);
        if(signData==null){
            return false;
        }
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(publicKey);
            signature.update(content.getBytes(UTF_8));
            return signature.verify(signData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Pairs with stringToByte; both return null if the charset name is not supported.
     */
    public String byteToString(byte[] data) {
        try {
            return new String(data,ISO_8859_1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] stringToByte( @NonNull String data) {
        try {
            return data.getBytes(ISO_8859_1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 解密base64
     */
    public String takeBaseDecryptionToStr(String data){
       // Unlike baseDecryption, failures and empty results give an empty string. Decoded bytes are
       // read with the platform default charset.
       byte[] bytes= baseDecryption(data);
       if(bytes==null||bytes.length==0){
           return "";
       }
       return new String(bytes);
    }
    /**
     * 16进制转KEY
     */
    public String takeHexStrToKeyStr(String hexStr){
        // Two hex digits make one byte, high digit first, so "4142" gives bytes 0x41 0x42, which
        // are read back with the platform default charset. Uppercasing first lets lowercase digits
        // match HEX.
        try {
            String str = hexStr.toUpperCase();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);

            //将每2位16进制整数组装成一个字节
            for (int i = 0; i < str.length(); i += 2) {
                baos.write((charToByte(str.charAt(i)) << 4) | charToByte(str.charAt(i + 1)));

            }
            return new String(baos.toByteArray());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Generates an RSA key pair with a modulus of size bits, or returns null if RSA is not
     * available. It does not change publicKey.
     */
    public KeyPair takeRsaKeyPair(int size){
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
            generator.initialize(size);
            return generator.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 密钥转HEX字符串
     */
    public String takeKeyToHexStr(byte[] key) {//密钥转16进制字符串
        if(key==null){
            return null;
        }
        // Uppercase hex through HEX, two characters per byte: {0x0A, 0xFF} gives "0AFF", where
        // bytesToHexString would give "0aff".
        StringBuffer sb = new StringBuffer(key.length * 2);
        for (byte b : key) {
            sb.append(HEX.charAt((b & 0xF0) >> 4));
            sb.append(HEX.charAt((b & 0x0F)));
        }
        return sb.toString();
    }
    /**
     * 结合秘钥得到MD5String
     */
    public String takeSuffixMd5(String data,String suffix){
        // Concatenates before hashing, so takeSuffixMd5("ab", "c") equals takeMd5String("abc").
        String result=data+suffix;
        return takeMd5String(result);
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters. If an exception is caught, the result
     * is empty, because the digest runs before anything is appended.
     */
    public String takeMd5String(@NonNull String data) {
        MessageDigest mD5 = null;
        StringBuffer hexValue= new StringBuffer();
        try {
            mD5 = MessageDigest.getInstance("MD5");
            mD5.update(data.getBytes(UTF_8));
            byte[] bytes=mD5.digest();
            for (int i = 0; i < bytes.length; i++) {
                int val = ((int) bytes[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hexValue.toString();
    }

    /**
     * SHA-1 of the bytes from stringToByte's charset, not the UTF-8 that takeMd5String uses, as 40
     * lowercase hex characters.
     */
    public String takeSha1String(String data) {
        StringBuffer stringBuffer=new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(stringToByte(data));
            byte[] bytes = messageDigest.digest();
            for (int i=0;i<bytes.length;i++){
                int v=bytes[i]&0xff;
                String vo=Integer.toHexString(v);
                if(vo.length()<2){
                    stringBuffer.append(0);
                }
                stringBuffer.append(vo);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

}
