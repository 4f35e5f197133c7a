/*
 * Static helpers. getVersion and getChannelName read through the context that init stores.
 * bmpToByteArray turns a bitmap into PNG bytes, and buildTransaction builds a tag from a type and
 * the nano clock.
 */
package net.taldano.bedournavi.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.analytics.AnalyticsConfig;

import java.io.ByteArrayOutputStream;

import net.taldano.bedournavi.SettingActivity;

public class CommonUtils {

    private static Context context;

    /**
     * Must run before getVersion or getChannelName; BaseApplication calls it in onCreate.
     */
    public static void init(Context appContext) {
        context = appContext;
    }

    public static String getVersion() {
        return SettingActivity.getAppVersionName(context);
    }

    public static String getChannelName() {
        return AnalyticsConfig.getChannel(context);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 100.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static String buildTransaction(String type) {
        // For example, "webpage" gives "webpage" followed by the digits of the current
        // System.nanoTime value.
        return type + System.nanoTime();
    }
}
