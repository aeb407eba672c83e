/*
 * Finds printers over Bluetooth LE, bonded Bluetooth, USB and the network, and opens a connection
 * to one of them. Each connect method builds a transport, reads the printer's status code through
 * it and passes that code with the transport to AndroidUtils.createProtocolHandler. The
 * BasePrinter that call yields is returned to the caller. On failure the transport is disconnected
 * and a PrinterException carries a numeric code. The remaining methods build objects for construct
 * or forward accessibility calls to an AccessibilityDelegateCompat or its DEFAULT_DELEGATE.
 */
package unnamed;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * Holds one "target" whose type depends on how the instance is used: the open printer transport
 * for the connect methods, a Constructor or EnumSet Type for construct, or an
 * AccessibilityDelegateCompat for the accessibility methods. Each connect method closes and clears
 * the previous transport before storing a new one, so at most one transport is held at a time.
 */
public final class PrinterConnector implements ObjectConstructor {
    /**
     * Only construct branches on this: 2 calls a no-arg Constructor, and any other value builds an
     * EnumSet. The accessibility methods do the same thing in every mode.
     */
    public final int mode;
    public Object source;
    public Object target;

    /**
     * Used for the connect methods, which expect target to hold a ByteTransport or null.
     */
    public PrinterConnector() {
        this.mode = 4;
        this.target = null;
    }

    /**
     * Runs a BLE scan for a fixed five seconds, then returns each named device whose first
     * manufacturer-specific data key has low 16 bits equal to 3540, listing each address once.
     * Returns null when the scan saw nothing at all, but an empty array when it saw devices and
     * none matched. Fails with code 8 if Bluetooth is absent or off.
     */
    public static BluetoothDevice[] scanBleDevices() throws PrinterException {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            throw new PrinterException(8L, "Bluetooth Not Supported");
        } else if (!defaultAdapter.isEnabled()) {
            throw new PrinterException(8L, "Bluetooth Not Enabled. Turn on bluetooth");
        } else {
            // Results land in a static list of BluetoothPrinterConnection, which each scan resets
            // here. The callback is created once and then reused.
            BluetoothPrinterConnection.scanResults = new ArrayList<>();
            if (BluetoothPrinterConnection.scanCallback == null) {
                BluetoothPrinterConnection.scanCallback = new BleScanCallback();
            }
            BluetoothPrinterConnection.scanning = true;
            BluetoothLeScanner bluetoothLeScanner = defaultAdapter.getBluetoothLeScanner();
            bluetoothLeScanner.startScan(BluetoothPrinterConnection.scanCallback);
            // Nothing notifies this private object, so wait simply blocks for the timeout; an
            // interrupt ends it early and is swallowed.
            Object obj = new Object();
            synchronized (obj) {
                long timeout = 5000;
                try {
                    obj.wait(timeout);
                } catch (Exception ignored) {
                }
            }
            bluetoothLeScanner.stopScan(BluetoothPrinterConnection.scanCallback);
            bluetoothLeScanner.flushPendingScanResults(BluetoothPrinterConnection.scanCallback);
            BluetoothPrinterConnection.scanning = false;
            if (BluetoothPrinterConnection.scanResults.size() == 0) {
                return null;
            }
            BluetoothPrinterConnection.scanResults.size();
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < BluetoothPrinterConnection.scanResults.size(); i++) {
                ScanResult scanResult = (ScanResult) BluetoothPrinterConnection.scanResults.get(i);
                BluetoothDevice device = scanResult.getDevice();
                if (device.getName() != null && device.getName().length() != 0) {
                    SparseArray manufacturerSpecificData = scanResult.getScanRecord().getManufacturerSpecificData();
                    boolean vendorMatches = false;
                    // The mask compares the key as an unsigned 16-bit value, so a key of 3540 and
                    // a key of 3540 + 65536 both match.
                    if (manufacturerSpecificData.size() >= 1 && (manufacturerSpecificData.keyAt(0) & 0xffff) == 3540) {
                        vendorMatches = true;
                    }
                    if (vendorMatches) {
                        boolean alreadyListed = false;
                        // Linear search over the devices kept so far, since the same device can
                        // appear in several scan results.
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (((BluetoothDevice) arrayList.get(j)).getAddress().compareTo(device.getAddress()) == 0) {
                                alreadyListed = true;
                            }
                        }
                        if (!alreadyListed) {
                            arrayList.add(device);
                        }
                    }
                }
            }
            return (BluetoothDevice[]) arrayList.toArray(new BluetoothDevice[arrayList.size()]);
        }
    }

    /**
     * Runs network discovery on its own thread and blocks until it ends, then returns whatever
     * addresses the thread stored in NetworkPrinterConnection.foundAddresses. A PrinterException
     * recorded by the thread is rethrown unchecked through sneakyThrow.
     */
    public static String[] awaitScanResult() {
        try {
            // Cleared before the thread starts so that an earlier call's addresses are not
            // returned.
            NetworkPrinterConnection.foundAddresses = null;
            NetworkPrinterConnection.scanTimeoutMillis = 400;
            DeviceDiscoveryThread deviceDiscoveryThread = new DeviceDiscoveryThread();
            deviceDiscoveryThread.start();
            try {
                // An interrupt while joining is swallowed, and the method then reads the shared
                // fields without waiting further.
                deviceDiscoveryThread.join();
            } catch (Exception ignored) {
            }
            PrinterException e = deviceDiscoveryThread.error;
            if (e != null) {
                throw e;
            }
            return NetworkPrinterConnection.foundAddresses;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With mode 2, target is a Constructor invoked with no arguments. The cause of an
     * InvocationTargetException is wrapped in a RuntimeException, and an IllegalAccessException
     * becomes an AssertionError. In any other mode target is an EnumSet type such as
     * EnumSet<Color>, whose first type argument gives EnumSet.noneOf(Color.class). A raw type, or
     * a type argument that is not a Class, such as a wildcard, throws IllegalTypeException.
     */
    @Override
    public final Object construct() {
        switch (mode) {
            case 2:
                try {
                    return ((Constructor<?>)target).newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException(Texts.builder("Failed to invoke ").append((Constructor<?>)target).append(" with no args").toString(), e);
                } catch (InvocationTargetException e2) {
                    throw new RuntimeException(Texts.builder("Failed to invoke ").append((Constructor<?>)target).append(" with no args").toString(), e2.getTargetException());
                } catch (IllegalAccessException e3) {
                    throw new AssertionError(e3);
                }
            default:
                    Type type = (Type)target;
                    if (type instanceof ParameterizedType) {
                        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                        if (elementType instanceof Class) {
                            return EnumSet.noneOf((Class) elementType);
                        }
                        throw new IllegalTypeException(Texts.builder("Invalid EnumSet type: ").append(((Type) target).toString()).toString());
                    }
                    throw new IllegalTypeException(Texts.builder("Invalid EnumSet type: ").append(((Type) target).toString()).toString());
        }
    }

    /**
     * Both branches forward to the delegate's dispatchPopulate and return its result; target must
     * hold an AccessibilityDelegateCompat.
     */
    public final boolean filterAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (mode) {
            case 0:
                return ((AccessibilityDelegateCompat)target).dispatchPopulate(view, accessibilityEvent);
            default:
                return ((AccessibilityDelegateCompat)target).dispatchPopulate(view, accessibilityEvent);
        }
    }

    /**
     * Opens path for both writing and reading through a FileStreamPort and identifies the printer
     * from its status code. Any exception while opening or querying becomes code 3 "Connection
     * Error", including a PrinterException from readStatusCode. A status of -1 gives code 8, and a
     * status for which createProtocolHandler returns null gives code 7.
     */
    public final BasePrinter openSerialPort(String path) throws PrinterException {
        ByteTransport baseTransport = (ByteTransport)this.target;
        if (baseTransport != null) {
            baseTransport.disconnect();
            this.target = null;
        }
        FileStreamPort fileStreamPort = new FileStreamPort();
        // Stored before the streams open, so the later failure paths can find it through target
        // and disconnect it.
        this.target = fileStreamPort;
        int status;
        try {
            fileStreamPort.file = new File(path);
            fileStreamPort.outStream = new FileOutputStream(fileStreamPort.file);
            fileStreamPort.inStream = new FileInputStream(fileStreamPort.file);
            fileStreamPort.name = "DEVPORT:" + path;
            // connected must be TRUE before readStatusCode runs, since that method otherwise fails
            // at once with code 3.
            fileStreamPort.connected = Boolean.TRUE;
            fileStreamPort.linkState = 1;
            status = fileStreamPort.readStatusCode();
        } catch (Exception e) {
            e.getMessage();
            fileStreamPort.disconnect();
            throw new PrinterException(3L, "Connection Error");
        }
        if (status == -1) {
            ByteTransport transport = (ByteTransport) this.target;
            if (transport != null) {
                transport.disconnect();
                this.target = null;
            }
            throw new PrinterException(8L);
        }

        BasePrinter printer = AndroidUtils.createProtocolHandler(status, (ByteTransport) this.target);
        if (printer == null) {
            ByteTransport transport = (ByteTransport) this.target;
            if (transport != null) {
                transport.disconnect();
                this.target = null;
            }
            throw new PrinterException(7L);
        }
        return printer;
    }

    /**
     * Opens a USB printer with vendor id 3540 through its first interface of class 7, asks for
     * permission if needed, and identifies the printer from its status code. A null device gives
     * code 6 and another vendor gives code 7, both thrown before any I/O. Every failure inside the
     * try, including the code 7 for a missing interface, surfaces as code 3. A status of -1 and an
     * unknown status give codes 8 and 7, as in openSerialPort.
     */
    public final BasePrinter openUsbPort(UsbDevice usbDevice, Context context) throws PrinterException {
        ByteTransport baseTransport = (ByteTransport)this.target;
        if (baseTransport != null) {
            baseTransport.disconnect();
            this.target = null;
        }

        UsbPrinterTransport usbPrinterTransport = new UsbPrinterTransport();
        // Stored before the device checks, so those two early throws leave this unconnected
        // transport in target, where the next connect call disconnects it.
        this.target = usbPrinterTransport;
        if (usbDevice == null) {
            throw new PrinterException(6L);
        } else if (usbDevice.getVendorId() != 3540) {
            throw new PrinterException(7L);
        }
        int status;
        try {
            if (usbPrinterTransport.connection != null) {
                usbPrinterTransport.connection.close();
                usbPrinterTransport.connection = null;
            }
            usbPrinterTransport.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            boolean found = false;
            int i = 0;
            while (true) {
                if (i >= usbDevice.getInterfaceCount()) {
                    break;
                }
                UsbInterface usbInterface = usbDevice.getInterface(i);
                // The field keeps the last interface inspected; it is used only once an interface
                // of class 7 has been found.
                usbPrinterTransport.usbInterface = usbInterface;
                if (usbInterface.getInterfaceClass() == 7) {
                    found = true;
                    break;
                }
                i++;
            }
            if (!found) {
                throw new PrinterException(7L);
            }
            usbPrinterTransport.writeEndpoint = usbPrinterTransport.usbInterface.getEndpoint(0);
            // A getDirection() of 0 is UsbConstants.USB_DIR_OUT, so endpoint 0 writes and endpoint
            // 1 reads; otherwise the two roles are swapped.
            if (usbPrinterTransport.writeEndpoint.getDirection() == 0) {
                usbPrinterTransport.readEndpoint = usbPrinterTransport.usbInterface.getEndpoint(1);
            } else {
                usbPrinterTransport.readEndpoint = usbPrinterTransport.writeEndpoint;
                usbPrinterTransport.writeEndpoint = usbPrinterTransport.usbInterface.getEndpoint(1);
            }
            // requestPermission only starts the request, so openDevice below waits up to 10 s for
            // the user to grant it.
            if (!usbPrinterTransport.usbManager.hasPermission(usbDevice)) {
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent("it.custom.printer.api.android.communication.USB_PERMISSION"), 67108864);
                usbPrinterTransport.usbManager.requestPermission(usbDevice, broadcast);
                for (int wait = 0; wait < 100 && !usbPrinterTransport.usbManager.hasPermission(usbDevice); wait++) {
                    Thread.sleep(100);
                }
            }

            // If permission was never granted, openDevice returns null and the close call throws,
            // which the catch turns into code 3.
            usbPrinterTransport.connection = usbPrinterTransport.usbManager.openDevice(usbDevice);
            usbPrinterTransport.connection.close();

            usbPrinterTransport.connection = usbPrinterTransport.usbManager.openDevice(usbDevice);
            try {
                // An exception from claimInterface is ignored, and connection setup continues.
                usbPrinterTransport.connection.claimInterface(usbPrinterTransport.usbInterface, usbPrinterTransport.forceClaim);
            } catch (Exception ignored) {
            }

            if (usbPrinterTransport.androidRelease.compareToIgnoreCase("4.1") > 0) {
                usbPrinterTransport.connection.controlTransfer(2, 1, 0, usbPrinterTransport.writeEndpoint.getAddress(), null, 0, 0);
                usbPrinterTransport.connection.controlTransfer(2, 1, 0, usbPrinterTransport.readEndpoint.getAddress(), null, 0, 0);
            }
            usbPrinterTransport.connected = Boolean.TRUE;
            usbPrinterTransport.connection.getSerial();
            usbPrinterTransport.writeEndpoint.getMaxPacketSize();
            usbPrinterTransport.readEndpoint.getMaxPacketSize();
            // With vendor 3540 and product 0x0001 the name starts VID:0x0DD4 PID:0x0001. It then
            // ends with SN: and the serial number, or SN:null when the device reports none.
            usbPrinterTransport.name = "VID:" + String.format("0x%04X", usbDevice.getVendorId()) + " PID:" + String.format("0x%04X", usbDevice.getProductId()) + " SN:" + usbPrinterTransport.connection.getSerial();
            usbPrinterTransport.clearPending();
            usbPrinterTransport.linkState = 1;
            usbPrinterTransport.outOfBandStatus = usbPrinterTransport.isCompatible();
            status = usbPrinterTransport.readStatus();
        } catch (Exception e) {
            e.getMessage();
            usbPrinterTransport.disconnect();
            throw new PrinterException(3L, "Connection Error");
        }
        if (status == -1) {
            ByteTransport transport = (ByteTransport) this.target;
            if (transport != null) {
                transport.disconnect();
                this.target = null;
            }
            throw new PrinterException(8L);
        }
        BasePrinter printer = AndroidUtils.createProtocolHandler(status, (ByteTransport) this.target);
        if (printer == null) {
            ByteTransport transport = (ByteTransport) this.target;
            if (transport != null) {
                transport.disconnect();
                this.target = null;
            }
            throw new PrinterException(7L);
        }
        return printer;
    }

    /**
     * Forwards to the delegate's onInitializeEvent in every mode.
     */
    public final void dispatchInitializeEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (mode) {
            case 0:
                ((AccessibilityDelegateCompat)target).onInitializeEvent(view, accessibilityEvent);
                return;
            default:
                ((AccessibilityDelegateCompat)target).onInitializeEvent(view, accessibilityEvent);
                return;
        }
    }

    /**
     * Wraps the raw node info object o in AccessibilityNodeInfoCompat before handing it to the
     * delegate's onInitializeNodeInfo.
     */
    public final void sendAccessibilityInfo(View view, Object o) {
        switch (mode) {
            case 0:
                ((AccessibilityDelegateCompat)target).onInitializeNodeInfo(view, new AccessibilityNodeInfoCompat(o));
                return;
            default:
                ((AccessibilityDelegateCompat)target).onInitializeNodeInfo(view, new AccessibilityNodeInfoCompat(o));
                return;
        }
    }

    /**
     * target is only null-checked; the event is populated by DEFAULT_DELEGATE, not by the delegate
     * held in target.
     */
    public final void delegatePopulateEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (mode) {
            case 0:
                Objects.requireNonNull((AccessibilityDelegateCompat)this.target);
                ((View.AccessibilityDelegate) AccessibilityDelegateCompat.DEFAULT_DELEGATE).onPopulateAccessibilityEvent(view, accessibilityEvent);
                return;
            default:
                Objects.requireNonNull((AccessibilityDelegateCompat)this.target);
                ((View.AccessibilityDelegate) AccessibilityDelegateCompat.DEFAULT_DELEGATE).onPopulateAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    /**
     * Returns the delegate's onRequestSendEvent answer for a child view's event.
     */
    public final boolean shouldInterceptEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        switch (mode) {
            case 0:
                return ((AccessibilityDelegateCompat)target).onRequestSendEvent(viewGroup, view, accessibilityEvent);
            default:
                return ((AccessibilityDelegateCompat)target).onRequestSendEvent(viewGroup, view, accessibilityEvent);
        }
    }

    /**
     * Like delegatePopulateEvent, this requires a non-null target but sends through
     * DEFAULT_DELEGATE.
     */
    public final void sendDelegateEvent(View view, int eventType) {
        switch (mode) {
            case 0:
                Objects.requireNonNull((AccessibilityDelegateCompat)this.target);
                ((View.AccessibilityDelegate) AccessibilityDelegateCompat.DEFAULT_DELEGATE).sendAccessibilityEvent(view, eventType);
                return;
            default:
                Objects.requireNonNull((AccessibilityDelegateCompat)this.target);
                ((View.AccessibilityDelegate) AccessibilityDelegateCompat.DEFAULT_DELEGATE).sendAccessibilityEvent(view, eventType);
                return;
        }
    }

    /**
     * Same as sendDelegateEvent, but passes an already built event to
     * sendAccessibilityEventUnchecked.
     */
    public final void sendUncheckedEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (mode) {
            case 0:
                Objects.requireNonNull((AccessibilityDelegateCompat)this.target);
                ((View.AccessibilityDelegate) AccessibilityDelegateCompat.DEFAULT_DELEGATE).sendAccessibilityEventUnchecked(view, accessibilityEvent);
                return;
            default:
                Objects.requireNonNull((AccessibilityDelegateCompat)this.target);
                ((View.AccessibilityDelegate) AccessibilityDelegateCompat.DEFAULT_DELEGATE).sendAccessibilityEventUnchecked(view, accessibilityEvent);
                return;
        }
    }

    public PrinterConnector(Object source, Object target, int mode) {
        this.mode = mode;
        this.source = source;
        this.target = target;
    }

    /**
     * Copies the adapter's bonded devices into an array, returning null rather than an empty array
     * when none are bonded. Fails with code 8 if Bluetooth is absent or off.
     */
    public static BluetoothDevice[] listBondedDevices() throws PrinterException {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            throw new PrinterException(8L, "Bluetooth Not Supported");
        } else if (!defaultAdapter.isEnabled()) {
            throw new PrinterException(8L, "Bluetooth Not Enabled. Turn on bluetooth");
        } else {
            Set pairedDevices = defaultAdapter.getBondedDevices();
            int size = pairedDevices.size();
            int readIndex = 0;
            Iterator iterator = defaultAdapter.getBondedDevices().iterator();
            int writeIndex = 0;
            int count = 0;
            BluetoothDevice[] bluetoothDeviceArr = new BluetoothDevice[size];
            while (iterator.hasNext()) {
                bluetoothDeviceArr[writeIndex] = (BluetoothDevice)iterator.next();
                count++;
                writeIndex++;
            }
            if (count == 0) {
                return null;
            }
            BluetoothDevice[] bondedDevices = new BluetoothDevice[count];
            int copyIndex = 0;
            while (readIndex < size) {
                bondedDevices[copyIndex] = bluetoothDeviceArr[readIndex];
                readIndex++;
                copyIndex++;
            }
            return bondedDevices;
        }
    }

    /**
     * Makes two passes over the attached devices: the first counts those with vendor id 3540 and
     * the second fills an array of exactly that size. Returns null, not an empty array, when none
     * match.
     */
    public static UsbDevice[] listUsbDevices(Context context) {
        HashMap<String, UsbDevice> deviceList = ((UsbManager)context.getSystemService(Context.USB_SERVICE)).getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        int count = 0;
        int index = 0;
        UsbDevice[] usbDeviceArr = null;
        while (iterator.hasNext()) {
            if (iterator.next().getVendorId() == 3540) {
                count++;
            }
        }
        int length = count;
        if (count != 0) {
            usbDeviceArr = new UsbDevice[length];
            Iterator<UsbDevice> it = deviceList.values().iterator();
            while (it.hasNext()) {
                UsbDevice usbDevice = it.next();
                if (usbDevice.getVendorId() == 3540) {
                    usbDeviceArr[index] = usbDevice;
                    index++;
                }
            }
        }
        return usbDeviceArr;
    }

    /**
     * Connects through a BluetoothPrinterConnection, whose connect returns the status code, and
     * builds the printer for that code. A null device gives code 2. After that check every
     * failure, including the codes 7 and 8 thrown inside the try, is caught and rethrown as code
     * 8. Before that, the transport is disconnected and target cleared.
     */
    public final BasePrinter connectBluetooth(BluetoothDevice bluetoothDevice, Context context) throws PrinterException {
        if (bluetoothDevice == null) {
            throw new PrinterException(2L);
        }
        ByteTransport previous = (ByteTransport)this.target;
        if (previous != null) {
            previous.disconnect();
            this.target = null;
        }
        try {
            BluetoothPrinterConnection connection = new BluetoothPrinterConnection();
            this.target = connection;
            int status = connection.connect(bluetoothDevice, context);
            if (status == -1) {
                ByteTransport transport = (ByteTransport)this.target;
                if (transport != null) {
                    transport.disconnect();
                    this.target = null;
                    throw new PrinterException(8L);
                }
            }
            BasePrinter printer = AndroidUtils.createProtocolHandler(status, (ByteTransport)this.target);
            if (printer == null) {
                ByteTransport baseTransport = (ByteTransport)this.target;
                if (baseTransport != null) {
                    baseTransport.disconnect();
                    this.target = null;
                }
                throw new PrinterException(7L);
            }
            return printer;
        } catch (Exception e) {
            ByteTransport transport = (ByteTransport)this.target;
            if (transport != null) {
                transport.disconnect();
                this.target = null;
            }
            try {
                Thread.sleep(30L);
            } catch (Exception ignored) {
            }
            transport = (ByteTransport)this.target;
            if (transport != null) {
                transport.disconnect();
                this.target = null;
            }
            throw new PrinterException(8L);
        }
    }

    /**
     * Same flow as connectBluetooth, but through a BondedBluetoothConnection that needs no
     * Context. A null printer from createProtocolHandler fails requireNonNull. That
     * NullPointerException, like every other failure after the null check, ends as code 8.
     */
    public final BasePrinter connectBondedBluetooth(BluetoothDevice bluetoothDevice) throws PrinterException {
        if (bluetoothDevice == null) {
            throw new PrinterException(2L);
        }
        ByteTransport previous = (ByteTransport)this.target;
        if (previous != null) {
            previous.disconnect();
            this.target = null;
        }

        try {
            BondedBluetoothConnection bondedConnection = new BondedBluetoothConnection();
            this.target = bondedConnection;
            int status = bondedConnection.connect(bluetoothDevice);
            if (status == -1) {
                ByteTransport transport = (ByteTransport)this.target;
                if (transport != null) {
                    transport.disconnect();
                    this.target = null;
                    throw new PrinterException(8L);
                }
            }
            BasePrinter printer = AndroidUtils.createProtocolHandler(status, (ByteTransport)this.target);
            Objects.requireNonNull(printer);
            return printer;
        } catch (Exception e) {
            ByteTransport transport = (ByteTransport)this.target;
            if (transport != null) {
                transport.disconnect();
                this.target = null;
            }
            try {
                Thread.sleep(30L);
            } catch (Exception ignored) {
            }
            transport = (ByteTransport)this.target;
            if (transport != null) {
                transport.disconnect();
                this.target = null;
            }
            throw new PrinterException(8L);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
