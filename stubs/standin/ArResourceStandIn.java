// Stand-in for the AR resource server that the AR SDK (stubs/com/jd/arbusiness) asks through the app's
// LiveAmApp.startRequest, at the host UrlConfig.arSdkUrl gives (https://prebeautylive.example while the app's debug
// setting is on, its default). Served on the loopback StandInHttpServer through the https proxy, so the host in the
// code stays. Its state, seeded from a JSON file (default stubs/standin/ar-seed.json):
//   {"devices": {model or "*": {"faceNum":n, "propSt":0|1, "gestureSt":0|1}},
//    "models": [{"name":.., "type":0 (3D prop) | 1 (gesture), "file":"x.zip", "refused":true?}, ...]}
// It answers GET /deviceSupport.do?model=M&version=1.0 with the device's entry (else "*"), GET /models?version=1.0
// with the model list (logo and content urls on this host), GET /files/NAME with a zip model package made from the
// entry (404 for a refused one or an unknown name) and GET /logos/NAME.png with a small picture of the model's colour.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ArResourceStandIn {
    public static final String HOST = "prebeautylive.example";

    /** Device answers by model ("*": any other model), and the models offered. */
    public JSONObject devices = new JSONObject();
    public JSONArray models = new JSONArray();

    public static ArResourceStandIn on(StandInHttpServer server) throws Exception {
        ArResourceStandIn standIn = new ArResourceStandIn();
        server.register(HOST, "/", standIn::handle);
        LoopbackHosts.serve(HOST, server.getPort());
        return standIn;
    }

    public ArResourceStandIn seed(Path file) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        devices = seed.getJSONObject("devices");
        models = seed.getJSONArray("models");
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StandInHttpServer.form(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/deviceSupport")) {
            JSONObject device = devices.containsKey(query.get("model")) ? devices.getJSONObject(query.get("model")) : devices.getJSONObject("*");
            StandIns.heard(HOST, "deviceSupport", query.get("model") + " -> " + device);
            StandInHttpServer.respondJson(exchange, device == null ? 404 : 200, device == null ? new JSONObject() : device);
        } else if (path.equals("/models")) {
            String base = "https://" + HOST;
            JSONArray list = new JSONArray();
            for (int i = 0; i < models.size(); i++) {
                JSONObject model = models.getJSONObject(i);
                JSONObject entry = new JSONObject(true);
                entry.put("name", model.getString("name"));
                entry.put("logo", base + "/logos/" + model.getString("file").replaceFirst("\\.\\w+$", "") + ".png");
                entry.put("content", base + "/files/" + model.getString("file"));
                entry.put("type", model.getIntValue("type"));
                list.add(entry);
            }
            StandIns.heard(HOST, "models", list.size() + " models: " + names());
            StandInHttpServer.respondJson(exchange, 200, list);
        } else if (path.startsWith("/files/")) {
            JSONObject model = model(path.substring("/files/".length()));
            boolean refused = model == null || model.getBooleanValue("refused");
            StandIns.heard(HOST, "file", path.substring(7) + (refused ? " -> 404" : " -> 200"));
            if (refused) {
                StandInHttpServer.respond(exchange, 404, "text/html", "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                StandInHttpServer.respond(exchange, 200, "application/zip", modelPackage(model));
            }
        } else if (path.startsWith("/logos/")) {
            JSONObject model = model(path.substring("/logos/".length()).replaceFirst("\\.png$", "") + ".zip");
            StandInHttpServer.respond(exchange, model == null ? 404 : 200, "image/png", model == null ? new byte[0] : logo(model));
        } else {
            StandInHttpServer.respond(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private JSONObject model(String file) {
        for (int i = 0; i < models.size(); i++) {
            if (models.getJSONObject(i).getString("file").equals(file)) return models.getJSONObject(i);
        }
        return null;
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            names.append(i > 0 ? ", " : "").append(models.getJSONObject(i).getString("name"))
                    .append(models.getJSONObject(i).getIntValue("type") == 1 ? " (gesture)" : " (3D)");
        }
        return names.toString();
    }

    /** A model package: the zip of its description (name, type) that the engine loads. */
    private static byte[] modelPackage(JSONObject model) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("model.json"));
            JSONObject description = new JSONObject(true);
            description.put("name", model.getString("name"));
            description.put("type", model.getIntValue("type"));
            zip.write(description.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A 56x56 picture in a colour taken from the model's name. */
    private static byte[] logo(JSONObject model) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(56, 56, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = model.getString("name").hashCode() | 0x404040;
        for (int y = 0; y < 56; y++) for (int x = 0; x < 56; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
