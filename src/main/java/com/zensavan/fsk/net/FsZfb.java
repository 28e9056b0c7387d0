/*
 * Loads an X.509 certificate from the app's assets at construction and verifies SHA256withRSA
 * signatures with its public key. The constructor leaves certificate null for a certificate that
 * is unreadable, malformed or outside its validity period. check then tests a Base64 signature
 * against the UTF-8 bytes of the raw body.
 */
package com.zensavan.fsk.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public abstract class FsZfb {
    public final X509Certificate certificate;

    public FsZfb(@NonNull final Activity activity, @NonNull final String certificateFilename) {
        X509Certificate cert = null;
        InputStream in = null;
        try {
            in = activity.getAssets().open(certificateFilename);
            try (BufferedInputStream bin = new BufferedInputStream(in)) {
                final CertificateFactory factory = CertificateFactory.getInstance("X.509");
                cert = (X509Certificate)factory.generateCertificate(bin);
                // checkValidity throws CertificateExpiredException or
                // CertificateNotYetValidException, both subclasses of CertificateException, so an
                // out-of-date certificate lands in the catch and the field ends up null. Validity
                // is tested only here, against the time of construction.
                cert.checkValidity();
            }
            if (in != null) in.close();
        } catch (IOException | CertificateException e) {
            e.printStackTrace();
            cert = null;
        }
        this.certificate = cert;
    }

    public final boolean check(@NonNull final String sign, @NonNull final String rawBody)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        final Signature sig = Signature.getInstance("SHA256WITHRSA");
        // Requires the certificate to have loaded in the constructor.
        sig.initVerify(FsZfb.this.certificate.getPublicKey());
        byte[] content = null;
        try {
            content = rawBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sig.update(content);
        byte[] sign2 = null;
        // An empty or malformed signature leaves sign2 null rather than throwing at this point.
        if (!TextUtils.isEmpty(sign)) {
            try {
                sign2 = Base64.decode(sign, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return sig.verify(sign2);
    }
}
