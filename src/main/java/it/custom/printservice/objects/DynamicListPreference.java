package it.custom.printservice.objects;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A ListPreference whose entries are set at run time (the stored printers).
 */
public class DynamicListPreference extends ListPreference {
    public String[] entryNames;

    public DynamicListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
