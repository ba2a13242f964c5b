// Stand-in for the support library's AppCompatActivity, on android.app.Activity.
// The lifecycle methods are inherited unchanged (still protected).
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
