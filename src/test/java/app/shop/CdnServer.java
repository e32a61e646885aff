/*
 * Runs an okhttp MockWebServer for the length of a test and points BannerLoader.baseUrl at it, so
 * loaders fetch files from the local stubs/cdn folder. The constructor starts the server and swaps
 * the URL; shutdown must be called afterwards to restore the URL and stop the server. waitFor lets
 * a test block until asynchronous downloads have delivered their callbacks.
 */
package app.shop;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The remote asset server for tests: a MockWebServer serving the files of stubs/cdn by path
 * (404 for the rest), set as BannerLoader.baseUrl while it runs.
 */
public class CdnServer {
    /**
     * Read when the class loads, before any instance swaps it, so shutdown can restore the real
     * URL.
     */
    private static final String DEFAULT_URL = BannerLoader.baseUrl;
    public final MockWebServer server = new MockWebServer();

    public CdnServer() throws IOException {
        // Only warnings are logged, which keeps the per-request info lines quiet.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The code joins paths with a leading slash to the base URL: "//a/b" is "a/b".
                File file = new File("stubs/cdn", request.getPath().replaceAll("/+", "/"));
                // Missing paths and directories both get a 404.
                if (!file.isFile()) return new MockResponse().setResponseCode(404);
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    // An unreadable file is answered with 500.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // url("/") ends in a slash, so a relative path such as "shopping/banner/dots.webp" appends
        // directly to it.
        BannerLoader.baseUrl = server.url("/").toString();
    }

    public void shutdown() throws IOException {
        // The URL is restored before the server stops.
        BannerLoader.baseUrl = DEFAULT_URL;
        server.shutdown();
    }

    /**
     * Runs the main looper until the condition holds (downloads answer on the main thread).
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds; each pass idles the main looper so posted callbacks run,
        // then sleeps 20 ms so background download threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
