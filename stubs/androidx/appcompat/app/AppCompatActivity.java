/*
 * Replacement for androidx.appcompat's AppCompatActivity (androidx is not served): the app's
 * screens use only what the framework Activity already does.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
