/*
 * Stand-in for TrueTime's TrueTimeRx, which no registry here serves: a small replacement with only
 * the members that the app calls. It asks an NTP server for the time with one SNTP exchange over
 * UDP port 123 and emits this device's clock corrected by the offset it measured.
 */
package com.instacart.library.truetime;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

import io.reactivex.Flowable;

public class TrueTimeRx {

    private static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    private static final int TIMEOUT_MS = 10_000;
    // Seconds from the NTP epoch, 1900-01-01, to the Java epoch, 1970-01-01.
    private static final long NTP_TO_UNIX_SECONDS = 2_208_988_800L;

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    // Emits the corrected time once, or the error of the exchange.
    public Flowable<Date> initializeRx(String ntpHost) {
        return Flowable.fromCallable(() -> requestTime(ntpHost));
    }

    private static Date requestTime(String ntpHost) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] request = new byte[PACKET_SIZE];
            request[0] = 0x1B; // leap indicator 0, version 3, mode 3 (client)
            long sent = System.currentTimeMillis();
            writeTimestamp(request, 40, sent);
            socket.send(new DatagramPacket(request, PACKET_SIZE, InetAddress.getByName(ntpHost), NTP_PORT));

            DatagramPacket response = new DatagramPacket(new byte[PACKET_SIZE], PACKET_SIZE);
            socket.receive(response);
            long received = System.currentTimeMillis();
            if (response.getLength() < PACKET_SIZE) {
                throw new IOException("Short SNTP response from " + ntpHost);
            }
            long serverReceived = readTimestamp(response.getData(), 32);
            long serverSent = readTimestamp(response.getData(), 40);
            long offset = ((serverReceived - sent) + (serverSent - received)) / 2;
            return new Date(received + offset);
        }
    }

    private static long readTimestamp(byte[] data, int at) {
        long seconds = readUnsigned32(data, at);
        long fraction = readUnsigned32(data, at + 4);
        return (seconds - NTP_TO_UNIX_SECONDS) * 1000 + fraction * 1000 / 0x100000000L;
    }

    private static long readUnsigned32(byte[] data, int at) {
        return ((data[at] & 0xFFL) << 24) | ((data[at + 1] & 0xFFL) << 16)
                | ((data[at + 2] & 0xFFL) << 8) | (data[at + 3] & 0xFFL);
    }

    private static void writeTimestamp(byte[] data, int at, long millis) {
        long seconds = millis / 1000 + NTP_TO_UNIX_SECONDS;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            data[at + i] = (byte) (seconds >>> (24 - 8 * i));
            data[at + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
        }
    }
}
