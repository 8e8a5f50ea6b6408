/*
 * Runs ResourceManager.unzip and unzipAll against a JDK HttpServer on a loopback port chosen at
 * start. The server offers a valid zip with three entries and a body that is not a zip, and
 * requests for any other file fail. Recorder collects the callbacks that arrive on the download
 * thread, and await polls until one of them marks the work done. The tests check that progress
 * rises to 10000, that files land where ResourceManager's getters and AlarmModel.isDownloaded find
 * them, and how missing and broken files end.
 */
package ai.velsavia.reverse.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.velsavia.reverse.common.api.model.AlarmModel;

import android.content.Context;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Character zips downloaded from a server on loopback and unpacked where the app looks for them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A 300,000-byte entry of zeros, which gives the unzip room to report progress more than
     * twice, as the first test requires.
     */
    private final byte[] sound = new byte[300_000];
    private HttpServer server;
    /**
     * The base address ending in "/files/", with the port picked when the server starts; a file
     * name is appended to it.
     */
    private String url;

    /** Records the callbacks; they arrive on the download thread. */
    private static class Recorder implements ResourceManager.OnUnzipListener {
        final List<Integer> progress = new ArrayList<>();
        /**
         * volatile, so await on the test thread sees flags written on the download thread; done is
         * set by completion, an error or a failure.
         */
        volatile boolean complete, error, failure, done;

        @Override
        public synchronized void onProgress(int value, boolean complete, boolean isError) {
            progress.add(value);
            this.complete = complete;
            this.error = isError;
            // Intermediate progress calls leave done false; only the final complete call or an
            // error ends the wait.
            done = complete || isError;
        }

        @Override
        public void onFailure() {
            failure = done = true;
        }

        Recorder await() throws InterruptedException {
            // Up to 1000 rounds of idling the main looper and sleeping 10 ms, so about ten seconds
            // in all, then fails with "no answer".
            for (int i = 0; i < 1000 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The exact body length is declared, and closing the stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // In memory: character.png holds {1, 2, 3}, sound.wav the large array, and voice.png {4,
        // 5}.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            String[] names = {"character.png", "sound.wav", "voice.png"};
            byte[][] bodies = {{1, 2, 3}, sound, {4, 5}};
            for (int i = 0; i < names.length; i++) {
                out.putNextEntry(new ZipEntry(names[i]));
                out.write(bodies[i]);
            }
        }
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/files/ok.zip", zip.toByteArray());
        serve("/files/bad.zip", "not a zip".getBytes());
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private AlarmModel character(String id, String file) {
        // Only the id and alarmFile are set, which is all isDownloaded is given here.
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("alarmFile", url + file);
        return new AlarmModel(json);
    }

    @Test
    public void unzipUnpacksTheCharacterWithProgress() throws Exception {
        Recorder recorder = new Recorder();
        ResourceManager.unzip(context, "c1", url + "ok.zip", recorder);
        recorder.await();

        assertTrue(recorder.complete);
        assertFalse(recorder.error);
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i - 1) <= recorder.progress.get(i));
        }
        assertTrue(recorder.progress.size() > 2);
        // The last progress value is 10000, reached after values that never decrease.
        assertEquals(10000, (int) recorder.progress.get(recorder.progress.size() - 1));
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(ResourceManager.getCharacterVoicePNG(context, "c1").toPath()));
        assertNotNull(ResourceManager.getCharacterPNG(context, "c1"));
        // The zip has no video entry, so the video getter finds nothing.
        assertNull(ResourceManager.getCharacterVideoMP4(context, "c1"));
        assertTrue(character("c1", "ok.zip").isDownloaded(context));
    }

    @Test
    public void aMissingFileFailsAndABadZipLeavesNothing() throws Exception {
        // The anonymous subclass starts the unzip in its initializer; a path the server doesn't
        // offer ends in onFailure.
        assertTrue(new Recorder() {{ ResourceManager.unzip(context, "c2", url + "missing.zip", this); }}.await().failure);

        Recorder bad = new Recorder();
        ResourceManager.unzip(context, "c3", url + "bad.zip", bad);
        // A body that is not a zip ends in onProgress with the error flag, and nothing is left
        // counted as downloaded for c3.
        assertTrue(bad.await().error);
        assertFalse(character("c3", "bad.zip").isDownloaded(context));
    }

    @Test
    public void unzipAllFetchesEveryCharacterOfAPackage() throws Exception {
        Recorder all = new Recorder();
        ResourceManager.unzipAll(context, List.of(character("c4", "ok.zip"), character("c5", "ok.zip")), all);
        assertTrue(all.await().complete);
        assertTrue(character("c4", "ok.zip").isDownloaded(context) && character("c5", "ok.zip").isDownloaded(context));

        Recorder partly = new Recorder();
        // c7 fails but c6, listed first, stays unpacked; a failure does not undo characters
        // already done.
        ResourceManager.unzipAll(context, List.of(character("c6", "ok.zip"), character("c7", "missing.zip")), partly);
        assertTrue(partly.await().failure);
        assertTrue(character("c6", "ok.zip").isDownloaded(context));
    }
}
