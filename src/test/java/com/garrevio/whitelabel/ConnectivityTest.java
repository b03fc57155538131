/*
 * Runs a loopback SNTP responder for the whole class and checks that the app syncs its clock again
 * when a connected network arrives, but not when the network is lost. Each broadcast sets
 * Robolectric's active network and sends the connectivity intent, which ConnectivityReceiver hands
 * to NetworkStateObservable. The responder counts the requests it answers, and each finished sync
 * adds a log line under the WhitelabelApp tag. The responder starts in @BeforeClass so that it is
 * already listening when the app's start-up sync runs.
 */
package com.garrevio.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app asks time.google.com, which src/test/hosts points at this machine, where a small SNTP
 * responder answers with a time of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    // 2031-05-01T12:00:00.500Z; the half second keeps the printed second steady.
    private static final long RESPONDER_TIME = 1935489600500L;
    private static final AtomicInteger requests = new AtomicInteger();
    private static DatagramSocket responder;

    @BeforeClass
    public static void startResponder() throws Exception {
        responder = new DatagramSocket(123, InetAddress.getLoopbackAddress());
        // Serves requests one at a time, reusing one buffer, until the socket closes.
        Thread thread = new Thread(() -> {
            byte[] packet = new byte[48];
            while (!responder.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(packet, 48);
                    responder.receive(request);
                    requests.incrementAndGet();
                    packet[0] = 0x1C; // version 3, mode 4 (server)
                    // SNTP echoes the client's transmit timestamp, bytes 40 to 47, into the
                    // originate field at 24; this must happen before those bytes are overwritten
                    // below.
                    System.arraycopy(packet, 40, packet, 24, 8);
                    // Converts Java milliseconds to NTP form: seconds counted from 1900, plus the
                    // leftover milliseconds as a fraction of 2^32. The 500 ms here give a fraction
                    // of 2^31.
                    long seconds = RESPONDER_TIME / 1000 + 2_208_988_800L;
                    long fraction = (RESPONDER_TIME % 1000) * 0x100000000L / 1000;
                    // Writes each 32-bit word most significant byte first into both the receive
                    // and the transmit timestamp. The server then seems to answer at once, and the
                    // client gets the responder time plus half its measured round trip.
                    for (int i = 0; i < 4; i++) {
                        packet[32 + i] = packet[40 + i] = (byte) (seconds >>> (24 - 8 * i));
                        packet[36 + i] = packet[44 + i] = (byte) (fraction >>> (24 - 8 * i));
                    }
                    responder.send(new DatagramPacket(packet, 48, request.getSocketAddress()));
                } catch (Exception closed) {
                    // Any failure ends the loop, including the one that closing the socket in
                    // stopResponder causes.
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    @AfterClass
    public static void stopResponder() {
        responder.close();
    }

    @Test
    public void reconnectingSyncsTheClockAndDisconnectingDoesNot() throws Exception {
        String logLine = "TrueTime was initialized and we have a time: " + new Date(RESPONDER_TIME);
        awaitLogLines(1); // the sync at start
        assertEquals(1, requests.get());

        broadcast(NetworkInfo.State.DISCONNECTED);
        // A disconnect has no sync to wait for, so a fixed half-second pause lets any wrongly
        // started sync reach the responder before the count is checked.
        Thread.sleep(500);
        assertEquals(1, requests.get());

        broadcast(NetworkInfo.State.CONNECTED);
        awaitLogLines(2);
        assertEquals(2, requests.get());
        // The second log line belongs to the resync, and it must carry the responder time as Date
        // prints it.
        assertEquals(logLine, ShadowLog.getLogsForTag("WhitelabelApp").get(1).msg);
    }

    private static void broadcast(NetworkInfo.State state) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a Wi-Fi network in the given state, with its detailed state taken
        // from the state's name, as the active network the receiver reads.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // caller checks any counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitLogLines(int count) throws InterruptedException {
        // Polls every 50 ms for about five seconds at most, then demands the exact count, so a
        // missing line and an extra line both fail.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("WhitelabelApp").size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, ShadowLog.getLogsForTag("WhitelabelApp").size());
    }
}
