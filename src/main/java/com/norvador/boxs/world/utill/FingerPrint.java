package com.norvador.boxs.world.utill;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The authKey sent to the backend: the hex SHA-1 of the app's signing certificate.
 */
public class FingerPrint {
    private static FingerPrint instance;

    public static synchronized FingerPrint getInstance() {
        if (instance == null) {
            instance = new FingerPrint();
        }
        return instance;
    }

    /**
     * Empty when the package has no certificate to read, which the backend refuses.
     */
    public String getFingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
