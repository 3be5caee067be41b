package http;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Checks an open HTTPS connection against the allowed hosts and the pinned public keys. A pin is
 * "sha256/" followed by the Base64 SHA-256 of a certificate's public key (or just that Base64).
 * An empty or null set skips that part of the check.
 */
public class SslChecker {

    public static void check(HttpsURLConnection connection, Set<String> hosts, Set<String> pins) throws SSLPeerUnverifiedException {
        if (hosts != null && !hosts.isEmpty()) {
            String host = connection.getURL().getHost();
            if (!hosts.contains(host)) {
                throw new SSLPeerUnverifiedException("Host not allowed: " + host);
            }
        }
        if (pins != null && !pins.isEmpty()) {
            Certificate[] chain = connection.getServerCertificates();
            for (Certificate certificate : chain) {
                if (!(certificate instanceof X509Certificate)) {
                    continue;
                }
                String pin = pinOf((X509Certificate) certificate);
                if (pins.contains(pin) || pins.contains("sha256/" + pin)) {
                    return;
                }
            }
            throw new SSLPeerUnverifiedException("No pinned key in the certificate chain of " + connection.getURL().getHost());
        }
    }

    static String pinOf(X509Certificate certificate) throws SSLPeerUnverifiedException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(certificate.getPublicKey().getEncoded());
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new SSLPeerUnverifiedException("Cannot hash the public key: " + e.getMessage());
        }
    }
}
