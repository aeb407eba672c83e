// Stands in for a printer on the other end of a ByteTransport: keeps every byte sent and answers the status query DLE EOT 20.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class RecordingTransport extends ByteTransport {
    public final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    public RecordingTransport() {
        connected = true;
        linkState = 1;
    }

    /** What the printer received, one char a byte. */
    public String received() {
        return new String(sent.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Override
    public void sendBytes(byte[] data) {
        sent.write(data, 0, data.length);
    }

    @Override
    public byte[] transceive(byte[] command, int size) {
        if (command.length == 3 && command[0] == 0x10 && command[1] == 0x04 && command[2] == 0x14) {
            for (byte b : new byte[] {0x10, 0x0F, 0, 0, 0, 0}) pending.add(b);
        }
        try {
            return readExact(size);
        } catch (PrinterException e) {
            return null;
        }
    }

    @Override
    public void disconnect() {
        linkState = 2;
        connected = false;
    }

    @Override
    public int transportKind() {
        return 3;
    }
}
