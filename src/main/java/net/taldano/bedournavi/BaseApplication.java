/*
 * Sets up the analytics settings and gives CommonUtils the application context before any activity
 * starts. config is a process-wide slot for the fetched server config and is null until something
 * sets it.
 */
package net.taldano.bedournavi;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

import net.taldano.bedournavi.model.ConfigResp;
import net.taldano.bedournavi.utils.CommonUtils;

public class BaseApplication extends Application {

    public static ConfigResp.Config config;

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads UMENG_APPKEY and UMENG_CHANNEL from the manifest, so AnalyticsConfig.getChannel answers.
        UMConfigure.preInit(this, null, null);
        CommonUtils.init(this);
    }
}
