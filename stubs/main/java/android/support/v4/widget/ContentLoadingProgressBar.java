// Stand-in for the Android support library's ContentLoadingProgressBar (only the members the bundled pieces call).
package android.support.v4.widget;

import android.content.Context;
import android.widget.ProgressBar;

public class ContentLoadingProgressBar extends ProgressBar {
    public static int MIN_DELAY;

    public ContentLoadingProgressBar(Context context) {
        super(context);
    }
}
