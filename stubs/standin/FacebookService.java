/*
 * Stand-in for Facebook's sign-in dialog and Graph API (a sign-in service: not rebuilt), as the
 * real Facebook SDK reaches them once com.facebook.Settings.setFacebookDomain names this
 * machine's domain (m.DOMAIN for the dialog, graph.DOMAIN for the API). Only the app's id
 * (R.string.app_facebook_id) gets the sign-in page; the page takes a user of
 * stubs/data/accounts.json and sends the browser back to the redirect URI with an access token,
 * or with error=access_denied for anyone else. Only such a token may post on the wall (me/feed:
 * a message, or a name with a picture) or upload a picture (me/photos: an image in "source").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class FacebookService {

    private final String appId;
    private final JsonArray users;
    /** Access token to the user's name. */
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private long lastId;

    FacebookService(String appId, JsonArray users) {
        this.appId = appId;
        this.users = users;
    }

    synchronized void handle(HttpExchange exchange, String host, String path, Map<String, String> query, String body) throws IOException {
        if (host.startsWith("m.") && path.endsWith("/dialog/oauth") && exchange.getRequestMethod().equals("GET")) {
            if (!appId.equals(query.get("client_id"))) {
                ContentServer.send(exchange, 400, "text/plain", "unknown application");
                return;
            }
            ContentServer.send(exchange, 200, "text/html", "<form method=\"post\"><input type=\"hidden\" name=\"redirect_uri\" value=\""
                    + query.get("redirect_uri") + "\"><input type=\"hidden\" name=\"scope\" value=\"" + query.get("scope")
                    + "\"><input name=\"username\"><input name=\"password\" type=\"password\"></form>");
        } else if (host.startsWith("m.") && path.endsWith("/dialog/oauth")) {
            Map<String, String> form = ContentServer.query(body);
            // The redirect URI is used as given, while Facebook refuses one that the app's
            // settings do not allow.
            String back = form.get("redirect_uri");
            if (ContentServer.user(users, form.get("username"), form.get("password")) != null) {
                // Tokens here never expire, though the redirect says expires_in=3600; Facebook
                // rejects a token once it has expired.
                String token = "fb" + (++lastId);
                accessTokens.put(token, form.get("username"));
                back += "#access_token=" + token + "&expires_in=3600&granted_scopes=" + URLEncoder.encode(form.get("scope"), "UTF-8");
            } else {
                // A wrong name or password sends the browser back as a denial in this stub,
                // whereas Facebook keeps the user on its sign-in page.
                back += "?error=access_denied&error_reason=user_denied";
            }
            exchange.getResponseHeaders().set("Location", back);
            ContentServer.send(exchange, 302, "text/plain", "");
        } else if (host.startsWith("graph.") && (path.endsWith("/me/feed") || path.endsWith("/me/photos"))) {
            // The SDK sends the parameters in the URL, and a picture in the body.
            String user = accessTokens.get(query.get("access_token"));
            boolean photo = path.endsWith("/me/photos");
            if (user == null) {
                ContentServer.send(exchange, 400, "application/json",
                        "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}");
            } else if (photo ? !body.contains("name=\"source\"") : !query.containsKey("message") && !query.containsKey("picture")) {
                ContentServer.send(exchange, 400, "application/json",
                        "{\"error\":{\"message\":\"The post is empty.\",\"type\":\"FacebookApiException\",\"code\":100}}");
            } else {
                JsonObject post = new JsonObject();
                post.addProperty("id", user + "_" + (++lastId));
                ContentServer.send(exchange, 200, "application/json", post.toString());
            }
        } else {
            ContentServer.send(exchange, 404, "text/plain", "not found");
        }
    }
}
