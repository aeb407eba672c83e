/*
 * Tests the settings screen and the store behind it by writing keys straight into the app's shared
 * preferences, opening SettingsActivity or reading the store through PrinterPrefs, then checking
 * both the widgets and the stored values. The static helpers store(), storePrinters(), load(),
 * open(), choose() and click() are also used by the other tests of the package to seed printers
 * before a job. The tests read SettingsActivity's static preference fields only after open(), and
 * choose() and click() call the widgets' listeners directly instead of going through a dialog.
 */
package it.custom.printservice.customprintservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PrinterPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The store's name must match the one the app reads, or seeded printers and settings would go
     * unseen.
     */
    static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("customprintservice_storage1", Context.MODE_PRIVATE);
    }

    static void storePrinters(String... names) {
        // The list is rewritten, not merged: FileVersion 3 and the new size; keys of printers
        // beyond names.length are left in place but fall outside the stored size.
        SharedPreferences.Editor e = store().edit().putInt("FileVersion", 3).putInt("PrinterListSize", names.length);
        for (int i = 0; i < names.length; i++) {
            e.putString("PrinterName_" + i, names[i]).putInt("PrinterPortType_" + i, 1).putString("PrinterPortS_" + i, "127.0.0.1");
        }
        e.commit();
    }

    static PrinterPrefs load() {
        // A fresh PrinterPrefs on each call, so the result shows what was committed, not what an
        // open activity holds.
        PrinterPrefs p = new PrinterPrefs(RuntimeEnvironment.getApplication());
        p.loadSettings();
        return p;
    }

    static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** What a list dialog or a checkbox does on a choice: the change listener gets the new value. */
    static void choose(Preference p, Object value) {
        p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
    }

    static void click(Preference p) {
        // Like choose(), this fails with a NullPointerException if the preference has no click
        // listener set.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void opensWithStoredValuesAndStoresChanges() {
        storePrinters("A", "B");
        store().edit().putInt("PropCutType", 4).putInt("PropPresentation", 40).putInt("PropFeedEndPage", 5)
                .putBoolean("SkipWhite", true).putBoolean("AlignC", true).putString("DefaultPrinter", "B").commit();
        open();
        // List preferences hold strings: the stored int 4 shows as "4".
        assertEquals("4", SettingsActivity.cutListPref.getValue());
        assertEquals("40", SettingsActivity.presentListPref.getValue());
        assertEquals("5", SettingsActivity.feedEndListPref.getValue());
        assertTrue(SettingsActivity.skipWhiteCheck.isChecked());
        assertTrue(SettingsActivity.alignCutCheck.isChecked());
        assertFalse(SettingsActivity.cropPageCheck.isChecked());
        assertEquals("B", SettingsActivity.printersListPref.getValue());
        // Enabled because two printers are stored; after the reset to none below it is disabled.
        assertTrue(SettingsActivity.deletePrinterPref.isEnabled());

        // As the list dialogs and the checkboxes do on a choice: the listener, then the value.
        choose(SettingsActivity.cutListPref, "2");
        choose(SettingsActivity.presentListPref, "0");
        choose(SettingsActivity.feedEndListPref, "10");
        choose(SettingsActivity.cropPageCheck, true);
        choose(SettingsActivity.alignPrintCheck, true);
        choose(SettingsActivity.skipWhiteCheck, false);
        choose(SettingsActivity.printersListPref, "A");
        // The values reach the store through the listeners alone; for example cut "2" is read back
        // as mode 2.
        PrinterPrefs p = load();
        assertEquals(2, p.settings.mode);
        assertEquals(0, p.settings.presentation);
        assertEquals(10, p.settings.feedLines);
        assertTrue(p.settings.cropPage);
        assertTrue(p.settings.alignP);
        assertFalse(p.settings.skipWhite);
        assertEquals("A", p.settings.defaultPrinter);
        // Choosing a default printer leaves the printer list itself at two.
        assertEquals(2, p.settings.printers.size());

        // Reopening must show the stored values, which proves they survive a new activity.
        open();
        assertEquals("2", SettingsActivity.cutListPref.getValue());
        assertEquals("10", SettingsActivity.feedEndListPref.getValue());
        assertTrue(SettingsActivity.cropPageCheck.isChecked());
        assertEquals("A", SettingsActivity.printersListPref.getValue());
    }

    @Test
    public void deletesOnePrinterAndResetsTheList() {
        storePrinters("A", "B", "C");
        open();
        // The chooser lists all three printers; item 1 is B, so after its removal C moves up to
        // index 1.
        click(SettingsActivity.deletePrinterPref);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        assertEquals(2, load().settings.printers.size());
        assertEquals("C", load().settings.printers.get(1).name);
        assertEquals(3, SettingsActivity.printersListPref.getEntries().length);

        click(SettingsActivity.resetPrintersPref);
        // The negative button keeps the list; idling the main looper runs any posted work before
        // the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, load().settings.printers.size());
        click(SettingsActivity.resetPrintersPref);
        // The positive button clears every printer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, load().settings.printers.size());
        assertFalse(SettingsActivity.deletePrinterPref.isEnabled());
    }

    @Test
    public void aboutShowsVersionWithBetaForEvenCodes() {
        SettingsActivity a = open();
        assertEquals("1.0", a.findPreference("pref_about_app_ver").getSummary());
        assertEquals("3.06", a.findPreference("pref_about_api_ver").getSummary());
        // With versionCode 42, an even code, the reopened screen prefixes the version name with
        // "BETA ".
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 42;
        a = open();
        assertEquals("BETA 1.0", a.findPreference("pref_about_app_ver").getSummary());
    }

    @Test
    public void readsVersionOneStoreWithDeviceJson() {
        // A USB printer has no device stored.
        store().edit().putInt("FileVersion", 1).putInt("PrinterListSize", 2).putString("PrinterName_0", "BT")
                .putInt("PrinterPortType_0", 0).putString("BTDevice_0", "{\"mAddress\":\"00:11:22:33:44:55\"}")
                .putString("PrinterName_1", "USB").putInt("PrinterPortType_1", 2).putInt("PropCutType", 5).commit();
        PrinterPrefs p = load();
        assertEquals(2, p.settings.printers.size());
        // Port type 2 has no BTDevice key, so its address stays null.
        assertNull(p.settings.printers.get(1).btAddress);
        assertEquals("00:11:22:33:44:55", p.settings.printers.get(0).btAddress);
        assertEquals(5, p.settings.mode);
        // Saving upgrades the store to version 3, which keeps the address.
        p.saveSettings();
        // saveSettings writes version 3, and a reload still finds the address in that format.
        assertEquals(3, store().getInt("FileVersion", 0));
        assertEquals("00:11:22:33:44:55", load().settings.printers.get(0).btAddress);
    }
}
