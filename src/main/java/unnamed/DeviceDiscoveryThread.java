/*
 * Runs a network discovery scan on its own thread. It repeatedly sends a UDP probe to port 15000
 * and listens on port 15001, keeping the distinct sender addresses of replies that contain both
 * "<CE>" and "<MAC>". The scan lasts until NetworkPrinterConnection.scanTimeoutMillis has passed.
 * At the end it stores the addresses in the static NetworkPrinterConnection.foundAddresses, or
 * null if nothing answered. Failures are recorded in the error field instead of being thrown.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceDiscoveryThread extends Thread {
    public int deviceCount = 0;
    public PrinterException error = null;

    public DeviceDiscoveryThread() {
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final InetAddress findBroadcastAddress() {
        InetAddress found = null;
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while (found == null && ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                String name = iface.getName();
                if (name.contains("wlan0") || name.contains("eth0")) {
                    for (InterfaceAddress ifaceAddr : iface.getInterfaceAddresses()) {
                        found = ifaceAddr.getBroadcast();
                        if (found != null) {
                            break;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return found;
    }

    public final void scanDevices() {
        // Fixed capacity: at most 128 distinct addresses are kept, and any further ones are
        // dropped. Replies longer than 1024 bytes are cut at the buffer size.
        String[] devices = new String[128];
        byte[] buffer = new byte[1024];

        DatagramSocket socket;
        DatagramSocket replySocket;
        try {
            // Both sockets use fixed ports. If either port is in use, creation fails and the scan
            // ends with code 8 without retrying.
            socket = new DatagramSocket(15000);
            socket.setReuseAddress(true);
            socket.setBroadcast(true);

            replySocket = new DatagramSocket(15001);
            // The 200 ms receive timeout ends each listening round: a timeout throws, which breaks
            // the inner loop so the probe is sent again.
            replySocket.setSoTimeout(200);
        } catch (Exception excep) {
            this.error = new PrinterException(8L, "Socket Creation Error");
            return;
        }

        long tBegin = System.currentTimeMillis();
        int failCount = 0;

        // Loops until scanTimeoutMillis has passed since tBegin. A failed send resets tBegin,
        // which lengthens the scan.
        while (tBegin + NetworkPrinterConnection.scanTimeoutMillis >= System.currentTimeMillis()) {
            try {
                // The system property printservice.discovery.address, when set, names the one
                // address the probe goes to instead of the broadcasts.
                String probeAddress = System.getProperty("printservice.discovery.address");
                // Without the property, the probe goes to the limited broadcast address and also
                // to the interface's own broadcast address, so it is sent twice per round.
                InetAddress broadcastAddr = InetAddress.getByName(probeAddress != null ? probeAddress : "255.255.255.255");
                InetAddress interfaceBroadcast = null;
                try {
                    if (probeAddress == null) interfaceBroadcast = findBroadcastAddress();
                } catch (Exception excep) {
                    //for now, ignore this
                }

                if (broadcastAddr != null) {
                    // Length 10 covers the ten ASCII characters of the probe string.
                    socket.send(new DatagramPacket("<CE><0000>".getBytes(), 10, broadcastAddr, 15000));
                }
                if (interfaceBroadcast != null) {
                    socket.send(new DatagramPacket("<CE><0000>".getBytes(), 10, interfaceBroadcast, 15000));
                }
            } catch (Exception e) {
                // failCount is never reset, so five failed rounds in total, not necessarily in a
                // row, end the scan with code 8. Earlier failures pause 1.2 s and restart the
                // clock.
                failCount++;
                e.toString();
                if (failCount >= 5) {
                    replySocket.close();
                    socket.close();
                    this.error = new PrinterException(8L, "Send UDP message Error");
                    return;
                } else {
                    try {
                        Thread.sleep(1200);
                    } catch (Exception e2) {
                    }
                    tBegin = System.currentTimeMillis();
                }
            }

            // Drains replies until a receive fails. On a quiet network a round therefore lasts
            // about 200 ms of timeout plus the 300 ms pause.
            while (true) {
                DatagramPacket recvpkt;

                try {
                    recvpkt = new DatagramPacket(buffer, buffer.length);
                    replySocket.receive(recvpkt);

                    String answer = AndroidUtils.bytesToString(buffer, recvpkt.getLength());
                    if (answer.indexOf("<CE>") != -1 && answer.indexOf("<MAC>") != -1) {
                        String ipStr = recvpkt.getAddress().toString();
                        ipStr = ipStr.replace("/", "");

                        boolean found = false;
                        // A linear duplicate check, so a printer that answers in several rounds is
                        // listed once.
                        for (int i = 0; i < this.deviceCount; i++) {
                            if (ipStr.compareTo(devices[i]) == 0) {
                                found = true;
                                break;
                            }
                        }

                        if (!found && this.deviceCount < devices.length) {
                            devices[this.deviceCount++] = ipStr;
                        }
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(300);
                    } catch (Exception e2) {
                    }
                    break;
                }
            }
        }

        replySocket.close();
        socket.close();

        // No replies leaves foundAddresses null rather than an empty array.
        if (this.deviceCount == 0) {
            NetworkPrinterConnection.foundAddresses = null;
            return;
        }

        // Copies exactly deviceCount entries, so the shared array has no trailing nulls. It is
        // only written here, at the end of the scan.
        NetworkPrinterConnection.foundAddresses = new String[this.deviceCount];
        for (int x = 0; x < this.deviceCount; x++) {
            NetworkPrinterConnection.foundAddresses[x] = devices[x];
        }
    }

    @Override
    public final void run() {
        try {
            // lets the handler below compile while scanDevices() declares no exceptions
            if (false) {
                throw (PrinterException) null;
            }
            // scanDevices reports failure through error, not by throwing, so after the thread ends
            // a caller must check error and deviceCount.
            scanDevices();
        } catch (PrinterException e) {
            this.error = e;
        }
    }
}
