package com.my.app.sdk;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class AppSt {

    /**
     * Reads an RSA public key stored as X.509 (DER) bytes in the file at path.
     */
    public static PublicKey getPublicKey(String path) throws IOException, GeneralSecurityException {
        byte[] der = Files.readAllBytes(Paths.get(path));
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
