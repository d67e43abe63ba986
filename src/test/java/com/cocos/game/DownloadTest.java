/*
 * Serves a small JSON body from an HTTP server on a loopback port, starts the app, calls
 * AppActivity.downLoadFile and keeps running the game and UI loopers until the game has been told
 * a result. One case downloads a served path and checks both the success line and the bytes
 * written. The other asks for a path the server has no handler for and expects a false result. A
 * fresh server is started before each test and stopped after it.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final byte[] LEVEL = "{\"level\":1}".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String host;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, so host is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/level1.json", exchange -> {
            // The declared length matches the 11 bytes of LEVEL, so the client reads exactly that
            // body.
            exchange.sendResponseHeaders(200, LEVEL.length);
            exchange.getResponseBody().write(LEVEL);
            exchange.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Runs onCreate, so the static managers exist before downLoadFile is called.
        Game.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private List<String> downLoadFile(String url, File file) throws InterruptedException {
        AppActivity.downLoadFile(url, file.getPath(), "");
        // Polls up to 500 times with a 10 ms sleep, about 5 seconds, and pumps the loopers on each
        // pass because the result is posted to them. It stops early once a result line is logged;
        // if none comes, an empty list is returned and the assertion fails.
        for (int i = 0; i < 500 && Game.told("window.platform.gpDownloadFileResult").isEmpty(); i++) {
            Thread.sleep(10);
            Game.runGameThread();
        }
        return Game.told("window.platform.gpDownloadFileResult");
    }

    @Test
    public void downLoadFileSavesTheFileAndTellsTheGame() throws Exception {
        // The test never creates the levels directory, so a pass also shows that the download
        // creates missing parent directories.
        File file = new File(folder.getRoot(), "levels/level1.json");
        String url = host + "/level1.json";

        assertEquals(Collections.singletonList("window.platform.gpDownloadFileResult('" + url + "',true)"), downLoadFile(url, file));
        assertArrayEquals(LEVEL, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downLoadFileTellsTheGameWhenTheDownloadFails() throws Exception {
        String url = host + "/missing.json";

        assertEquals(Collections.singletonList("window.platform.gpDownloadFileResult('" + url + "',false)"),
                downLoadFile(url, new File(folder.getRoot(), "missing.json")));
    }
}
