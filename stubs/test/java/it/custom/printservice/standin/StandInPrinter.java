// Stand-in for a receipt printer at the far end of a connection: it answers the model id query
// (GS I 1, GS I 255), the status queries (DLE EOT 20, and S'Print's one-byte ESC v) and the
// out-of-band queries (USB control, UDP) with the model id and status it is given, and keeps
// every other byte it receives.
// It serves TCP (network, and serial through a socat pty) and, on a network namespace of its own,
// the network discovery probe.
package it.custom.printservice.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StandInPrinter implements AutoCloseable {
    /** The printer that the Bluetooth, BLE and USB shadows connect to. */
    public static StandInPrinter current;

    public final int modelId;
    /** The four status bytes; bit 0 of the first is paper out. */
    public final byte[] status = new byte[4];
    /** Pulled off its connection: the USB and BLE stand-ins refuse what is written to it. */
    public volatile boolean unplugged;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final java.util.List<ServerSocket> servers = new java.util.ArrayList<>();
    private Process socat;
    private Process forward;
    private Process responder;

    public StandInPrinter(int modelId) {
        this.modelId = modelId;
        current = this;
    }

    /** Takes bytes from the app and returns the reply to a query that they end with, or null. */
    public synchronized byte[] write(byte[] data, int length) {
        received.write(data, 0, length);
        byte[] all = received.toByteArray();
        byte[] reply = null;
        int queryLength = 3;
        if (endsWith(all, 0x1B, 0x76)) {
            // S'Print: paper out as bits 2 and 3 with bits 0 and 1 clear; ready as 0
            reply = new byte[] {(byte) ((status[0] & 1) != 0 ? 0x0C : 0)};
            queryLength = 2;
        } else if (endsWith(all, 0x1D, 0x49, 0x01)) {
            reply = new byte[] {(byte) (modelId > 0xFE ? 0xFF : modelId)};
        } else if (endsWith(all, 0x1D, 0x49, 0xFF)) {
            reply = new byte[] {(byte) (modelId >> 8), (byte) modelId};
        } else if (endsWith(all, 0x10, 0x04, 0x14)) {
            reply = query(0x10);
        }
        if (reply != null) {
            received.reset();
            received.write(all, 0, all.length - queryLength);
        }
        return reply;
    }

    /** The out-of-band queries: 1 identify, 0x20 model id, 0x21 model id word, 0x10 status. */
    public byte[] query(int code) {
        switch (code) {
            case 0x01: return "C.E.".getBytes(StandardCharsets.US_ASCII);
            case 0x20: return new byte[] {(byte) (modelId > 0xFE ? 0xFF : modelId)};
            case 0x21: return new byte[] {(byte) (modelId >> 8), (byte) modelId};
            case 0x10: return new byte[] {0x10, 0x0F, status[0], status[1], status[2], status[3]};
            default: return new byte[0];
        }
    }

    /** Everything received but the queries. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    public String receivedText() {
        return new String(received(), StandardCharsets.ISO_8859_1);
    }

    private static boolean endsWith(byte[] all, int... tail) {
        if (all.length < tail.length) return false;
        for (int i = 0; i < tail.length; i++) {
            if ((all[all.length - tail.length + i] & 0xFF) != tail[i]) return false;
        }
        return true;
    }

    /** Serves the printer over TCP on address:port (port 0 picks one); returns the port. */
    public int listen(String address, int port) throws Exception {
        ServerSocket server = new ServerSocket();
        servers.add(server);
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, port));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    pump(s.getInputStream(), s.getOutputStream());
                } catch (Exception e) {
                    // the next connection
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    /** Copies what the app writes into the printer and its replies back, until the stream ends. */
    public void pump(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            byte[] reply = write(buf, n);
            if (reply != null) {
                out.write(reply);
                out.flush();
            }
        }
    }

    /** Serves the printer on a raw pty at path, linked by socat to its TCP port. */
    public void serial(String path) throws Exception {
        int port = listen("127.0.0.1", 0);
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + path, "tcp:127.0.0.1:" + port).start();
        for (int i = 0; i < 100 && !new File(path).exists(); i++) Thread.sleep(50);
    }

    /**
     * Serves this printer as a network printer on a host of its own, which answers the discovery
     * probe: a network namespace (made here; it needs root) at 10.251.0.2, joined by a veth pair
     * to 10.251.0.1 on this side. There python3 answers the probe on port 15000 to the sender's
     * port 15001, and socat carries TCP port 9100 to this printer. Returns the host's address.
     */
    public String networkHost() throws Exception {
        run(NETNS_DOWN + "; ip netns add cps_printer && ip link add cps0 type veth peer name cps1"
                + " && ip link set cps1 netns cps_printer && ip addr add 10.251.0.1/30 dev cps0 && ip link set cps0 up"
                + " && ip netns exec cps_printer ip addr add 10.251.0.2/30 dev cps1"
                + " && ip netns exec cps_printer ip link set cps1 up");
        int port = listen("10.251.0.1", 0);
        forward = new ProcessBuilder("ip", "netns", "exec", "cps_printer", "socat",
                "tcp-listen:9100,fork,reuseaddr", "tcp:10.251.0.1:" + port).start();
        responder = new ProcessBuilder("ip", "netns", "exec", "cps_printer", "python3", "-u", "-c",
                "import socket\n"
                + "s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)\n"
                + "s.bind(('10.251.0.2', 15000))\n"
                + "print('ready')\n"
                + "while True:\n"
                + "    d, a = s.recvfrom(1024)\n"
                + "    if d.startswith(b'<CE>'): s.sendto(b'<CE><MAC>00:01:02:03:04:05', (a[0], 15001))\n").start();
        new java.io.BufferedReader(new java.io.InputStreamReader(responder.getInputStream())).readLine();
        return "10.251.0.2";
    }

    private static final String NETNS_DOWN = "ip netns del cps_printer 2>/dev/null; ip link del cps0 2>/dev/null; true";

    private static void run(String script) throws Exception {
        if (new ProcessBuilder("bash", "-c", script).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException(script);
        }
    }

    @Override
    public void close() throws Exception {
        if (socat != null) socat.destroy();
        for (ServerSocket server : servers) server.close();
        if (responder != null) {
            responder.destroy();
            forward.destroy();
            run(NETNS_DOWN);
        }
        if (current == this) current = null;
    }
}
