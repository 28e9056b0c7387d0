package com.velroren.pyb.gson;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

/**
 * The key settings for the gson tests. PybRsaHelper reads the app's private key and the server's
 * public key from pyb.rsa.private and pyb.rsa.public; when the run has not set them, two fresh
 * 1024-bit pairs are made here, else the server's half is read from stubs/server. server() is the
 * other side: the server's private key and the app's public key.
 */
final class TestKeys {
    private TestKeys() {
    }

    static synchronized ShadowSecretHelper server() throws Exception {
        if (System.getProperty("pyb.test.server.private") == null) {
            if (System.getProperty("pyb.rsa.private") == null) {
                KeyPair app = pair(), server = pair();
                System.setProperty("pyb.rsa.private", b64(app.getPrivate().getEncoded()));
                System.setProperty("pyb.rsa.public", b64(server.getPublic().getEncoded()));
                System.setProperty("pyb.test.app.public", b64(app.getPublic().getEncoded()));
                System.setProperty("pyb.test.server.private", b64(server.getPrivate().getEncoded()));
            } else {
                System.setProperty("pyb.test.app.public", read("stubs/server/app-public.b64"));
                System.setProperty("pyb.test.server.private", read("stubs/server/server-private.b64"));
            }
        }
        return new ShadowSecretHelper(System.getProperty("pyb.test.server.private"),
                System.getProperty("pyb.test.app.public"), "SHA256WITHRSA") {
        };
    }

    private static KeyPair pair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.US_ASCII).trim();
    }
}
