/*
 * Keeps one instance per process, rooted in a CacheManager folder of the application's cache
 * directory, with one file per key named by the key's hashCode. Each file holds an expiry time in
 * milliseconds, a space, and then the value, where 0 means the entry never expires. putString
 * stores without expiry and putJSONObject stores with one. getAsString splits at the first space
 * and drops an entry whose time has passed, and getAsJSONObject parses what remains. File reads
 * and writes are synchronized on the instance.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small key-value cache in files under the app's cache directory. An entry may carry a lifetime
 * in seconds; an expired entry reads as missing and is removed.
 */
public class CacheManager {

    /**
     * Only the first separator ends the expiry, so values may contain spaces.
     */
    private static final char SEPARATOR = ' ';
    private static CacheManager instance;

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null) {
            // The application context's cache directory is used, so the context passed in is not
            // kept.
            instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), "CacheManager"));
        }
        return instance;
    }

    public void putString(String key, String value) {
        // Expiry 0 marks the entry as never expiring, and a null value is stored as empty text.
        write(key, "0" + SEPARATOR + (value == null ? "" : value));
    }

    public void putJSONObject(String key, JSONObject value, int saveTimeSeconds) {
        // For example, 60 seconds saved at 1,000,000 ms gives an expiry of 1,060,000; the 1000L
        // keeps the product a long so large lifetimes do not overflow int.
        long expiry = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        write(key, String.valueOf(expiry) + SEPARATOR + value.toString());
    }

    /**
     * The stored text, or null when there is none or it has expired.
     */
    public String getAsString(String key) {
        String raw = read(key);
        if (raw == null) return null;
        int split = raw.indexOf(SEPARATOR);
        // Text without a space is not in this format and reads as missing.
        if (split < 0) return null;
        long expiry;
        try {
            expiry = Long.parseLong(raw.substring(0, split));
        } catch (NumberFormatException e) {
            return null;
        }
        // Expiry 0 skips the time check.
        if (expiry != 0 && expiry < System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        return raw.substring(split + 1);
    }

    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        if (value == null) return null;
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, String content) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized String read(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            // Reads in a loop because one read may return fewer bytes than asked; end of stream
            // stops early.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            // Decodes only the bytes actually read.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
