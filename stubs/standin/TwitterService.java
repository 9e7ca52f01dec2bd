/*
 * Stand-in for Twitter's OAuth 1.0a sign-in and status API (a sign-in service: not rebuilt), as
 * the real twitter4j client reaches it through twitter4j.properties. Only the app's consumer key
 * (R.string.consumer_key) gets a request token; the sign-in page takes a user of
 * stubs/data/accounts.json and sends the browser back to the callback with a verifier, or with
 * "denied" for anyone else; only the verifier of that token, or (xAuth) the app's key with a
 * user's name and password, buys an access token, and only an access token may post a status
 * (plain or with media). Signatures are not checked.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TwitterService {

    private final String consumerKey;
    private final JsonArray users;
    /** Request token to its callback, and to its verifier once a user signed in. */
    private final Map<String, String> callbacks = new HashMap<String, String>();
    private final Map<String, String> verifiers = new HashMap<String, String>();
    /** Access token to the user's name. */
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private long lastId;

    TwitterService(String consumerKey, JsonArray users) {
        this.consumerKey = consumerKey;
        this.users = users;
    }

    synchronized void handle(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        // OAuth parameters come in the Authorization header and, for the callback and verifier, the form.
        Map<String, String> oauth = oauthHeader(exchange.getRequestHeaders().getFirst("Authorization"));
        if (!body.startsWith("--")) {
            oauth.putAll(ContentServer.query(body));
        }
        if (path.equals("/oauth/request_token")) {
            if (!consumerKey.equals(oauth.get("oauth_consumer_key"))) {
                ContentServer.send(exchange, 401, "text/plain", "unknown application");
                return;
            }
            String token = "rt" + (++lastId);
            callbacks.put(token, oauth.get("oauth_callback"));
            ContentServer.send(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=secret" + token + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authenticate") && exchange.getRequestMethod().equals("GET")) {
            ContentServer.send(exchange, 200, "text/html", "<form method=\"post\"><input type=\"hidden\" name=\"oauth_token\" value=\""
                    + query.get("oauth_token") + "\"><input name=\"username\"><input name=\"password\" type=\"password\"></form>");
        } else if (path.equals("/oauth/authenticate")) {
            Map<String, String> form = ContentServer.query(body);
            String token = form.get("oauth_token");
            if (!callbacks.containsKey(token)) {
                ContentServer.send(exchange, 400, "text/plain", "unknown token");
                return;
            }
            String back = callbacks.get(token) + "?";
            if (ContentServer.user(users, form.get("username"), form.get("password")) != null) {
                verifiers.put(token, "v" + (++lastId) + ":" + form.get("username"));
                back += "oauth_token=" + token + "&oauth_verifier=" + URLEncoder.encode(verifiers.get(token), "UTF-8");
            } else {
                back += "denied=" + token;
            }
            exchange.getResponseHeaders().set("Location", back);
            ContentServer.send(exchange, 302, "text/plain", "");
        } else if (path.equals("/oauth/access_token")) {
            // xAuth: the app's key and the user's name and password; else the verifier of a request token.
            String user = null;
            if ("client_auth".equals(oauth.get("x_auth_mode"))) {
                if (consumerKey.equals(oauth.get("oauth_consumer_key")) && ContentServer.user(users, oauth.get("x_auth_username"), oauth.get("x_auth_password")) != null) {
                    user = oauth.get("x_auth_username");
                }
            } else {
                String verifier = verifiers.remove(oauth.get("oauth_token"));
                if (verifier != null && verifier.equals(oauth.get("oauth_verifier"))) {
                    user = verifier.substring(verifier.indexOf(':') + 1);
                }
            }
            if (user == null) {
                ContentServer.send(exchange, 401, "text/plain", "Invalid request token");
                return;
            }
            String token = "at" + (++lastId);
            accessTokens.put(token, user);
            // The user_id is the running counter, so it changes with every access token, unlike
            // Twitter, which always returns the account's fixed numeric id; screen_name here is
            // just the name given at sign-in.
            ContentServer.send(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=secret" + token + "&user_id=" + lastId + "&screen_name=" + user);
        } else if (path.equals("/1.1/statuses/update.json") || path.equals("/1.1/statuses/update_with_media.json")) {
            String user = accessTokens.get(oauth.get("oauth_token"));
            String status = path.endsWith("media.json") ? part(body, "status") : ContentServer.query(body).get("status");
            if (user == null) {
                ContentServer.send(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token\"}]}");
            } else if (status == null || status.length() > 140) {
                ContentServer.send(exchange, 403, "application/json", "{\"errors\":[{\"code\":186,\"message\":\"Status is over 140 characters\"}]}");
            } else {
                // The reply holds only id, text and created_at, unlike Twitter, which answers with
                // a full tweet object that also carries id_str, the posting user and entities.
                JsonObject tweet = new JsonObject();
                tweet.addProperty("id", ++lastId);
                tweet.addProperty("text", status);
                tweet.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
                ContentServer.send(exchange, 200, "application/json", tweet.toString());
            }
        } else {
            ContentServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The parameters of an "Authorization: OAuth k="v", ..." header, decoded. */
    private static Map<String, String> oauthHeader(String header) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (header != null) {
            Matcher pair = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (pair.find()) {
                params.put(pair.group(1), URLDecoder.decode(pair.group(2), "UTF-8"));
            }
        }
        return params;
    }

    /** The text of one part of a multipart/form-data body. */
    private static String part(String body, String name) {
        Matcher part = Pattern.compile("name=\"" + name + "\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL).matcher(body);
        return part.find() ? part.group(1) : null;
    }
}
