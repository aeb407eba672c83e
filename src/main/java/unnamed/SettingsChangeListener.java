/*
 * Persists settings-screen changes through PrinterPrefs and refreshes preference summaries.
 * Checkbox keys are matched, ignoring case, to a named boolean setting. Three list keys map the
 * chosen entry's index into a parallel values array resource and store that value as an integer
 * setting. The printers list instead saves the chosen value as the default printer. Any other
 * preference only gets its summary set to the new value.
 */
package unnamed;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import it.custom.printservice.customprintservice.R;
import it.custom.printservice.customprintservice.SettingsActivity;
import it.custom.printservice.objects.DynamicListPreference;

public final class SettingsChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    public SettingsChangeListener()
    {
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if(!(preference instanceof ListPreference)) //  N o r m a l       p r e f e r e n c e    c h a n g e  
        {
            if(!(preference instanceof CheckBoxPreference))
            {
                // Plain preferences only show the new value as their summary; nothing goes through
                // PrinterPrefs.
                preference.setSummary(newValue.toString());
            } else
            {
                CheckBoxPreference chk = (CheckBoxPreference)preference;
                // A CheckBoxPreference reports its change as a Boolean, so this cast holds.
                Boolean value_new = (Boolean)newValue;
    
                // Each branch creates a fresh PrinterPrefs and writes one named boolean; an
                // unmatched key writes nothing.
                if(chk.getKey().compareToIgnoreCase("croppage_checkbox") == 0) {
                    new PrinterPrefs(SettingsActivity.instance).setBooleanSetting("CropPage", value_new);
                } else if(chk.getKey().compareToIgnoreCase("skipwhite_checkbox") == 0) {
                    new PrinterPrefs(SettingsActivity.instance).setBooleanSetting("SkipWhite", value_new);
                } else if(chk.getKey().compareToIgnoreCase("usedefaultprn_checkbox") == 0) {
                    new PrinterPrefs(SettingsActivity.instance).setBooleanSetting("UseDefaultPrn", value_new);
                    // The printer list is enabled while this box is checked and disabled while it
                    // is unchecked.
                    SettingsActivity.printersListPref.setEnabled(value_new);
                } else if(chk.getKey().compareToIgnoreCase("removehf_checkbox") == 0) {
                    new PrinterPrefs(SettingsActivity.instance).setBooleanSetting("RemoveHF", value_new);
                } else if(chk.getKey().compareToIgnoreCase("alignprint_checkbox") == 0) {
                    new PrinterPrefs(SettingsActivity.instance).setBooleanSetting("AlignP", value_new);
                } else if(chk.getKey().compareToIgnoreCase("aligncut_checkbox") == 0) {
                    new PrinterPrefs(SettingsActivity.instance).setBooleanSetting("AlignC", value_new);
                }
            }
        } else // L i s t   P r e f e r e n c e     c h a n g e
        {
            // The index of value_new in the preference's own values picks both the summary entry
            // and the stored number.
            String value_new = newValue.toString();
            if(preference.getKey().compareToIgnoreCase("cut_list") == 0) {                
                ListPreference lp = (ListPreference)preference;
                int idx = lp.findIndexOfValue(value_new);
                // A value that is not found gives index -1 and a null summary.
                preference.setSummary(idx < 0 ? null : lp.getEntries()[idx]);
                // The number stored comes from R.array.cut_list_values at the same index, parsed
                // as an int; for example, if entry 2 there is "1", PropCutType becomes 1.
                int cut_value = Integer.parseInt(SettingsActivity.instance.getResources().getStringArray(R.array.cut_list_values)[idx]);
                new PrinterPrefs(SettingsActivity.instance).setIntSetting("PropCutType", cut_value);
            } else 
            if(preference.getKey().compareToIgnoreCase("present_list") == 0) { 
                ListPreference lp = (ListPreference)preference;
                int idx = lp.findIndexOfValue(value_new);
                preference.setSummary(idx < 0 ? null : lp.getEntries()[idx]);
                // The value comes from R.array.present_list_values at the chosen index and is
                // stored as PropPresentation.
                int pg_value = Integer.parseInt(SettingsActivity.instance.getResources().getStringArray(R.array.present_list_values)[idx]);
                new PrinterPrefs(SettingsActivity.instance).setIntSetting("PropPresentation", pg_value);                
            } else
            if(preference.getKey().compareToIgnoreCase("feedendpage_list") == 0) {
                ListPreference lp = (ListPreference)preference;
                int idx = lp.findIndexOfValue(value_new);
                preference.setSummary(idx < 0 ? null : lp.getEntries()[idx]);
                // The value comes from R.array.feedendpage_list_values at the chosen index and is
                // stored as PropFeedEndPage.
                int pp_value = Integer.parseInt(SettingsActivity.instance.getResources().getStringArray(R.array.feedendpage_list_values)[idx]);
                new PrinterPrefs(SettingsActivity.instance).setIntSetting("PropFeedEndPage", pp_value);                
            } else
            if(preference.getKey().compareToIgnoreCase("printers_list") == 0) { 
                // For the printers list, the chosen value string itself is saved, not an index.
                DynamicListPreference lp = (DynamicListPreference)preference;
                int idx = lp.findIndexOfValue(value_new);
                preference.setSummary(idx < 0 ? null : lp.getEntries()[idx]);
                PrinterPrefs pp = new PrinterPrefs(SettingsActivity.instance);
                // Settings are loaded before the change, so the save writes the other stored
                // fields back as they were loaded.
                pp.loadSettings();
                pp.settings.defaultPrinter = value_new;
                pp.saveSettings();
            } 
        }
        // Always returning true lets the framework store every new value as well.
        return true;
    }
}
