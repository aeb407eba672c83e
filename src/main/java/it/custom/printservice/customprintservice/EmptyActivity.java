/*
 * Activity that finishes itself during onCreate, so it closes at once without showing a layout.
 */
package it.custom.printservice.customprintservice;

import android.app.Activity;
import android.os.Bundle;

public class EmptyActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
