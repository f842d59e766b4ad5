package com.dc.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dc.commonlib.ZldLog.ZldLog;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 签名校验: compares the SHA-1 of the app's signing certificate with the expected fingerprint.
 */
public class SignCheck {

    private static final String TAG = "SignCheck";
    private final Context context;
    /**
     * Expected fingerprint, "AA:BB:..." (upper-case hex bytes joined by colons).
     */
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * SHA-1 of the first signing certificate, as colon-separated upper-case hex; null on failure.
     */
    private String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.US, "%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            ZldLog.e(TAG, e);
            return null;
        }
    }

    /**
     * true only when the certificate could be read and its fingerprint equals the expected one.
     */
    public boolean check() {
        if (realCer == null) {
            return false;
        }
        String current = getCertificateSHA1Fingerprint();
        return current != null && current.equals(realCer.trim().toUpperCase(Locale.US));
    }
}
