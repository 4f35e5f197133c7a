/*
 * Empty screen, opened from the first settings row when signed in.
 */
package net.taldano.bedournavi;

import android.app.Activity;

public class PayActivity extends Activity {
}
