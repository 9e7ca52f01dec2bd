/*
 * Stand-in for the broadcaster's participation form server (participacion/mobile.php). A form
 * POST with nombreFormulario answers that form's fields (NAME, LABEL, MAXLEN, REQUERIDO) from
 * stubs/data/forms.json; a multipart POST is an entry: its required fields must be filled, no
 * field may pass its MAXLEN and a file must come with it, and then the file is stored in
 * target/uploads (standin.uploads) and the entry is answered "OK".
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ParticipationService {

    private final JsonObject forms;

    ParticipationService(JsonObject forms) {
        this.forms = forms;
    }

    synchronized void handle(HttpExchange exchange, byte[] body) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        // ISO-8859-1 keeps every byte of the file as one char.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<String, String>();
        String fileName = null;
        String file = null;
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(part);
                if (split < 0 || !name.find()) {
                    continue;
                }
                String value = part.substring(split + 4, part.length() - 2);
                if (name.group(2) != null) {
                    fileName = name.group(2);
                    file = value;
                } else {
                    fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            fields.putAll(ContentServer.query(text));
        }
        String form = fields.get("nombreFormulario");
        if (form == null || !forms.has(form)) {
            send(exchange, 404, "unknown form");
            return;
        }
        if (fileName == null) {
            send(exchange, 200, forms.get(form).toString());
            return;
        }
        for (JsonElement field : forms.getAsJsonArray(form)) {
            String name = field.getAsJsonObject().get("NAME").getAsString();
            String value = fields.containsKey(name) ? fields.get(name) : "";
            if (value.isEmpty() && "S".equals(field.getAsJsonObject().get("REQUERIDO").getAsString())) {
                send(exchange, 400, "missing " + name);
                return;
            }
            if (value.length() > field.getAsJsonObject().get("MAXLEN").getAsInt()) {
                send(exchange, 400, "too long " + name);
                return;
            }
        }
        File uploads = new File(System.getProperty("standin.uploads", "target/uploads"));
        uploads.mkdirs();
        Files.write(new File(uploads, form + "_" + new File(fileName).getName()).toPath(), file.getBytes(StandardCharsets.ISO_8859_1));
        send(exchange, 200, "OK");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        ContentServer.send(exchange, status, body.startsWith("[") ? "application/json" : "text/plain", body);
    }
}
