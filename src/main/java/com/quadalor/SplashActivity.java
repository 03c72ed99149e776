/*
 * Launch screen that decides where the app starts. onCreate records a dialed number from the
 * incoming URI, reads the welcome mode from assets/config.properties and stores the screen metrics
 * in static fields. Only when the package name matches AppConfig's prefix or name does it start
 * SplashInitTask on a new thread and route the user. Without an account it goes to the login page
 * (when the logout flag is set), the welcome page or the register page, and finishes. With an
 * account it shows the splash image, and 1900 ms later the handler message opens MainActivity with
 * the message link and the number.
 */
package com.quadalor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.gl.app.SplashInitTask;
import com.gl.app.ViewUtil;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewMainActivity;
import com.quadalor.base.KcUserConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/**
 * 程序加载的启动页
 */
public class SplashActivity extends KcBaseActivity {

    /**
     * 屏幕的密度
     */
    public static Float density = 1.5f;
    /**
     * 屏幕的宽和高
     */
    public static int screenWidth, screenHeight;
    /**
     * 记录闪屏的ImageView,用于回收图板资源
     */
    private ImageView splashImageView;
    /**
     * The what code shared by the delayed message sent in showSplashScreen and the case in
     * handleBaseMessage.
     */
    private final int splashDelayMessage = 1;
    /**
     * Stays null unless the launch URI yields a fully decoded number; it is passed to MainActivity
     * even when it is null.
     */
    private String systemCallNumber = null;
    private String messageLink;
    // 欢迎界面模式, yes时进入欢迎页, 否则进入注册页
    private String welcomeMode = "";

    // 供外部任务访问本页面成员
    public static Context getActivityContext(SplashActivity activity) {
        return activity.mContext;
    }

    /**
     * Overwrites the mode onCreate read from config; onCreate reads the field only once, and only
     * when the user has no account.
     */
    public static void setWelcomeMode(SplashActivity activity, String welcomeMode) {
        activity.welcomeMode = welcomeMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KcApplication.getInstance().exit();
        // 获取拨打的电话号码信息
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String uriString = data.toString();
                if (uriString != null && !uriString.startsWith("ddadspace://")) {
                    // 去空格等符号
                    String dataStr = uriString.replaceAll("%20", "").replaceAll(
                            "%2B86", "");
                    dataStr = dataStr.replaceAll("%2B", "");
                    // 去掉前4个字符
                    dataStr = dataStr.substring(4);
                    if (dataStr.indexOf("%") == -1) {// 不含未解码字符时才记录号码
                        systemCallNumber = dataStr;
                    }
                }
            }
        }

        try {
            Properties prop = new Properties();
            prop.load(this.getAssets().open("config.properties"));
            // The key welcome_mian defaults to yes. If the file cannot be read, welcomeMode stays
            // "", and a user without an account is sent to registration because "" is not "yes".
            welcomeMode = prop.getProperty("welcome_mian", "yes");
            prop.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onError(this);
        // 去掉Activity标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 获得屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These statics keep their defaults (density 1.5, width and height 0) until an instance
        // reaches this point, and each launch overwrites them.
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 把Activity 添加到集合中
        KcApplication.getInstance().addActivity(this);
        String packageName = this.getApplication().getPackageName();
        if (packageName.equals(AppConfig.packagePrefix)
                || packageName.equals(AppConfig.packageName)) {
            // 把Activity 添加到集合中
            KcApplication.getInstance().addActivity(this);
            // The init task runs in parallel with the routing below, and nothing here waits for it
            // to finish.
            new Thread(new SplashInitTask(this)).start();

            // The logout flag defaults to false. When it is set and no account exists, the login
            // page takes precedence over the welcome/register choice below.
            if (KcUserConfig.getDataBoolean(mContext,
                    KcUserConfig.JKEY_ISLOGOUTBUTTON, false)) {
                // 当前用户帐户信息无效时跳转到登录页
                if (!KcUserConfig.checkHasAccount(mContext)) {
                    go2Activity(KcWelcomeNewLoginActivity.class, null);
                    finish();
                    return;
                }

            }

            this.messageLink = getIntent().getStringExtra("messagelink");

            // welcomeMode is trimmed first, so " yes" from config still opens the welcome page;
            // any other value opens registration.
            if (!KcUserConfig.checkHasAccount(mContext)) {
                if (welcomeMode.trim().equals("yes")) {
                    go2Activity(KcWelcomeNewMainActivity.class, null);
                } else {
                    go2Activity(KcRegisterActivity.class, null);
                }
                finish();
                return;
            }

            // setContentView happens only inside showSplashScreen, which comes after
            // requestWindowFeature above, as Android requires.
            showSplashScreen();
        }
    }

    public void createShortcut() {

        // Asks the launcher, through the legacy INSTALL_SHORTCUT broadcast, to add an icon that
        // starts this activity as a MAIN/LAUNCHER entry.
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        // 不允许重复创建
        shortcut.putExtra("duplicate", false);

        // 快捷方式的图标
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // 快捷方式启动后的操作
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcut);
    }

    /**
     * 显示启动页面, 延时后跳转到主界面
     */
    public void showSplashScreen() {
        setContentView(R.layout.kc_splash);
        splashImageView = (ImageView) findViewById(R.id.splash_screen_iv);
        ViewUtil.setBackgroundImage(mContext, splashImageView,
                R.drawable.splash_screen_img);
        mBaseHandler.sendEmptyMessageDelayed(splashDelayMessage, 1900L);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        switch (msg.what) {
            case splashDelayMessage: {
                Bundle bundle = new Bundle();
                // 如果有消息链接,将其传入
                if (null != messageLink && messageLink.length() > 0) {
                    bundle.putString("messagelink", messageLink);
                }
                bundle.putString("systemCallNumber", systemCallNumber);
                go2Activity(MainActivity.class, bundle);
                // finish() keeps the splash screen off the back stack behind MainActivity.
                finish();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewUtil.recycleBackground(splashImageView);
    }

}
