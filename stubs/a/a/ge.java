/*
 * Stand-in for the analytics SDK's HTTP client under the short names of a shrunk build:
 * a(request, type) posts the request's JSON body to the request's address and reads the JSON
 * answer into a new instance of type (each field from the key of its name), or gives null when
 * the address does not answer or the answer can't be read.
 */
package a.a;

import com.a.a.a.c;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class ge {
    public abstract boolean a();

    public Object a(c request, Class<?> type) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(answer);
            }
            JSONObject json = new JSONObject(answer.toString(StandardCharsets.UTF_8.name()));
            Object result = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (json.has(field.getName())) {
                    Class<?> t = field.getType();
                    String name = field.getName();
                    field.set(result, t == boolean.class ? json.getBoolean(name) : json.getString(name));
                }
            }
            return result;
        } catch (Exception e) {
            gd.c("MobclickAgent", "no answer from " + request.url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
