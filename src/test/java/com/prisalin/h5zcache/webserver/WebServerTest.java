/*
 * Runs the local H5 web server over a temporary packages folder and fetches from it over HTTP.
 * Each test gets a fresh folder holding demo/1.0.0 with a page and a script, one file beside the
 * package folders, and a server on a free port. get sends a request with an optional Referer and
 * returns the status code and body.
 */
package com.prisalin.h5zcache.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The local server hands out the pages and files of an offline H5 package. */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {

    private WebServer server;
    private File apps;

    @Before
    public void start() throws Exception {
        apps = Files.createTempDirectory("apps").toFile();
        File version = new File(apps, "demo/1.0.0");
        assertTrue(version.mkdirs());
        Files.write(new File(version, "index.html").toPath(), "<html>demo</html>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(version, "app.js").toPath(), "var page = 1;".getBytes(StandardCharsets.UTF_8));
        // This file lies outside every package folder, so a 404 for it shows that a climbing path
        // was not followed.
        Files.write(new File(apps, "secret.txt").toPath(), "outside".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port, which is read back through getListeningPort.
        server = new WebServer(RuntimeEnvironment.getApplication(), 0);
        // Set before start so that every request resolves against the temporary folder.
        server.h5FileBaseDir = apps.getPath();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private String[] get(String path, String referer) throws IOException {
        URL url = new URL("http://127.0.0.1:" + server.getListeningPort() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (referer != null) {
            connection.setRequestProperty("Referer", referer);
        }
        int code = connection.getResponseCode();
        // HttpURLConnection throws from getInputStream on error statuses, so bodies for 400 and
        // above are read from the error stream.
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String[]{String.valueOf(code), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    @Test
    public void packagePageAndItsFilesAreServed() throws Exception {
        String[] page = get("/ydH5?name=demo&version=1.0.0", null);
        assertEquals("200", page[0]);
        assertEquals("<html>demo</html>", page[1]);
        // Only the Referer names the package here, so the server must take name and version from
        // it to find demo/1.0.0/app.js.
        String[] script = get("/app.js", "http://localhost:9984/ydH5?name=demo&version=1.0.0");
        assertEquals("200", script[0]);
        assertEquals("var page = 1;", script[1]);
    }

    @Test
    public void unknownVersionOrPathOutsideThePackagesIsNotFound() throws Exception {
        assertEquals("404", get("/ydH5?name=demo&version=2.0.0", null)[0]);
        assertEquals("404", get("/ydH5?name=..&version=..", null)[0]);
        assertEquals("404", get("/../secret.txt", "http://localhost:9984/ydH5?name=demo&version=1.0.0")[0]);
    }
}
