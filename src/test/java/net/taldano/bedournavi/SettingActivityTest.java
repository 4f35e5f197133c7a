/*
 * Robolectric tests of the settings screen. They check the title, the header, each menu row and
 * the about dialog, using the AGConnectAuth stub for sign-in state and a MockWebServer for the
 * config request. The server and its default reply are set up in a static block before ApiService
 * is first loaded. reset signs out, clears BaseApplication.config and restores the default reply
 * after each test. Row positions are fixed: 0 tip, 1 share, 2 to 4 help, agreement and privacy, 5
 * about.
 */
package net.taldano.bedournavi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.umeng.commonsdk.UMConfigure;

import okhttp3.mockwebserver.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Default config body; the tests expect its menu value to become row 0's label.
     */
    private static final MockResponse CONFIG = new MockResponse().setBody("{\"config\":{\"menu\":\"新菜单\"}}");
    private static final MockWebServer server = new MockWebServer();
    /**
     * setFailFast makes the default QueueDispatcher answer every request with this one response
     * instead of blocking on an empty queue.
     */
    private static final QueueDispatcher replies = (QueueDispatcher) server.getDispatcher();

    static {
        replies.setFailFast(CONFIG);
        // ApiService reads the setting once, so one server serves every test.
        System.setProperty("config.server", server.url("/").toString());
    }

    @After
    public void reset() {
        AGConnectAuth.getInstance().setCurrentUser(null);
        BaseApplication.config = null;
        replies.setFailFast(CONFIG);
    }

    private static SettingActivity open() {
        // setup runs create, start, postCreate, resume and visible, so the screen has already
        // passed onResume.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void signIn(String displayName) {
        AGConnectAuth.getInstance().setCurrentUser(new AGConnectUser("u1", "13800138000", displayName));
    }

    /**
     * A null view is enough to fire the list's item listener; the position doubles as the row id.
     */
    private static void click(SettingActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    private static Intent started(SettingActivity activity, Class<?> expected) {
        // Removes one recorded start; if there is none it returns null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // Waits up to five seconds for the config reply to rename row 0.
    private static String row0AfterReply(SettingActivity activity) throws InterruptedException {
        // Idling the main looper runs the Retrofit callback posted there. On a failed reply the
        // label never changes and the loop runs all 100 rounds.
        for (int i = 0; i < 100 && activity.list.get(0).menuName.equals("打赏开发者"); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return activity.list.get(0).menuName;
    }

    @Test
    public void screenShowsTitleAndHeaderForSignInState() {
        // The controller is kept so that pause and resume can refresh the header after each
        // sign-in change.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        assertEquals("设置", ((TextView) activity.findViewById(R.id.navigation_title)).getText());
        assertEquals("注册/登录", activity.mtvNickName.getText());
        signIn("小明");
        controller.pause().resume();
        assertEquals("小明", activity.mtvNickName.getText());
        signIn(null);
        controller.pause().resume();
        // With no display name the header is expected to show the phone's last seven characters:
        // 13800138000 gives 0138000.
        assertEquals("0138000", activity.mtvNickName.getText());
        AGConnectAuth.getInstance().setCurrentUser(new AGConnectUser("u2", null, null));
        controller.pause().resume();
        // With neither phone nor display name the header is expected to be empty.
        assertEquals("", activity.mtvNickName.getText());
    }

    @Test
    public void headerTapOpensLoginOrUserCentre() {
        SettingActivity activity = open();
        activity.findViewById(R.id.topView).performClick();
        started(activity, LoginActivity.class);
        signIn("小明");
        activity.findViewById(R.id.topView).performClick();
        started(activity, UserActivity.class);
    }

    @Test
    public void configReplyRenamesFirstRowAndFailureLeavesIt() throws Exception {
        // The first open after reset gets the default reply, and the parsed config is expected to
        // be kept in BaseApplication.
        assertEquals("新菜单", row0AfterReply(open()));
        assertEquals("新菜单", BaseApplication.config.menu);
        signIn("小明");
        row0AfterReply(open());
        String path;
        // The server is shared and keeps every earlier request, including the signed-out one, so
        // requests are taken until the signed-in uid appears.
        do {
            path = server.takeRequest().getPath();
        } while (!path.contains("uid=u1"));
        // Expects the build's version name 1.0.0 and channel official.
        assertEquals("/config?uid=u1&version=1.0.0&channel=official", path);

        // Cleared so that the config from the earlier replies cannot hide the failures checked
        // next.
        BaseApplication.config = null;
        // An HTTP 500 reaches Retrofit as an unsuccessful response and a dropped connection as an
        // IOException; in both cases row 0 must keep its default label.
        replies.setFailFast(new MockResponse().setResponseCode(500));
        assertEquals("打赏开发者", row0AfterReply(open()));
        replies.setFailFast(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        assertEquals("打赏开发者", row0AfterReply(open()));
        assertNull(BaseApplication.config);
    }

    @Test
    public void tipRowNeedsSignIn() {
        SettingActivity activity = open();
        // Signed out, the tip row is expected to show a toast and then open sign-in.
        click(activity, 0);
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
        started(activity, LoginActivity.class);
        signIn("小明");
        activity = open();
        click(activity, 0);
        started(activity, PayActivity.class);
    }

    @Test
    public void shareRowHandsRequestToWeChat() {
        click(open(), 1);
        // The share request is checked only through a captured log line starting with sendReq.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> String.valueOf(item.msg).startsWith("sendReq")));
    }

    @Test
    public void helpAgreementAndPrivacyRowsOpenTheirPages() {
        SettingActivity activity = open();
        String[][] pages = {{AppConfig.HELP_PAGE_URL_NAVI, "使用帮助"}, {AppConfig.PROTOCOL_PAGE_URL, "用户协议"},
                {AppConfig.PRIVACY_PAGE_URL_NAVI, "隐私政策"}};
        // Rows 2 to 4 map to pages 0 to 2. Joining url and name lets one assert check both extras.
        for (int i = 0; i < 3; i++) {
            click(activity, i + 2);
            Intent intent = started(activity, WebViewActivity.class);
            assertEquals(pages[i][0] + pages[i][1], intent.getStringExtra("url") + intent.getStringExtra("name"));
        }
        // Reinitialising analytics with channel huawei is expected to switch the help row to the
        // map help page.
        UMConfigure.preInit(activity, null, "huawei");
        click(activity, 2);
        Intent intent = started(activity, WebViewActivity.class);
        assertEquals(AppConfig.HELP_PAGE_URL_MAP, intent.getStringExtra("url"));

        // The captured intent is replayed into WebViewActivity to check its title and the URL the
        // WebView loaded.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("使用帮助", page.getTitle().toString());
        // The WebView is the content frame's only child because setContentView was given it
        // directly.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConfig.HELP_PAGE_URL_MAP, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aboutRowShowsVersionAndIcpLink() {
        SettingActivity activity = open();
        click(activity, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Version name and channel are joined with a dot: 1.0.0 and official give 1.0.0.official.
        assertEquals("1.0.0.official", ((TextView) dialog.findViewById(R.id.version)).getText());
        TextView icp = dialog.findViewById(R.id.icp);
        assertEquals(AppConfig.ICP_CODE, icp.getText());
        icp.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Tapping the filing code is expected to open the public filing site with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " https://beian.miit.gov.cn/#/home", intent.getAction() + " " + intent.getDataString());
    }

    @Test
    public void backControlFinishes() {
        // The back control is taken as the first child of the title's parent.
        SettingActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.navigation_title).getParent()).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
