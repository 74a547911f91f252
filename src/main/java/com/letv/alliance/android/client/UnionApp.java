package com.letv.alliance.android.client;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.letv.alliance.android.client.data.db.DbAdapter;
import com.letv.alliance.android.client.event.TimeTickEvent;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.utils.AgnesUtil;
import com.letv.alliance.android.client.utils.Preferences;
import com.letv.alliance.android.client.web.LoggingPersistentCookieJar;
import com.letv.lemall.lecube.BuildConfig;
import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.bean.UserBean;
import com.umeng.socialize.PlatformConfig;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import okhttp3.CookieJar;

/**
 * The application: holds the signed-in session that every screen reads and starts the libraries.
 */
public class UnionApp extends Application {

    // The sign-in and share platform keys are not part of the sources; these stand in for them.
    static final String LOGIN_APP_ID = "LOGIN_APP_ID_PLACEHOLDER";
    static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
    static final String WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET_PLACEHOLDER";
    static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    static final String QQ_APP_KEY = "QQ_APP_KEY_PLACEHOLDER";
    static final String WEIBO_APP_KEY = "WEIBO_APP_KEY_PLACEHOLDER";
    static final String WEIBO_APP_SECRET = "WEIBO_APP_SECRET_PLACEHOLDER";
    static final String WEIBO_REDIRECT_URL = "https://sns.weibo.example/oauth2/default.html";

    private static UnionApp instance;

    private CookieJar cookieJar;
    private Login login;
    private UserBean userBean;
    private UnionAccount unionAccount;
    /**
     * Server time less device time, from the last time the server sent; null until then.
     */
    private Duration serverTimeOffset;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts the current (server) time on the bus once a second.
     */
    private final Runnable timeTick = new Runnable() {
        @Override
        public void run() {
            LocalDateTime now = getServerTime();
            EventBus.getDefault().post(new TimeTickEvent(now != null ? now : LocalDateTime.now()));
            handler.postDelayed(this, 1000);
        }
    };

    public static UnionApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // One jar for the API clients and the WebView; its cookies outlive a restart, as the
        // cached login does.
        cookieJar = new LoggingPersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));

        LetvLoginSdkManager.weixinAppId = WEIXIN_APP_ID;
        LetvLoginSdkManager.weixinAppSecret = WEIXIN_APP_SECRET;
        LetvLoginSdkManager.qqAppId = QQ_APP_ID;
        LetvLoginSdkManager.weiboAppKey = WEIBO_APP_KEY;
        LetvLoginSdkManager.weiboRedirectUrl = WEIBO_REDIRECT_URL;
        LetvLoginSdkManager.init(this, LOGIN_APP_ID, true, true, true, true, true, true);
        AgnesUtil.getInstance(this).initApp(BuildConfig.VERSION_NAME);
        PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        PlatformConfig.setSinaWeibo(WEIBO_APP_KEY, WEIBO_APP_SECRET);
        DbAdapter.getInstance(this).openDatabase();

        handler.postDelayed(timeTick, 1000);
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Falls back to the login cached under Login.KEY, so a restarted process keeps its session.
     */
    public Login getLogin() {
        if (login == null) {
            login = Preferences.getInstance(this).getObject(Login.KEY, Login.class);
        }
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
        Preferences.getInstance(this).putObject(Login.KEY, login);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public UnionAccount getUnionAccount() {
        return unionAccount;
    }

    public void setUnionAccount(UnionAccount unionAccount) {
        this.unionAccount = unionAccount;
    }

    /**
     * The server's time now: the last time it sent, run on by the device clock. Null until the
     * server has sent one.
     */
    public LocalDateTime getServerTime() {
        return serverTimeOffset == null ? null : LocalDateTime.now().plus(serverTimeOffset);
    }

    /**
     * Takes the time as "yyyy-MM-dd HH:mm:ss".
     */
    public void setServerTime(String serverTime) {
        LocalDateTime time = LocalDateTime.parse(serverTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        serverTimeOffset = Duration.between(LocalDateTime.now(), time);
    }
}
