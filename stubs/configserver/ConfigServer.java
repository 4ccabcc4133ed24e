// Stand-in for the ad-config server (not rebuilt; see README). It answers app_detail.php on
// localhost from stubs/app_detail.json, keyed by the posted package name, and serves the other
// files under stubs/ (the app logos) by path.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {

    /** Serves the files of folder, answering app_detail.php from its app_detail.json. */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                int status = 200;
                try {
                    if (path.equals("/app_detail.php")) {
                        body = appDetail(new File(folder, "app_detail.json"),
                                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    } else {
                        body = Files.readAllBytes(new File(folder, path).toPath());
                    }
                } catch (Exception e) {
                    status = 404;
                    body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    static byte[] appDetail(File data, String form) throws Exception {
        String packageName = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("pname=")) {
                packageName = URLDecoder.decode(pair.substring(6), "UTF-8");
            }
        }
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        JSONObject answer = apps.optJSONObject(packageName);
        if (answer == null) {
            answer = new JSONObject().put("Success", "False").put("Message", "No app is registered as " + packageName);
        } else {
            answer.put("Success", "True").put("Message", "");
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
