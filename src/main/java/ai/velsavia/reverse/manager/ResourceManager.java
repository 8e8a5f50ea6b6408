package ai.velsavia.reverse.manager;

import ai.velsavia.reverse.common.api.model.AlarmModel;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The characters' files. A character's zip (flat entries character.png, sound.wav, and voice.png
 * or video.mp4) is downloaded and unpacked to filesDir/characters/characterId/.
 */
public class ResourceManager {

    /**
     * Progress is 0..10000 (hundredths of a percent); complete or isError marks the end. Calls
     * come on a background thread.
     */
    public interface OnUnzipListener {
        /**
         * @param complete the files are unpacked
         * @param isError  the download arrived but could not be unpacked
         */
        void onProgress(int progress, boolean complete, boolean isError);

        /**
         * The download failed (no connection, a server error or no URL).
         */
        void onFailure();
    }

    private static final int OK = 0;
    private static final int UNPACK_ERROR = 1;
    private static final int DOWNLOAD_FAILED = 2;

    private static File getCharacterDir(Context context, String characterId) {
        return new File(new File(context.getFilesDir(), "characters"), characterId);
    }

    /**
     * The unpacked file of this name, or null when it isn't on disk.
     */
    public static File getCharacterFile(Context context, String characterId, String name) {
        if (characterId == null || characterId.isEmpty()) return null;
        File file = new File(getCharacterDir(context, characterId), name);
        return file.isFile() ? file : null;
    }

    public static File getCharacterPNG(Context context, String characterId) {
        return getCharacterFile(context, characterId, "character.png");
    }

    public static File getCharacterVoicePNG(Context context, String characterId) {
        return getCharacterFile(context, characterId, "voice.png");
    }

    public static File getCharacterVideoMP4(Context context, String characterId) {
        return getCharacterFile(context, characterId, "video.mp4");
    }

    /**
     * Downloads the character's zip from url and unpacks it, on a background thread.
     */
    public static void unzip(Context context, String characterId, String url, OnUnzipListener listener) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            int result = fetch(appContext, characterId, url, progress -> listener.onProgress(progress, false, false));
            if (result == DOWNLOAD_FAILED) {
                listener.onFailure();
            } else {
                listener.onProgress(10000, result == OK, result == UNPACK_ERROR);
            }
        }).start();
    }

    /**
     * Downloads and unpacks each character of a package that isn't on disk yet, one after the
     * other, with one progress for all. Any failed download ends in onFailure; otherwise an
     * unpack error ends in isError.
     */
    public static void unzipAll(Context context, List<AlarmModel> alarms, OnUnzipListener listener) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            boolean failed = false;
            boolean error = false;
            for (int i = 0; i < alarms.size(); i++) {
                AlarmModel alarm = alarms.get(i);
                if (alarm.isDownloaded(appContext)) continue;

                int done = i;
                int result = fetch(appContext, alarm.getId(), alarm.getAlarmFile(),
                        progress -> listener.onProgress((done * 10000 + progress) / alarms.size(), false, false));
                failed |= result == DOWNLOAD_FAILED;
                error |= result == UNPACK_ERROR;
            }
            if (failed) {
                listener.onFailure();
            } else {
                listener.onProgress(10000, !error, error);
            }
        }).start();
    }

    private static int fetch(Context context, String characterId, String url, Progress progress) {
        File zip = null;
        try {
            try {
                zip = File.createTempFile("character", ".zip", context.getCacheDir());
                download(url, zip, progress);
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return DOWNLOAD_FAILED;
            }
            File dir = getCharacterDir(context, characterId);
            try {
                unpack(zip, dir);
                return OK;
            } catch (IOException e) {
                // A half-unpacked character must not count as downloaded.
                deleteFiles(dir);
                FirebaseCrashlytics.getInstance().recordException(e);
                return UNPACK_ERROR;
            }
        } finally {
            if (zip != null) zip.delete();
        }
    }

    /**
     * Reports progress 0..10000 by the bytes received, whenever it moved by 1 % or more.
     */
    private static void download(String url, File target, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16384];
                long received = 0;
                int reported = 0;
                progress.onProgress(0);
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    received += n;
                    int value = length > 0 ? (int) Math.min(10000, received * 10000 / length) : 0;
                    if (value - reported >= 100) {
                        reported = value;
                        progress.onProgress(value);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Unpacks the zip's files into dir, replacing what was there. Entries are taken by file name
     * only, so nothing lands outside dir.
     */
    private static void unpack(File zip, File dir) throws IOException {
        deleteFiles(dir);
        if (!dir.mkdirs()) throw new IOException("cannot create " + dir);
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[16384];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory()) continue;
                try (OutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()))) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                count++;
            }
        }
        if (count == 0) throw new IOException("no files in the zip");
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        dir.delete();
    }

    private interface Progress {
        void onProgress(int progress);
    }
}
