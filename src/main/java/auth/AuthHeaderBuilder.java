package auth;

import android.util.Base64;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds OAuth 1.0a "Authorization" header values signed with HMAC-SHA1 (RFC 5849) for gateway
 * requests: the consumer key/secret of the profile, optionally a token/secret of the session, the
 * request URL (its query parameters are signed too) and the method code.
 * <p>
 * Method codes: 1 POST, 2 GET, 3 DELETE, 4 PUT; any other code is signed as GET.
 * <p>
 * {@link #buildAuthorizationHeader} throws {@link GWSecurityException} when the request cannot
 * be signed (no consumer key or secret, or no HMAC-SHA1); the other builders return null then.
 */
public final class AuthHeaderBuilder {

    private static final String SIGNATURE_METHOD = "HMAC-SHA1";
    private static final AuthHeaderBuilder BUILDER = new AuthHeaderBuilder();
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthHeaderBuilder() {
    }

    /** The builder's settings, for callers that report how requests are signed. */
    public static AuthHeaderBuilder getBuilder() {
        return BUILDER;
    }

    public String getSignatureMethod() {
        return SIGNATURE_METHOD;
    }

    /** A fresh random nonce (32 hex digits). */
    public static String getNonce() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    /**
     * Login header (xAuth): the user's name, password and institution id are signed along with
     * the consumer key, and sent as x_auth_username, x_auth_password and fiid.
     */
    public static String buildAuthorizationHeader(String userName, String password, String fiid,
                                                  String consumerKey, String consumerSecret,
                                                  String nonce, String url, int methodType)
            throws GWSecurityException {
        List<String[]> extra = new ArrayList<>();
        extra.add(new String[]{"x_auth_mode", "client_auth"});
        extra.add(new String[]{"x_auth_username", nullToEmpty(userName)});
        extra.add(new String[]{"x_auth_password", nullToEmpty(password)});
        extra.add(new String[]{"fiid", nullToEmpty(fiid)});
        return sign(consumerKey, consumerSecret, null, null, nonce, url, methodType, extra);
    }

    /** Header for a request made with the profile keys and the session's token and secret. */
    public static String buildAuthorizationHeader(String consumerKey, String consumerSecret,
                                                  String token, String tokenSecret,
                                                  String url, int methodType)
            throws GWSecurityException {
        return sign(consumerKey, consumerSecret, token, tokenSecret, getNonce(), url, methodType, null);
    }

    /** Header signed with the profile keys only; null when it cannot be signed. */
    public static String buildAuthHeader(String consumerKey, String consumerSecret, String url, int methodType) {
        return signOrNull(consumerKey, consumerSecret, null, null, url, methodType);
    }

    /** Header signed with the profile keys and a token/secret; null when it cannot be signed. */
    public static String buildAuthHeader(String consumerKey, String consumerSecret, String token,
                                         String tokenSecret, String url, int methodType) {
        return signOrNull(consumerKey, consumerSecret, token, tokenSecret, url, methodType);
    }

    /** Same as {@link #buildAuthHeader(String, String, String, String, String, int)}. */
    public static String buildRequestHeader(String consumerKey, String consumerSecret, String token,
                                            String tokenSecret, String url, int methodType) {
        return signOrNull(consumerKey, consumerSecret, token, tokenSecret, url, methodType);
    }

    /** Same as {@link #buildAuthHeader(String, String, String, String, String, int)}. */
    public static String build(String consumerKey, String consumerSecret, String token,
                               String tokenSecret, String url, int methodType) {
        return signOrNull(consumerKey, consumerSecret, token, tokenSecret, url, methodType);
    }

    /** Same as {@link #buildAuthHeader(String, String, String, String, String, int)}. */
    public static String buildHeader(String consumerKey, String consumerSecret, String token,
                                     String tokenSecret, String url, int methodType) {
        return signOrNull(consumerKey, consumerSecret, token, tokenSecret, url, methodType);
    }

    /**
     * Header that answers a one-time passcode challenge: HTTP Basic credentials made of the
     * chosen contact option id and the code ("optionId:code").
     */
    public static String generateAuthorizationHeader(String verificationCode, String mfaOptionId) {
        String pair = nullToEmpty(mfaOptionId) + ":" + nullToEmpty(verificationCode);
        return "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // ---- signing

    private static String signOrNull(String consumerKey, String consumerSecret, String token,
                                     String tokenSecret, String url, int methodType) {
        try {
            return sign(consumerKey, consumerSecret, token, tokenSecret, getNonce(), url, methodType, null);
        } catch (GWSecurityException e) {
            return null;
        }
    }

    private static String sign(String consumerKey, String consumerSecret, String token, String tokenSecret,
                               String nonce, String url, int methodType, List<String[]> extraParams)
            throws GWSecurityException {
        if (isEmpty(consumerKey) || isEmpty(consumerSecret)) {
            throw new GWSecurityException("Consumer key or secret missing");
        }
        if (isEmpty(url)) {
            throw new GWSecurityException("Request URL missing");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        List<String[]> oauth = new ArrayList<>();
        oauth.add(new String[]{"oauth_consumer_key", consumerKey});
        oauth.add(new String[]{"oauth_nonce", isEmpty(nonce) ? getNonce() : nonce});
        oauth.add(new String[]{"oauth_signature_method", SIGNATURE_METHOD});
        oauth.add(new String[]{"oauth_timestamp", timestamp});
        if (!isEmpty(token)) {
            oauth.add(new String[]{"oauth_token", token});
        }
        oauth.add(new String[]{"oauth_version", "1.0"});
        if (extraParams != null) {
            oauth.addAll(extraParams);
        }

        URI uri;
        try {
            uri = URI.create(url.trim());
        } catch (IllegalArgumentException e) {
            throw new GWSecurityException("Malformed request URL", e);
        }

        // Signed parameters: the header parameters plus the URL's query parameters, encoded and
        // sorted by name, then value.
        List<String> pairs = new ArrayList<>();
        for (String[] p : oauth) {
            pairs.add(encode(p[0]) + "=" + encode(p[1]));
        }
        String query = uri.getRawQuery();
        if (query != null && !query.isEmpty()) {
            for (String part : query.split("&")) {
                if (part.isEmpty()) {
                    continue;
                }
                int eq = part.indexOf('=');
                String name = decode(eq < 0 ? part : part.substring(0, eq));
                String value = eq < 0 ? "" : decode(part.substring(eq + 1));
                pairs.add(encode(name) + "=" + encode(value));
            }
        }
        Collections.sort(pairs, AuthHeaderBuilder::comparePairs);
        String normalized = String.join("&", pairs);

        String baseString = methodName(methodType) + "&" + encode(baseUrl(uri)) + "&" + encode(normalized);
        String key = encode(consumerSecret) + "&" + encode(nullToEmpty(tokenSecret));
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8));
            signature = Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new GWSecurityException("Unable to sign the request", e);
        }

        StringBuilder header = new StringBuilder("OAuth ");
        for (String[] p : oauth) {
            header.append(encode(p[0])).append("=\"").append(encode(p[1])).append("\", ");
        }
        header.append("oauth_signature=\"").append(encode(signature)).append('"');
        return header.toString();
    }

    /** Orders encoded "name=value" pairs by name, then value. */
    private static int comparePairs(String a, String b) {
        int ia = a.indexOf('=');
        int ib = b.indexOf('=');
        int c = a.substring(0, ia).compareTo(b.substring(0, ib));
        return c != 0 ? c : a.substring(ia + 1).compareTo(b.substring(ib + 1));
    }

    private static String methodName(int methodType) {
        switch (methodType) {
            case 1:
                return "POST";
            case 3:
                return "DELETE";
            case 4:
                return "PUT";
            default:
                return "GET";
        }
    }

    /** scheme://host[:port]/path, lower-case scheme and host, default ports left out. */
    private static String baseUrl(URI uri) {
        String scheme = uri.getScheme() == null ? "https" : uri.getScheme().toLowerCase(Locale.ROOT);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        int port = uri.getPort();
        boolean defaultPort = port == -1 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return scheme + "://" + host + (defaultPort ? "" : ":" + port) + path;
    }

    /** RFC 3986 percent-encoding as OAuth requires. */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(nullToEmpty(value), "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
