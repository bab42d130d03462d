/* Stand-in for the app's backend server: reads the form fields of a request as xUtils sends them
 * (the query string, an application/x-www-form-urlencoded body, or a multipart/form-data body whose
 * file parts are kept as bytes). */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Form {
    final Map<String, String> fields = new HashMap<>();
    /** Uploaded files by part name; fields holds the file's own name under the same part name. */
    final Map<String, byte[]> files = new HashMap<>();

    Form(HttpExchange exchange) throws IOException {
        decode(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
            multipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            decode(new String(body, StandardCharsets.UTF_8));
        }
    }

    String get(String name) {
        return fields.get(name);
    }

    private void decode(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Each part lies between "--boundary\r\n" and "\r\n--boundary"; its headers end at an empty line. */
    private void multipart(byte[] body, byte[] delimiter) {
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                files.put(name, content);
                fields.put(name, fileName);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        String mark = " " + key + "=\"";
        int i = head.indexOf(mark);
        if (i < 0) {
            mark = ";" + key + "=\"";
            i = head.indexOf(mark);
        }
        return i < 0 ? null : head.substring(i + mark.length(), head.indexOf('"', i + mark.length()));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
