package unnamed;

/**
 * One stored printer, as PrinterPrefs keeps it under the keys that end in its list index.
 */
public final class StoredPrinter {
    public String name;
    public String type;
    /** 0 bonded Bluetooth, 1 network, 2 USB, 3 serial, 4 BLE. */
    public int connectionType;
    /** Network address, device name or serial path. */
    public String location;
    public int port;
    /** Dots per inch. */
    public int resolution;
    public int paperWidth;
    public String btAddress;
    public int usbVid;
    public int usbPid;
}
