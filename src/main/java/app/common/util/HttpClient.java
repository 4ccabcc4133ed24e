/*
 * Builds a form-encoded body from two parallel lists, POSTs it, and reads the whole response body
 * as UTF-8 text. Any exception along the way is printed and turned into a null result, so callers
 * must treat null as failure.
 */
package app.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Form-encoded POST requests.
 */
public class HttpClient {

    public Context context;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * POSTs keys.get(i)=values.get(i) for each i and returns the response body, or null when the
     * request fails.
     */
    public String sendRequest(String url, ArrayList<String> keys, ArrayList<String> values) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are paired by index, so a values list shorter than keys throws
            // inside the try and the method returns null. For example, keys [a, b] and values [1,
            // x y] give a=1&b=x+y. Empty lists send an empty body.
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) form.append('&');
                form.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(values.get(i), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 10000 ms, so an unreachable or silent server fails after about 10 s
            // at connect or at read instead of hanging.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For an error status such as 404 or 500, getInputStream throws. Those responses
            // therefore return null, not the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
