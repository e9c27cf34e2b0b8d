package best.edtphoto.horsewithman_photo_suit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import app.support.MediaUtils;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one stand-in server for the whole run (it points the native-lib settings
 * at itself), its data unpacked once and linked into a test's files dir on demand, and the device
 * as a phone has it (named networks, shared storage).
 */
public final class TestData {
    private static StandInServer server;
    private static Path unpacked;

    private TestData() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        return server;
    }

    /** Puts horse_rider_data, as the app's download would leave it, into the app's files dir. */
    public static synchronized void installData(Context context) throws IOException {
        server();
        if (unpacked == null) {
            Path dir = Files.createTempDirectory("horse-data");
            File zip = dir.resolve("asset.zip").toFile();
            try (InputStream in = new URL(System.getProperty("NATIVELIB_ZIP_URL")).openStream()) {
                Files.copy(in, zip.toPath());
            }
            try (ZipFile zipFile = new ZipFile(zip, System.getProperty("NATIVELIB_ZIP_PASS").toCharArray())) {
                zipFile.extractAll(dir.toString());
            }
            Files.delete(zip.toPath());
            unpacked = dir;
        }
        Path target = context.getFilesDir().toPath();
        try (Stream<Path> paths = Files.walk(unpacked.resolve("horse_rider_data"))) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = target.resolve(unpacked.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else if (!Files.exists(to)) {
                    try {
                        Files.createLink(to, p);
                    } catch (IOException | UnsupportedOperationException e) {
                        Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** A device online over mobile data, with its networks named as the app's checks read them. */
    public static void online(Application app) {
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED);
        org.robolectric.shadows.ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setActiveNetworkInfo(mobile);
    }

    /**
     * An online device with an empty shared storage (getExternalMediaDirs; Robolectric has none by
     * default and keeps the folder from test to test). FileProvider's static cache of roots is
     * emptied, since it would keep an earlier test's files dir.
     */
    public static void device(Application app) {
        online(app);
        ShadowEnvironment.addExternalDir("external");
        MediaUtils.deleteRecursively(app.getExternalMediaDirs()[0]);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The system's CONNECTIVITY_CHANGE broadcast reaching the screen's receiver, with the screen as context. */
    public static void connectivityChanged(PremiumActivity premium) {
        for (ShadowApplication.Wrapper w : shadowOf(premium.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof PremiumActivity.ConnectivityReceiver) {
                w.broadcastReceiver.onReceive(premium, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Whether the view draws any pixel that is not transparent (native graphics mode). */
    public static boolean drawsAnything(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Arrays.stream(pixels).anyMatch(pixel -> Color.alpha(pixel) != 0);
    }

    /**
     * Background work needs real time: runs the main looper (its clock moved on by stepMillis each
     * pass, 0 = only what is due) until the condition holds, for two minutes at most.
     */
    public static void waitFor(long stepMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
    }
}
