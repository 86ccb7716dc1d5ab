// Stand-in for the post API server that the app asks (GET /v1/media/shortcode/CODE), which no
// longer exists: an HTTPS server on this machine's loopback port 443 that answers from the post
// records it is given. Its key is the keystore that javax.net.ssl.trustStore names, and a hosts
// file (jdk.net.hosts.file) points the API's host name here.
package postapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PostApiServer {
    private static final String PATH = "/v1/media/shortcode/";
    private final JSONObject posts = new JSONObject();
    private final HttpsServer server;

    /**
     * The file holds a JSON array of records: shortcode, username, profile_picture, type ("image"
     * or "video"), image, thumbnail and, for a video, video.
     */
    public PostApiServer(File postsFile) throws Exception {
        JSONArray records = new JSONArray(new String(Files.readAllBytes(postsFile.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < records.length(); i++) {
            posts.put(records.getJSONObject(i).getString("shortcode"), records.getJSONObject(i));
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PATH, this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        JSONObject record = posts.optJSONObject(exchange.getRequestURI().getPath().substring(PATH.length()));
        int status = 200;
        String body;
        if (query == null || !query.matches("(.*&)?access_token=[^&]+.*")) {
            status = 400;
            body = "missing access_token";
        } else if (record == null) {
            status = 404;
            body = "no such post";
        } else {
            try {
                body = reply(record).toString();
            } catch (JSONException e) {
                status = 500;
                body = e.getMessage();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply holds only the fields that the record has. */
    private static JSONObject reply(JSONObject record) throws JSONException {
        JSONObject data = new JSONObject();
        JSONObject user = new JSONObject();
        user.putOpt("username", record.opt("username"));
        user.putOpt("profile_picture", record.opt("profile_picture"));
        data.put("user", user);
        data.putOpt("type", record.opt("type"));
        JSONObject images = new JSONObject();
        images.putOpt("standard_resolution", url(record, "image"));
        images.putOpt("thumbnail", url(record, "thumbnail"));
        data.put("images", images);
        if (record.has("video")) {
            data.put("videos", new JSONObject().put("standard_resolution", url(record, "video")));
        }
        return new JSONObject().put("data", data);
    }

    private static JSONObject url(JSONObject record, String key) throws JSONException {
        return record.has(key) ? new JSONObject().put("url", record.get(key)) : null;
    }
}
