/*
 * Tests call start before any network step and may call stop to force failures. start does nothing
 * while the process is alive, and start and stop share the one sProcess handle. port fixes
 * contactapp.base_url on first use, so every later start reuses that port. A stop followed by a
 * request therefore hits a port with nothing listening.
 */
package com.galdara.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/ContactServer.java on a free loopback port, chosen once a JVM since ApiClient keeps
 * its endpoint, and points the app at it through the contactapp.base_url setting.
 */
public final class StubServer {
    private static Process sProcess;

    public static void start() throws Exception {
        if (sProcess != null && sProcess.isAlive()) {
            return;
        }
        int port = port();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        sProcess = new ProcessBuilder(java, "stubs/ContactServer.java", String.valueOf(port))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
        // The hook ends the child process if the test JVM exits without calling stop.
        Runtime.getRuntime().addShutdownHook(new Thread(sProcess::destroy));
        // Polls up to 300 times at 100 ms, about 30 seconds, until a connection succeeds. The
        // child JVM has to compile the source file before it can listen.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stub server did not start");
    }

    public static void stop() throws InterruptedException {
        if (sProcess != null) {
            sProcess.destroy();
            sProcess.waitFor();
        }
    }

    private static int port() throws Exception {
        String url = System.getProperty("contactapp.base_url");
        if (url == null) {
            // Port 0 lets the system pick a free loopback port. Only its number is kept.
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                url = "http://127.0.0.1:" + free.getLocalPort();
            }
            System.setProperty("contactapp.base_url", url);
        }
        return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
    }

    /** Runs the main looper, where Retrofit hands its callbacks, until done or 20 seconds pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of a 50 ms sleep plus an idle make the 20 seconds. On timeout it returns
        // without error and leaves the caller's assertions to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
