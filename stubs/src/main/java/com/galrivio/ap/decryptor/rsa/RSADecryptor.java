// Stands in for the maker's decryptor library (com.galrivio.ap.decryptor): RSA decryption of the
// secrets kept in config/. The private key is the PEM (PKCS#8) file that the setting
// decryptor.rsa.privateKeyFile of ./config/bip-services.properties names; a secret is the Base64 of
// its RSA/PKCS#1 v1.5 encryption with the matching public key (see the README).
package com.galrivio.ap.decryptor.rsa;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;

public class RSADecryptor {

    private static final String SETTINGS_FILE = "./config/bip-services.properties";

    private static final String KEY_FILE_SETTING = "decryptor.rsa.privateKeyFile";

    /** Decrypts a secret; a missing or undecryptable one is an error. */
    public String rsaDecrypt(String encrypted) {
        return rsaDecrypt(encrypted, false);
    }

    /** As rsaDecrypt(String); with emptyAllowed an empty secret (say, a mail server without a password) stays empty. */
    public String rsaDecrypt(String encrypted, boolean emptyAllowed) {
        if (encrypted == null || encrypted.trim().isEmpty()) {
            if (emptyAllowed) {
                return "";
            }
            throw new IllegalArgumentException("No encrypted value given");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encrypted.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("The value could not be decrypted with the configured RSA key", e);
        }
    }

    private static PrivateKey privateKey() throws IOException, GeneralSecurityException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS_FILE)) {
            settings.load(in);
        }
        String keyFile = settings.getProperty(KEY_FILE_SETTING);
        if (keyFile == null) {
            throw new IOException(KEY_FILE_SETTING + " is not set in " + SETTINGS_FILE);
        }
        String pem = new String(Files.readAllBytes(Paths.get(keyFile.trim())), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }
}
