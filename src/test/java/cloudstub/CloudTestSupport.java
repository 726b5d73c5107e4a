package cloudstub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** For tests that run against the cloud stand-in: a free port pair, the stand-in on a copy of its data, and waiting on the main looper. */
public final class CloudTestSupport {
    private CloudTestSupport() {
    }

    /** The pair the first test took: the app keeps addresses made from it for the run (as ApiConfig's), so later tests reuse it. */
    private static int taken = -1;

    /**
     * A port p with p and p + 1 free: the one taken first once it is free (a stand-in just stopped may hold it a moment);
     * another pair only while a stand-in runs on it, and the first stays the one later tests get.
     */
    public static int freePort() throws IOException {
        for (int wait = 0; taken > 0 && wait < 30; wait++) {
            try (ServerSocket a = new ServerSocket(taken); ServerSocket b = new ServerSocket(taken + 1)) {
                return taken;
            } catch (IOException busy) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        for (int i = 0; i < 20; i++) {
            int p;
            try (ServerSocket s = new ServerSocket(0)) {
                p = s.getLocalPort();
            }
            try (ServerSocket s = new ServerSocket(p + 1)) {
                if (taken < 0) {
                    taken = p;
                }
                return p;
            } catch (IOException busy) {
                // try another pair
            }
        }
        throw new IOException("no free port pair");
    }

    /** Starts the stand-in on a copy of its data file that change edits, as a person starts it with -Dxun.cloud.data. */
    public static CloudStandIn startWithData(Consumer<JSONObject> change) throws IOException {
        JSONObject data = (JSONObject) JSONValue.parse(new String(Files.readAllBytes(Paths.get(CloudStandIn.DATA_FILE)), StandardCharsets.UTF_8));
        change.accept(data);
        File file = File.createTempFile("cloud-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("xun.cloud.data", file.getPath());
        try {
            return CloudStandIn.start(freePort());
        } finally {
            System.clearProperty("xun.cloud.data");
        }
    }

    /** Runs the main looper until done holds or timeoutMs passes; returns done's last value. */
    public static boolean await(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
