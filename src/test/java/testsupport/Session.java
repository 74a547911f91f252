package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.login.data.UnionAccount;

/** The seller's session, made as the sign-in flow makes it. */
public final class Session {
    private Session() {
    }

    /**
     * Signs in at the stand-in with an account token as LoginPresenter does: the union login,
     * then the seller account, each kept in UnionApp.
     */
    public static void signIn(String token) throws Exception {
        final UnionRepository repository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
        final boolean[] done = new boolean[1];
        repository.login(token, new ApiListener<Login>(null) {
            @Override
            public void onNext(Login login) {
                UnionApp.getInstance().setLogin(login);
                repository.unionAccount(new ApiListener<UnionAccount>(null) {
                    @Override
                    public void onNext(UnionAccount account) {
                        UnionApp.getInstance().setUnionAccount(account);
                        done[0] = true;
                    }
                });
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0]) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("sign-in timed out");
            Thread.sleep(10);
        }
    }
}
