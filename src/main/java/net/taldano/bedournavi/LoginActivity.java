/*
 * Empty screen that the settings screen starts for sign-in.
 */
package net.taldano.bedournavi;

import android.app.Activity;

public class LoginActivity extends Activity {
}
