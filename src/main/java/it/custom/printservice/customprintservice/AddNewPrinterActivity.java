/*
 * Screen for adding a printer. On creation it starts a DeviceSearchTask and requests app
 * permissions. For three recognised device models it also records the built-in printer's name and
 * serial port in static fields. Static helpers support the device search: loadDevices maps an
 * action code to an array of Bluetooth, network, USB, BLE or built-in printer entries, toPaddedHex
 * formats a number as upper-case hex of at least four digits, and fitListViewHeight sizes a list
 * to its content. instance holds the most recently created activity.
 */
package it.custom.printservice.customprintservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import unnamed.AndroidUtils;
import unnamed.DeviceSearchTask;
import unnamed.PrinterConnector;
import unnamed.StoredPrinter;

public class AddNewPrinterActivity extends Activity {
    public ProgressDialog progressDialog;

    public int selectedConnectionType = 0;
    public String selectedAddress = "";
    public android.bluetooth.BluetoothDevice selectedBluetoothDevice = null;
    public android.bluetooth.BluetoothDevice selectedBleDevice = null;
    public android.hardware.usb.UsbDevice selectedUsbDevice = null;
    public String selectedSerialPort = null;
    public StoredPrinter selectedPrinter = null;

    public static AddNewPrinterActivity instance = null;

    public static BluetoothDevice[] bleDevices = null;
    public static BluetoothDevice[] bluetoothDevices = null;
    public static String[] serialPrinterNames = null;
    public static UsbDevice[] usbDevices = null;
    public static String[] networkAddresses = null;
    
	/**
	 * These are assigned only in onCreate and only for the three matched models. On any other
	 * device they keep their previous value, which is null if they were never set.
	 */
	public static String printerName;
	public static String printerPort;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_printer);
        instance = this;
        // The search task starts before printerName and printerPort are assigned below.
        onRefresh(null);
		setTitle(getResources().getString(R.string.title_activity_add_new_printer_title));

		AndroidUtils.requestAppPermissions(this);
		
		String model = android.os.Build.MODEL;
		String product = android.os.Build.PRODUCT;

		// Upper-casing Build.MODEL and Build.PRODUCT makes each check a case-insensitive exact
		// match, and both values must match.
		if(model.toUpperCase().compareTo("GPMB-MX6DQ")==0 && product.toUpperCase().compareTo("GPMB")==0) {
			printerName = "Fusion printer";
			printerPort = "/dev/ttymxc4";
		}
		else if(model.toUpperCase().compareTo("GPMB-TTOUCHR")==0 && product.toUpperCase().compareTo("GPMB")==0) {
			printerName = "T TOUCH printer";
			printerPort = "/dev/ttymxc4";
		}
		else if(model.toUpperCase().compareTo("SPICET PLUS")==0 && product.toUpperCase().compareTo("MSM8953_64")==0) {
			printerName = "SpiceT PLUS printer";
			printerPort = "/dev/ttyHSL1";
		}
    }

    public void onRefresh(View view) {
        DeviceSearchTask task = new DeviceSearchTask(this, 1);
        task.execute("");
    }

    // ************* Device search and list populate code *********************

    public static String toPaddedHex(AddNewPrinterActivity activity, int value) {
        String str = Integer.toHexString(value);
        int padding = 4 - str.length();
        if (padding <= 0) return (str.toUpperCase());
        for (int i = 0; i < padding; i++) str = "0" + str;
        return (str.toUpperCase());
    }

    /**
     * Sets the list's height to the measured height of every item plus one divider between each
     * pair. For example, three 40px items with a 2px divider give 120 + 2*2 = 124px. An empty
     * adapter gives a height of 0, and a missing adapter leaves the list unchanged.
     */
    public static void fitListViewHeight(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // Items are measured no wider than the list's current width, which is 0 before the list
        // has been laid out.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no convertView builds a fresh view for each item, used only for measuring.
            view = adapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        totalHeight += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Actions: 0 bonded Bluetooth devices, 1 scanned network addresses, 2 USB devices, 3 the built-in
     * printer name, 4 BLE devices. A failing lookup yields an empty array of the same type. Any
     * other action returns null.
     */
    public static Object[] loadDevices(int action, Context context) {
        Object[] result = null;
        switch (action) {
            case 0: {
                BluetoothDevice[] devices = null;
                try {
                    devices = PrinterConnector.listBondedDevices();
                } catch (Exception bte) {
                    devices = new BluetoothDevice[]{};
                }
                result = devices;
                break;
            }
            case 1: {
                String[] devices = null;
                try {
                    devices = PrinterConnector.awaitScanResult();
                } catch (Exception bte) {
                    devices = new String[]{};
                }
                result = devices;
                break;
            }
            case 2: {
                UsbDevice[] devices = null;
                try {
                    devices = PrinterConnector.listUsbDevices(context);
                } catch (Exception bte) {
                    devices = new UsbDevice[]{};
                }
                result = devices;
                break;
            }
            case 3: {
                // Holds printerName as it is at call time, so if it was never set the array has
                // one null element.
                result = new String[]{printerName};
                break;
            }
            case 4: {
                BluetoothDevice[] devices = null;
                try {
                    devices = PrinterConnector.scanBleDevices();
                } catch (Exception bte) {
                    devices = new BluetoothDevice[]{};
                }
                result = devices;
                break;
            }
        }
        return (result);
    }

}
