/*
 * Stand-in for the app's server (not served here): the config centre's pull
 * (configcenter.config.gwpull) of the web container's offline packages, "h5Apps" in data.json. A
 * package is zipped from its files when asked for; the pull names each with its version, the md5
 * of that zip and the stand-in's own address to fetch it from (GET /h5/<name>/<version>.zip).
 */
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class H5Actions implements PartActions {

    @Override
    public JSONObject call(GatewayData gateway, String action, JSONObject account, JSONObject data) {
        if (!"configcenter.config.gwpull".equals(action)) {
            return null;
        }
        JSONArray modules = data.getJSONArray("modules");
        JSONObject config = new JSONObject(true);
        if (modules != null && modules.contains("h5Config")) {
            JSONArray apps = new JSONArray();
            for (Object o : gateway.store.getJSONArray("h5Apps")) {
                JSONObject app = (JSONObject) o;
                JSONObject entry = new JSONObject(true);
                entry.put("name", app.getString("name"));
                entry.put("version", app.getString("version"));
                entry.put("type", "h5");
                entry.put("url", GatewayServer.base() + "/h5/" + app.getString("name") + "/" + app.getString("version") + ".zip");
                entry.put("md5", md5(zip(app)));
                entry.put("onlineUrl", "");
                apps.add(entry);
            }
            JSONObject h5 = new JSONObject(true);
            h5.put("online", false);
            h5.put("apps", apps);
            config.put("h5Config", h5);
        }
        JSONObject pulled = new JSONObject(true);
        pulled.put("config", config);
        pulled.put("deleteModules", new JSONArray());
        pulled.put("globalVersion", 1);
        JSONObject body = new JSONObject(true);
        body.put("code", 0);
        body.put("success", true);
        body.put("msg", "");
        body.put("data", pulled);
        return body;
    }

    /** The zip of the package of this name and version, or null when the store has none. */
    static byte[] zip(GatewayData gateway, String name, String version) {
        for (Object o : gateway.store.getJSONArray("h5Apps")) {
            JSONObject app = (JSONObject) o;
            if (app.getString("name").equals(name) && app.getString("version").equals(version)) {
                return zip(app);
            }
        }
        return null;
    }

    /** The package's files, zipped in name order with a fixed time, so that its md5 stays the same. */
    private static byte[] zip(JSONObject app) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, Object> file : new TreeMap<>(app.getJSONObject("files")).entrySet()) {
                ZipEntry entry = new ZipEntry(file.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(String.valueOf(file.getValue()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
