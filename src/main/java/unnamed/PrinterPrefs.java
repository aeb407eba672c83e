/*
 * Keeps a PrintConfig in a private SharedPreferences file, with one set of indexed keys per
 * printer plus global print options. loadSettings accepts stored FileVersion 1, 2 or 3, and falls
 * back to a new PrintConfig for any other version or any exception; saveSettings always writes
 * version 3. Both methods lock on prefsName and drop null printer entries. Each setter reloads,
 * changes one field and saves again, so the reload first overwrites any unsaved change in
 * settings.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

public final class PrinterPrefs {
	public PrintConfig settings;
	public String prefsName;
	public Context context;

	public PrinterPrefs(Context aContext) {
		settings = new PrintConfig();
		prefsName = "customprintservice_storage1";
		context = aContext;
	}

	public final void loadSettings() {
		// prefsName is set from a string literal, which is interned, so every PrinterPrefs
		// instance locks the same object.
		synchronized (prefsName) {
			try {
				SharedPreferences xPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
				
				// An absent FileVersion counts as 3, so an empty store loads as version 3 with no
				// printers and every default below.
				int fileVer = xPrefs.getInt("FileVersion", 3);
				
				// Each version branch refills the existing settings object and resets only its
				// printer list. Fields a branch does not read keep their previous values, such as
				// feedLines and removeHF in version 1, and alignP and alignC in versions 1 and 2.
				if (fileVer == 1) {
					int sz, i;
					String tmpStr;
					AdapterRegistry gson;
					BluetoothDevice tmpObj;
					StoredPrinter pEntry;

					gson = new AdapterRegistry();
					// PrinterListSize bounds the loop, and each per-printer key carries the index
					// as a suffix, as in PrinterName_0, PrinterName_1 and so on.
					sz = xPrefs.getInt("PrinterListSize", 0);

					settings.printers.clear();

					for (i = 0; i < sz; i++) {
						pEntry = new StoredPrinter();
						pEntry.name = xPrefs.getString("PrinterName_" + i, "");
						pEntry.type = xPrefs.getString("PrinterType_" + i, "");
						pEntry.connectionType = xPrefs.getInt("PrinterPortType_" + i, 0);
						pEntry.location = xPrefs.getString("PrinterPortS_" + i, "");
						pEntry.port = xPrefs.getInt("PrinterPortI_" + i, 0);

						pEntry.resolution = xPrefs.getInt("PrinterResolution_" + i, 0);
						pEntry.paperWidth = xPrefs.getInt("PrintableWidth_" + i, 0);
						tmpStr = xPrefs.getString("BTDevice_" + i, "");
						// The device is stored as JSON, and is empty for a printer with no
						// Bluetooth device. Any failure parsing it lands in the catch below, which
						// discards every loaded value.
						tmpObj = (BluetoothDevice) gson.parse(tmpStr, BluetoothDevice.class);
						pEntry.btAddress = tmpObj == null ? null : tmpObj.getAddress();
						pEntry.usbVid = xPrefs.getInt("USBDeviceVid_" + i, 0);
						pEntry.usbPid = xPrefs.getInt("USBDevicePid_" + i, 0);

						settings.printers.add(pEntry);
					}

					// The stored cut code becomes a mode through PrintConfig.cutTypeFromCode;
					// saveSettings writes it with ValueFormatter.cutTypeToCode.
					settings.mode = PrintConfig.cutTypeFromCode(xPrefs.getInt("PropCutType", ValueFormatter.defaultCutTypeCode(1)));
					settings.presentation = xPrefs.getInt("PropPresentation", 20);
					settings.cropPage = xPrefs.getBoolean("CropPage", false);
					settings.skipWhite = xPrefs.getBoolean("SkipWhite", false);
					settings.useDefaultPrn = xPrefs.getBoolean("UseDefaultPrn", false);
					settings.defaultPrinter = xPrefs.getString("DefaultPrinter", "");
				}
				else if (fileVer == 2) {
					int  sz, i;
					StoredPrinter pEntry;

					sz = xPrefs.getInt("PrinterListSize", 0);
					settings.printers.clear();

					for (i = 0; i < sz; i++) {
						pEntry = new StoredPrinter();
						pEntry.name = xPrefs.getString("PrinterName_" + i, "");
						pEntry.type = xPrefs.getString("PrinterType_" + i, "");
						pEntry.connectionType = xPrefs.getInt("PrinterPortType_" + i, 0);
						pEntry.location = xPrefs.getString("PrinterPortS_" + i, "");
						pEntry.port = xPrefs.getInt("PrinterPortI_" + i, 0);
						pEntry.resolution = xPrefs.getInt("PrinterResolution_" + i, 0);
						pEntry.paperWidth = xPrefs.getInt("PrintableWidth_" + i, 0);
						// From version 2 onward the Bluetooth address is stored as a plain string,
						// and an absent key reads as null.
						pEntry.btAddress = xPrefs.getString("BTDeviceMac_" + i, null);
						pEntry.usbVid = xPrefs.getInt("USBDeviceVid_" + i, 0);
						pEntry.usbPid = xPrefs.getInt("USBDevicePid_" + i, 0);
						settings.printers.add(pEntry);
					}

					settings.mode = PrintConfig.cutTypeFromCode(xPrefs.getInt("PropCutType", ValueFormatter.defaultCutTypeCode(1)));
					settings.presentation = xPrefs.getInt("PropPresentation", 20);
					settings.feedLines = xPrefs.getInt("PropFeedEndPage", 2);
					settings.cropPage = xPrefs.getBoolean("CropPage", false);
					settings.skipWhite = xPrefs.getBoolean("SkipWhite", false);
					settings.useDefaultPrn = xPrefs.getBoolean("UseDefaultPrn", false);
					settings.defaultPrinter = xPrefs.getString("DefaultPrinter", "");
					settings.removeHF = xPrefs.getBoolean("RemoveHF", false);
				}
				else if (fileVer == 3) {
					int  sz, i;
					StoredPrinter pEntry;

					sz = xPrefs.getInt("PrinterListSize", 0);
					settings.printers.clear();

					for (i = 0; i < sz; i++) {
						pEntry = new StoredPrinter();
						pEntry.name = xPrefs.getString("PrinterName_" + i, "");
						pEntry.type = xPrefs.getString("PrinterType_" + i, "");
						pEntry.connectionType = xPrefs.getInt("PrinterPortType_" + i, 0);
						pEntry.location = xPrefs.getString("PrinterPortS_" + i, "");
						pEntry.port = xPrefs.getInt("PrinterPortI_" + i, 0);
						pEntry.resolution = xPrefs.getInt("PrinterResolution_" + i, 0);
						pEntry.paperWidth = xPrefs.getInt("PrintableWidth_" + i, 0);
						pEntry.btAddress = xPrefs.getString("BTDeviceMac_" + i, null);
						pEntry.usbVid = xPrefs.getInt("USBDeviceVid_" + i, 0);
						pEntry.usbPid = xPrefs.getInt("USBDevicePid_" + i, 0);
						settings.printers.add(pEntry);
					}

					settings.mode = PrintConfig.cutTypeFromCode(xPrefs.getInt("PropCutType", ValueFormatter.defaultCutTypeCode(1)));
					settings.presentation = xPrefs.getInt("PropPresentation", 20);
					settings.feedLines = xPrefs.getInt("PropFeedEndPage", 2);
					settings.cropPage = xPrefs.getBoolean("CropPage", false);
					settings.skipWhite = xPrefs.getBoolean("SkipWhite", false);
					settings.useDefaultPrn = xPrefs.getBoolean("UseDefaultPrn", false);
					settings.defaultPrinter = xPrefs.getString("DefaultPrinter", "");
					settings.removeHF = xPrefs.getBoolean("RemoveHF", false);
					settings.alignP = xPrefs.getBoolean("AlignP", false);
					settings.alignC = xPrefs.getBoolean("AlignC", false);
				}
				else {
					// An unknown version replaces settings with defaults instead of reading any
					// layout.
					settings = new PrintConfig();
				}
			}
			catch (Exception ee) {
				// This catch covers every branch: any exception, not only a JSON one, yields a
				// fresh PrintConfig.
				settings = new PrintConfig();
			}

			//Drop null printer entries
			int i = 0;
			// remove shifts later entries down, so i advances only when the entry at i is kept.
			while (i < settings.printers.size()) {
				if (settings.printers.get(i) == null) {
					settings.printers.remove(i);
				}
				else {
					i++;
				}
			}
		}
	}

	/**
	 * Writes the whole configuration in the version 3 layout, and commit writes it synchronously
	 * before returning.
	 */
	public final void saveSettings() {
		synchronized (prefsName) {
			int i;

			//Drop null printer entries
			i = 0;
			while (i < settings.printers.size()) {
				if (settings.printers.get(i) == null) {
					settings.printers.remove(i);
				}
				else {
					i++;
				}
			}

			SharedPreferences xPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = xPrefs.edit();

			edit.putInt("FileVersion", 3);
			// Keys for indices at or past the new size are not removed, but loading reads only up
			// to PrinterListSize, so they are ignored.
			edit.putInt("PrinterListSize", settings.printers.size());

			for (i = 0; i < settings.printers.size(); i++) {
				StoredPrinter pEntry;
				pEntry = settings.printers.get(i);

				edit.putString("PrinterName_" + i, pEntry.name);
				edit.putString("PrinterType_" + i, pEntry.type);
				edit.putInt("PrinterPortType_" + i, pEntry.connectionType);
				edit.putString("PrinterPortS_" + i, pEntry.location);
				edit.putInt("PrinterPortI_" + i, pEntry.port);
				edit.putInt("PrinterResolution_" + i, pEntry.resolution);
				edit.putInt("PrintableWidth_" + i, pEntry.paperWidth);
				// A null address passed to putString removes the key, so version 3 loading reads
				// it back as null.
				edit.putString("BTDeviceMac_" + i, pEntry.btAddress);
				edit.putInt("USBDeviceVid_" + i, pEntry.usbVid);
				edit.putInt("USBDevicePid_" + i, pEntry.usbPid);
			}

			edit.putInt("PropCutType", ValueFormatter.cutTypeToCode(settings.mode));
			edit.putInt("PropPresentation", settings.presentation);
			edit.putInt("PropFeedEndPage", settings.feedLines);
			edit.putBoolean("CropPage", settings.cropPage);
			edit.putBoolean("SkipWhite", settings.skipWhite);
			edit.putBoolean("UseDefaultPrn", settings.useDefaultPrn);
			edit.putString("DefaultPrinter", settings.defaultPrinter);
			edit.putBoolean("RemoveHF", settings.removeHF);
			edit.putBoolean("AlignP", settings.alignP);
			edit.putBoolean("AlignC", settings.alignC);
			edit.commit();
		}
	}

	/**
	 * Keys match without regard to case, so "propfeedendpage" with 4 sets feedLines to 4. An
	 * unknown key still reloads and rewrites the store unchanged.
	 */
	public final void setIntSetting(String key, int value) {
		loadSettings();

		if (key.compareToIgnoreCase("PropCutType") == 0) settings.mode = PrintConfig.cutTypeFromCode(value);
		else if (key.compareToIgnoreCase("PropPresentation") == 0) settings.presentation = value;
		else if (key.compareToIgnoreCase("PropFeedEndPage") == 0) settings.feedLines = value;

		saveSettings();
	}

	/**
	 * Follows the same reload, change and save pattern. value is unboxed on assignment, so a null
	 * value throws NullPointerException when the key matches.
	 */
	public final void setBooleanSetting(String key, Boolean value) {
		loadSettings();

		if (key.compareToIgnoreCase("CropPage") == 0) { settings.cropPage = value; }
		else if (key.compareToIgnoreCase("SkipWhite") == 0) { settings.skipWhite = value; }
		else if (key.compareToIgnoreCase("UseDefaultPrn") == 0) { settings.useDefaultPrn = value; }
		else if (key.compareToIgnoreCase("RemoveHF") == 0) { settings.removeHF = value; }
		else if (key.compareToIgnoreCase("AlignP") == 0) { settings.alignP = value; }
		else if (key.compareToIgnoreCase("AlignC") == 0) { settings.alignC = value; }

		saveSettings();
	}
}
