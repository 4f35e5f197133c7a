/*
 * Shows the settings screen: a header that opens the user centre or the login page, and a fixed
 * six-entry menu whose positions map to actions in toNewActivity. The current AGConnect user is
 * cached in userInfo and re-read in onCreate, in the header's click handler and in onResume, so
 * menu actions see whatever was read last. After the list is built, requestConfig fetches the
 * server config, stores it in BaseApplication.config and renames the first menu entry. Other
 * entries open web pages, share a link to a WeChat chat or show an about dialog, and
 * onResume/onPause report page time to Umeng.
 */
package net.taldano.bedournavi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.taldano.bedournavi.adapter.SetAdapter;
import net.taldano.bedournavi.api.ApiService;
import net.taldano.bedournavi.bean.SetBean;
import net.taldano.bedournavi.model.ConfigResp;
import net.taldano.bedournavi.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends Activity {

    private ListView listView;
    SetAdapter adapter;
    TextView mtvNickName;
    private View topView;
    /**
     * Null when nobody is signed in; the header, the nickname text and the first menu entry all
     * branch on it.
     */
    private AGConnectUser userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TextView titleView = findViewById(R.id.navigation_title);
        titleView.setText("设置");
        // Read the user before requestConfig below, so the config request can carry the uid.
        if (AGConnectAuth.getInstance() != null) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        topView = findViewById(R.id.topView);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read on each tap, since the user may have signed in or out on another screen
                // after onCreate.
                if (AGConnectAuth.getInstance() != null) {
                    userInfo = AGConnectAuth.getInstance().getCurrentUser();
                }
                if (userInfo != null) { // 跳转到个人中心
                    Intent intent = new Intent(v.getContext(), UserActivity.class);
                    startActivity(intent);
                } else { // 跳转到注册登录页面
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mtvNickName = findViewById(R.id.tv_nick_name);
        listView = findViewById(R.id.listView);
        // getData also assigns the list field, which requestConfig's callback later edits at index
        // 0; it must run before requestConfig.
        adapter = new SetAdapter(this, R.layout.set_item, getData());
        listView.setAdapter(adapter);
        // 设置列表项点击事件监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toNewActivity(position);
            }
        });
        requestConfig();
    }

    /**
     * The request sends the uid, or an empty string when signed out, with the app version and
     * channel name. Retrofit's enqueue delivers callbacks on the main thread here, so touching the
     * adapter inside onResponse is allowed.
     */
    public void requestConfig() {
        //请求服务器获取配置，更新第一个菜单名称
        String version = CommonUtils.getVersion();
        String channelName = CommonUtils.getChannelName();
        String uid = "";
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
        ApiService.getInstance().getConfig(uid, version, channelName).enqueue(new Callback<ConfigResp>() {
            @Override
            public void onResponse(Call<ConfigResp> call, Response<ConfigResp> response) {
                // No body means the default first entry name from getData stays as it is; the
                // shared config is left unchanged too.
                if (response.body() == null) {
                    return;
                }
                BaseApplication.config = response.body().config;
                // Only the label changes; the entry still opens the tip page, because
                // toNewActivity dispatches on position, not name.
                list.get(0).menuName = BaseApplication.config.menu;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ConfigResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Backing list shared by the adapter; its order fixes which position each branch of
     * toNewActivity handles.
     */
    List<SetBean> list;

    /**
     * Builds six entries in display order: tip, share, help, service agreement, privacy policy,
     * about. Adding or reordering entries here shifts the position checks in toNewActivity.
     */
    private List<SetBean> getData() {
        list = new ArrayList<>();
        SetBean bean = new SetBean();
        bean.iconId = R.drawable.menu_pay;
        bean.menuName = "打赏开发者";
        list.add(bean);
        SetBean bean1 = new SetBean();
        bean1.iconId = R.drawable.menu_share;
        bean1.menuName = "分享给好友";
        list.add(bean1);
        SetBean bean2 = new SetBean();
        bean2.iconId = R.drawable.menu_help;
        bean2.menuName = "使用帮助";
        list.add(bean2);
        SetBean bean5 = new SetBean();
        bean5.iconId = R.drawable.menu_protol;
        bean5.menuName = "服务协议";
        list.add(bean5);
        SetBean bean6 = new SetBean();
        bean6.iconId = R.drawable.menu_privacy;
        bean6.menuName = "隐私政策";
        list.add(bean6);
        SetBean bean7 = new SetBean();
        bean7.iconId = R.drawable.menu_about;
        bean7.menuName = "关于";
        list.add(bean7);
        return list;
    }

    private void toNewActivity(int position) {
        // Channel comes from Umeng's config; the help branch compares it with "huawei" to pick one
        // of two help URLs.
        String channel = AnalyticsConfig.getChannel(getApplicationContext());
        if (position == 0) { //打赏
            // Uses the cached userInfo from the last refresh, so a login made elsewhere counts
            // only after onResume has run.
            if (userInfo != null) {
                Intent intent = new Intent(this, PayActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "请先登录.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else if (position == 1) {
            //分享
            shareToWeChat();
        } else if (position == 2) { //使用帮助
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            if(channel.equals("huawei")){
                intent.putExtra("url", AppConfig.HELP_PAGE_URL_MAP);
            }else{
                intent.putExtra("url", AppConfig.HELP_PAGE_URL_NAVI);
            }
            intent.putExtra("name", "使用帮助");
            startActivity(intent);
        } else if (position == 3) { //服务协议
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("url", AppConfig.PROTOCOL_PAGE_URL);
            intent.putExtra("name", "用户协议");
            startActivity(intent);
        } else if (position == 4) { //隐私政策
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("url", AppConfig.PRIVACY_PAGE_URL_NAVI);
            intent.putExtra("name", "隐私政策");
            startActivity(intent);
        } else { //关于
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.layout_about, null);
            TextView versionView = layout.findViewById(R.id.version);
            // Joins the version name and channel with a dot, e.g. version "1.2.0" on channel
            // "huawei" shows "1.2.0.huawei"; an unreadable version gives ".huawei".
            String version = getAppVersionName(this) + "." + AnalyticsConfig.getChannel(getApplicationContext());
            versionView.setText(version);
            TextView icpInfoView = layout.findViewById(R.id.icp);
            icpInfoView.setText(AppConfig.ICP_CODE);
            icpInfoView.setTextColor(Color.BLUE);
            // Tapping the registration code opens a fixed web page with ACTION_VIEW in whatever
            // app handles it.
            icpInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://beian.miit.gov.cn/#/home");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            builder.setView(layout);
            builder.show();
        }
    }

    /**
     * Builds a webpage message holding a store link, a channel-dependent title, a fixed
     * description and the app icon as thumbnail. It then hands the message to the WeChat SDK for a
     * chat session.
     */
    public void shareToWeChat() {
        String channel = AnalyticsConfig.getChannel(getApplicationContext());
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=net.taldano.bedournavi";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The "huawei" channel gets a different app title in the shared card; every other channel
        // gets the second title.
        if(channel.equals("huawei")){
            msg.title = "百斗地图-卫星定位和智能导航系统";
        }else{
            msg.title = "百斗导航-卫星定位和智能导航系统";
        }
        msg.description = "给您带来精准的导航体验，伴您安全驾驶！是您日常行车、自驾出游的好工具！";
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
        msg.thumbData = CommonUtils.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction id from CommonUtils, built with the "webpage" type tag.
        req.transaction = CommonUtils.buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享的地方:聊天界面
        api.sendReq(req);
    }

    /**
     * 获取当前应用版本名称
     */
    public static String getAppVersionName(Context context) {
        // Starts empty so the method returns an empty string when getPackageInfo throws before
        // versionName is assigned.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty version name is turned into "" so callers can join it into text
            // without a null check.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng can measure time spent on this
        // page.
        MobclickAgent.onResume(this);
        // Refreshed on every return to the screen, so the header reflects a login or logout done
        // on UserActivity or LoginActivity.
        if (AGConnectAuth.getInstance() != null) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        if (userInfo != null) {
            String phone = userInfo.getPhone();
            String displayName = userInfo.getDisplayName();
            // Display name is preferred; with no display name the phone is shown without its first
            // four characters, e.g. "abcd1234" shows "1234", and a null phone shows nothing.
            if (displayName != null) {
                mtvNickName.setText(displayName);
            } else {
                mtvNickName.setText(phone == null ? "" : phone.substring(4));
            }
        } else {
            // Signed-out state shows a sign-up/login prompt, matching the header tap that opens
            // LoginActivity.
            mtvNickName.setText("注册/登录");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
