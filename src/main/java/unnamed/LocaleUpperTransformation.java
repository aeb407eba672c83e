/*
 * Shows text as one upper-cased line, using the locale captured when the object was built.
 */
package unnamed;

import android.content.Context;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class LocaleUpperTransformation extends SingleLineTransformationMethod
{
    public Locale locale;

    public LocaleUpperTransformation(Context context)
    {
        // The locale is read once, so a later locale change needs a new instance.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view)
    {
        source = super.getTransformation(source, view);
        CharSequence uppercase = null;
        // A null result from the single-line step stays null.
        if (source != null)
        {
            uppercase = source.toString().toUpperCase(locale);
        }
        return uppercase;
    }
}
