/*
 * Provides one shared RSA helper that hands the app's private key, the server's public key and the
 * SHA256WITHRSA signature name to ShadowSecretHelper. Both keys are read from system properties
 * when the class loads, and a built-in string is used when a property is absent.
 */
package com.velroren.pyb.gson;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;

/**
 * RSA加密/签名工具类
 */
public class PybRsaHelper extends ShadowSecretHelper {

    /**
     * RSA私钥: the app's PKCS#8 private key, Base64; the setting pyb.rsa.private.
     */
    private static final String priKey = System.getProperty("pyb.rsa.private", "YOUR_RSA_PRIVATE_KEY");

    /**
     * RSA公钥: the server's X.509 public key, Base64; the setting pyb.rsa.public.
     */
    private static final String pubKey = System.getProperty("pyb.rsa.public", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5ByFJFFtgBSsXblTCUVhFNc0u+gUkQCKEaFAHT/HrQFaBZ2jPg/GJlueYBixsbW7FUwJXs61b00P3DDK/PW5Bxz2VACA7sgj5nzTQRQ4//If4/cY9yoozsOpZ1J+zVjfrAQuz8ZQ0F5csbOxBHQ76Xh45HGOdT/Y4n7fR2btbFQIDAQAB");

    /**
     * RSA签名算法
     */
    private static final String signName = "SHA256WITHRSA";

    public PybRsaHelper() {
        // The superclass receives the private key, the public key and the algorithm name in this
        // order.
        super(
                priKey,
                pubKey,
                signName
        );
    }

    private static volatile PybRsaHelper pybRsaHelper;

    /**
     * Double-checked locking: the volatile field and the second null test inside the lock mean at
     * most one instance is built even when threads race.
     */
    public static PybRsaHelper getInstance() {
        if (pybRsaHelper == null) {
            synchronized (PybRsaHelper.class) {
                if (pybRsaHelper == null) {
                    pybRsaHelper = new PybRsaHelper();
                }
            }
        }
        return pybRsaHelper;
    }
}
