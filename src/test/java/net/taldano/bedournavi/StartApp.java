/*
 * Runs the settings screen once against the local ConfigServer and prints what a user would see:
 * the title, the header and every row's label. The server's port is chosen at runtime, so
 * config.server is set from it before the screen is built.
 */
package net.taldano.bedournavi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the launcher activity against the config server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = ConfigServer.start();
        System.setProperty("config.server", "http://localhost:" + server.getAddress().getPort() + "/");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Polls every 50 ms, up to 100 times, until the reply is stored. Idling the main looper
        // runs the callback that Retrofit posted there.
        for (int i = 0; i < 100 && BaseApplication.config == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // The reply has already been handled, so the server can stop before the printing starts.
        server.stop(0);
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.navigation_title)).getText());
        System.out.println("header: " + activity.mtvNickName.getText());
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so each label reflects the
            // current bean.
            TextView name = activity.adapter.getView(i, null, null).findViewById(R.id.tv_name);
            System.out.println("row " + i + ": " + name.getText());
        }
    }
}
