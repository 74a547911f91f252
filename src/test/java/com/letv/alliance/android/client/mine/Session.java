package com.letv.alliance.android.client.mine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.login.data.UnionAccount;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * The signed-in session of the mine tests, filled as the sign-in screen fills it: the union
 * sign-in with the account token, then the seller account, both kept in UnionApp.
 */
public final class Session {
    private Session() {
    }

    /**
     * The repositories keep the cookie jar of the app they were first built for; each test has
     * its own app, so they are built again for it, as in a fresh process.
     */
    private static final String[] REPOSITORIES = {
            "com.letv.alliance.android.client.data.UnionRepository",
            "com.letv.alliance.android.client.data.UnionRepository$Holder",
            "com.letv.alliance.android.client.mine.updatephonenumber.data.BindPhoneRepository",
            "com.letv.alliance.android.client.mine.updatephonenumber.data.UnBindPhoneRepository",
            "com.letv.alliance.android.client.mine.settings.feedback.FeedBackRepository",
            "com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicRepsitory"};

    public static void signIn(String token) throws Exception {
        for (String name : REPOSITORIES) {
            try {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ClassNotFoundException notBuilt) {
            }
        }
        final Object[] got = new Object[2];
        final UnionRepository repository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
        repository.login(token, new ApiListener<Login>(null) {
            @Override
            public void onNext(Login login) {
                UnionApp.getInstance().setLogin(login);
                got[0] = login;
                repository.unionAccount(new ApiListener<UnionAccount>(null) {
                    @Override
                    public void onNext(UnionAccount account) {
                        UnionApp.getInstance().setUnionAccount(account);
                        got[1] = account;
                    }
                });
            }
        });
        waitFor(() -> got[1] != null);
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }
}
