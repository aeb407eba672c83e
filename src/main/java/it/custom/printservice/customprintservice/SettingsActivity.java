/*
 * Settings screen for the print service. onPostCreate builds the screen from five preference XML
 * resources, with a category header before each resource after the first. It then fills in the
 * about entries, looks up the controls into static fields, attaches click listeners and calls
 * loadSettings. loadSettings copies the stored PrinterPrefs values into the controls, rebuilds the
 * default-printer list and binds every control to the shared change listener. The static fields
 * are valid only after onPostCreate has assigned them.
 */
package it.custom.printservice.customprintservice;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import it.custom.printservice.objects.DynamicListPreference;

import unnamed.PrinterChooserClickListener;
import unnamed.PrinterEntry;
import unnamed.StoredPrinter;
import unnamed.PrinterPrefs;
import unnamed.ResetPqClickListener;
import unnamed.SettingsChangeListener;
import unnamed.TextBuilder;
import unnamed.ValueFormatter;

public class SettingsActivity extends PreferenceActivity {
    public static ListPreference cutListPref;
    public static ListPreference presentListPref;
    public static ListPreference feedEndListPref;
    public static DynamicListPreference printersListPref;
    public static CheckBoxPreference cropPageCheck;
    public static CheckBoxPreference skipWhiteCheck;
    public static CheckBoxPreference useDefaultPrinterCheck;
    public static CheckBoxPreference removeHeaderFooterCheck;
    public static CheckBoxPreference alignPrintCheck;
    public static CheckBoxPreference alignCutCheck;
    public static Preference deletePrinterPref;
    public static Preference resetPrintersPref;
    public static PrinterEntry[] printerItems;
    public static int printerCount;

    public static SettingsActivity instance;

    // ***********************************************************************
    /**
     * Preference change listener shared by all bound preferences.
     */
    public static SettingsChangeListener changeListener = new SettingsChangeListener();

    /**
     * Registers the shared change listener on a string preference and
     * triggers it immediately with the preference's stored value.
     *
     * @see #changeListener
     */
    public static void bindStringPreference(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(changeListener);

        // Trigger the listener immediately with the preference's
        // current value.
        changeListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    /**
     * Boolean counterpart of bindStringPreference. It reads the boolean stored under the
     * preference's key in the default shared preferences, using false when the key is absent, and
     * passes it to the listener.
     */
    public static void bindBooleanPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(changeListener);

        changeListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getBoolean(preference.getKey(), false));
    }

    /**
     * Needs the fields set up in onPostCreate. Each list falls back to index 0 when
     * the stored value matches none of its values, with a case-insensitive match.
     */
    public final void loadSettings() {
        PrinterPrefs printPrefs= new PrinterPrefs(instance);
        printPrefs.loadSettings();
		cutListPref.setValueIndex(0);
        String[] cutListValues = instance.getResources().getStringArray(R.array.cut_list_values);
		for(int i = 0; i < cutListValues.length; i++) {
            // The stored mode passes through ValueFormatter.format before the comparison.
            // Presentation and feed lines, below, are compared in their plain text form: for
            // example, a feedLines of 3 becomes "3" and selects the entry whose value is "3".
            if (cutListValues[i].compareToIgnoreCase(TextBuilder.newBuilder("").append(ValueFormatter.format(printPrefs.settings.mode)).toString()) == 0) {
				cutListPref.setValueIndex(i);
				break;
			}
		}
		presentListPref.setValueIndex(0);
        String[] presentListValues = instance.getResources().getStringArray(R.array.present_list_values);
		for(int i = 0; i < presentListValues.length; i++) {
            if (presentListValues[i].compareToIgnoreCase(TextBuilder.newBuilder("").append(printPrefs.settings.presentation).toString()) == 0) {
				presentListPref.setValueIndex(i);
				break;
			}
		}
		feedEndListPref.setValueIndex(0);
        String[] feedEndListValues = instance.getResources().getStringArray(R.array.feedendpage_list_values);
		for(int i = 0; i < feedEndListValues.length; i++) {
            if (feedEndListValues[i].compareToIgnoreCase(TextBuilder.newBuilder("").append(printPrefs.settings.feedLines).toString()) == 0) {
				feedEndListPref.setValueIndex(i);
				break;
			}
		}
        cropPageCheck.setChecked(printPrefs.settings.cropPage);
        skipWhiteCheck.setChecked(printPrefs.settings.skipWhite);
        useDefaultPrinterCheck.setChecked(printPrefs.settings.useDefaultPrn);
        removeHeaderFooterCheck.setChecked(printPrefs.settings.removeHF);
        alignPrintCheck.setChecked(printPrefs.settings.alignP);
        alignCutCheck.setChecked(printPrefs.settings.alignC);
        // Entry 0 is "None", and the stored printers follow, shifted by one. For example, printers
        // A and B with default B give ["None","A","B"] and index 2. No printers, or no name match,
        // leaves index 0. The entries and the values are both the printer names.
        String[] printersList = new String[printPrefs.settings.printers.size() + 1];
        int defaultPrinterIndex = 0;
        printersList[0] = "None";
		for(int i = 0; i < printPrefs.settings.printers.size(); i++) {
            StoredPrinter entry = printPrefs.settings.printers.get(i);
            printersList[i + 1] = entry.name;
			// This match is case-sensitive. If two printers share the default's name, the later
			// index wins, because the loop does not stop at a match.
			if(printPrefs.settings.defaultPrinter.compareTo(entry.name)==0) defaultPrinterIndex = i + 1;
		}
        printersListPref.setEntries(printersList);
        // entryNames receives the same list as the standard entries.
        printersListPref.entryNames = printersList;
        printersListPref.setEntryValues(printersList);
        printersListPref.setValueIndex(defaultPrinterIndex);
        // Deleting is offered only when at least one printer is stored, while reset stays enabled
        // in every case.
        if (printPrefs.settings.printers.size() == 0) {
			deletePrinterPref.setEnabled(false);
		}
        else {
			deletePrinterPref.setEnabled(true);
		}
        resetPrintersPref.setEnabled(true);
        // Binding runs after every control's value has been set from PrinterPrefs above.
        bindStringPreference(cutListPref);
        bindStringPreference(presentListPref);
        bindStringPreference(feedEndListPref);
        bindBooleanPreference(cropPageCheck);
        bindBooleanPreference(skipWhiteCheck);
        bindBooleanPreference(useDefaultPrinterCheck);
        bindStringPreference(printersListPref);
        bindBooleanPreference(removeHeaderFooterCheck);
        bindBooleanPreference(alignPrintCheck);
        bindBooleanPreference(alignCutCheck);
        setContentView(R.xml.pref_layout);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // instance must be set before loadSettings and the PrinterPrefs below, because both use
        // it.
        instance = this;

        // General preferences, followed by the print header
        addPreferencesFromResource(R.xml.pref_general);
        // Each header is appended after a resource, so it titles the group added by the next
        // resource.
        Preference hdrPreference = new PreferenceCategory(this);
        hdrPreference.setTitle(getString(R.string.pref_header_print));
        getPreferenceScreen().addPreference(hdrPreference);

        // Print preferences, followed by the printers header
        addPreferencesFromResource(R.xml.pref_print);
        hdrPreference = new PreferenceCategory(this);
        hdrPreference.setTitle(getString(R.string.pref_header_printers));
        getPreferenceScreen().addPreference(hdrPreference);

        // Printers preferences, followed by the mprinters header
        addPreferencesFromResource(R.xml.pref_printers);
        hdrPreference = new PreferenceCategory(this);
        hdrPreference.setTitle(getString(R.string.pref_header_mprinters));
        getPreferenceScreen().addPreference(hdrPreference);

        // Mprinters preferences, followed by the about header
        addPreferencesFromResource(R.xml.pref_mprinters);
        hdrPreference = new PreferenceCategory(this);
        // The about header's title is followed by the application name.
        hdrPreference.setTitle(getString(R.string.pref_header_about) + " " + getString(R.string.app_name));
        getPreferenceScreen().addPreference(hdrPreference);

        // About preferences
        addPreferencesFromResource(R.xml.pref_about);
        PackageInfo pInfo = null;
        // Any failure here, such as a missing package or a missing about key, is ignored and
        // leaves those summaries unset.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // An even versionCode marks the build as beta: 42 shows "BETA " before versionName,
            // while 43 shows versionName alone.
            version = (((pInfo.versionCode & 1) == 0)?"BETA ":"") + version;
            findPreference("pref_about_app_ver").setSummary(version);
            findPreference("pref_about_api_ver").setSummary("3.06");
        } catch (Exception ext) {
        }

        PrinterPrefs printPrefs= new PrinterPrefs(instance);
        printPrefs.loadSettings();

        // Each key must exist in the resources loaded above, because findPreference returns null
        // for a missing key. The casts assume each preference has the type its field declares.
        cutListPref = (ListPreference) findPreference("cut_list");
        presentListPref = (ListPreference) findPreference("present_list");
        feedEndListPref = (ListPreference) findPreference("feedendpage_list");
        cropPageCheck = (CheckBoxPreference) findPreference("croppage_checkbox");
        skipWhiteCheck = (CheckBoxPreference) findPreference("skipwhite_checkbox");
        useDefaultPrinterCheck = (CheckBoxPreference) findPreference("usedefaultprn_checkbox");
        printersListPref = (DynamicListPreference) findPreference("printers_list");
        removeHeaderFooterCheck = (CheckBoxPreference) findPreference("removehf_checkbox");
        alignPrintCheck = (CheckBoxPreference) findPreference("alignprint_checkbox");
        alignCutCheck = (CheckBoxPreference) findPreference("aligncut_checkbox");
        deletePrinterPref = findPreference("delete_printer_key");
        deletePrinterPref.setOnPreferenceClickListener(new PrinterChooserClickListener(this));
        resetPrintersPref = findPreference("reset_printers_list_key");
        resetPrintersPref.setOnPreferenceClickListener(new ResetPqClickListener());
        // Runs last because it needs every field assigned above.
        loadSettings();
    }
}
