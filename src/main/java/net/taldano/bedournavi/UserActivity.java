/*
 * Empty screen, opened by the settings header when signed in.
 */
package net.taldano.bedournavi;

import android.app.Activity;

public class UserActivity extends Activity {
}
