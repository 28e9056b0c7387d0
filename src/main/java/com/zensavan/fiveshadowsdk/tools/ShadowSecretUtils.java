/*
 * Provides one lazily created shared instance through double-checked locking; the volatile field
 * lets threads that skip the lock see a fully constructed instance.
 */
package com.zensavan.fiveshadowsdk.tools;

public class ShadowSecretUtils extends SecretHelper {
    private static volatile ShadowSecretUtils utils;

    private ShadowSecretUtils(){
    }

    public static ShadowSecretUtils getInstance(){
        if (utils == null){
            synchronized (ShadowSecretUtils.class){
                if (utils == null){
                    utils = new ShadowSecretUtils();
                }
            }
        }

        return utils;
    }

}
