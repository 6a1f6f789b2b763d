/*
 * Runs the update check against loopback HTTP endpoints under Robolectric. Each test passes a
 * comma-separated address list through a system property and installs a listener that records
 * every call as "version/notes". It then starts the check, blocks on the manager's done latch, and
 * inspects what the server received, what the listener got and the manager's outcome. tearDown
 * clears the property and the static listener so that one test's settings never reach the next.
 */
package com.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The update check that MainFragmentActivity starts through com.a.a.b.c(Context). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> told = new ArrayList<>();

    @After
    public void tearDown() {
        System.clearProperty(k.URLS_PROPERTY);
        b.updateListener = null;
    }

    /** A loopback address where nothing listens. */
    private static String deadAddress() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes when the try block ends, so a
        // connection to the returned address is refused instead of answered.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/update";
        }
    }

    private com.a.a.a.b check(String addresses) throws Exception {
        System.setProperty(k.URLS_PROPERTY, addresses);
        b.updateListener = (version, notes) -> told.add(version + "/" + notes);
        b.c(context);
        com.a.a.a.b manager = b.updateManager;
        // Waits at most 20 seconds, so a check that never counts the latch down fails here instead
        // of hanging the run.
        assertTrue("check finished", manager.done.await(20, TimeUnit.SECONDS));
        return manager;
    }

    @Test
    public void postsToEachAddressInTurnAndReportsTheFirstAnswer() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records every request body and answers each one with the same fixed JSON,
        // sent with its exact length.
        server.createContext("/update", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"a\":\"http://127.0.0.1/app.apk\",\"b\":true,\"c\":\"2.0\",\"d\":\"fixes\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String live = "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
            // The refused address comes first, so the single recorded body shows that the failure
            // was passed over and the live server was asked only once.
            com.a.a.a.b manager = check(deadAddress() + "," + live);

            assertEquals(1, bodies.size());
            assertEquals(context.getPackageName(), new JSONObject(bodies.get(0)).getString("package"));
            // The listener was called exactly once, with the answer's "c" and "d" values. The
            // manager's outcome holds the answer's "a" value.
            assertEquals(List.of("2.0/fixes"), told);
            assertEquals("http://127.0.0.1/app.apk", manager.outcome);
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void noServerGivesNullOutcome() throws Exception {
        // With only a refused address the latch still counts down. The outcome stays null and the
        // listener is never called.
        com.a.a.a.b manager = check(deadAddress());

        assertNull(manager.outcome);
        assertTrue(told.isEmpty());
    }
}
