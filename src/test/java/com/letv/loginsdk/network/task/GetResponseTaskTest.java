/*
 * Calls GetResponseTask's requests directly, with no screens, and checks what reaches the
 * SimpleResponse callbacks. judge sends a token check, stores the bean, the DataHull and the
 * network state in fields, and polls until the state is set. The other tests cover the server-time
 * sync started by LetvLoginSdkManager.init, whose offset HurlStack and PreferencesManager both
 * hold, and a profile request that answers first from the network and then from the cache.
 */
package com.letv.loginsdk.network.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.activity.LetvLoginActivityTest;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.bean.PersonalInfoBean;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.network.volley.HurlStack;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GetResponseTaskTest {

    private JudgeLoginBean bean;
    private DataHull hull;
    /**
     * state also marks completion: it is null until the callback runs, and JUnit makes a new test
     * instance for each test, so it starts null every time.
     */
    private VolleyResponse.NetworkResponseState state;

    @Before
    public void setUp() {
        LetvLoginActivityTest.startLibrary();
    }

    private void judge(String token) throws Exception {
        GetResponseTask.getInstance().judgeLogin(token, new SimpleResponse<JudgeLoginBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<JudgeLoginBean> request, JudgeLoginBean result,
                    DataHull dataHull, VolleyResponse.NetworkResponseState networkState) {
                bean = result;
                hull = dataHull;
                state = networkState;
            }
        });
        // The callback runs later, so the asserts can read the fields only after this poll sees
        // state set.
        LetvLoginActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return state != null;
            }
        });
    }

    @Test
    public void liveTokenIsJudgedSignedIn() throws Exception {
        judge("tk-10001");
        assertEquals(VolleyResponse.NetworkResponseState.SUCCESS, state);
        assertEquals("10001", bean.getUid());
        assertEquals("tk-10001", bean.getSsoTK());
    }

    @Test
    public void deadTokenFailsWith1014AndTheServerMessage() throws Exception {
        // tk-expired is a token the server rejects.
        judge("tk-expired");
        assertTrue(state != VolleyResponse.NetworkResponseState.SUCCESS);
        assertNull(bean);
        // On failure the test reads the server's error code, 1014, from the hull's size and the
        // message split over its first three values.
        assertEquals(1014, hull.size);
        assertEquals("token expired, please sign in again", hull.getValues()[0] + hull.getValues()[1] + hull.getValues()[2]);
    }

    @Test
    public void startingTheLibrarySyncsTheServerTime() throws Exception {
        // Both copies of the offset are set to 999 so that the wait can tell when init has
        // replaced them.
        PreferencesManager.getInstance().setServerTimeOffset(999);
        HurlStack.serverTimeOffset = 999;
        // Calling init again starts the time sync; the test relies only on its effect on the
        // offset.
        LetvLoginSdkManager.init(RuntimeEnvironment.getApplication(), "lecube", true, true, true, true, true, true);
        LetvLoginActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return HurlStack.serverTimeOffset != 999;
            }
        });
        // The new offset must be within 1 either way, and the copy saved in preferences must equal
        // the one HurlStack uses.
        assertTrue(Math.abs(HurlStack.serverTimeOffset) <= 1);
        assertEquals(HurlStack.serverTimeOffset, PreferencesManager.getInstance().getTimeOffset());
    }

    @Test
    public void profileComesFromTheNetworkThenFromTheCache() throws Exception {
        // Slot 0 holds the network answer and slot 1 the cache answer.
        final PersonalInfoBean[] got = new PersonalInfoBean[2];
        GetResponseTask.getInstance().requestUserInfoByUid("10001", new SimpleResponse<PersonalInfoBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<PersonalInfoBean> request, PersonalInfoBean result,
                    DataHull dataHull, VolleyResponse.NetworkResponseState networkState) {
                got[0] = result;
            }

            @Override
            public void onCacheResponse(VolleyRequest<PersonalInfoBean> request, PersonalInfoBean result,
                    DataHull dataHull, VolleyResponse.CacheResponseState cacheState) {
                got[1] = result;
            }
        });
        // Waiting for the cache answer alone is enough, because the test expects it to arrive
        // after the network answer has filled slot 0.
        LetvLoginActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return got[1] != null;
            }
        });
        assertEquals("Seller One", got[0].getNickname());
        assertEquals("Seller One", got[1].getNickname());
        // The cached profile keeps gender 1.
        assertEquals(1, got[1].getGender());
    }
}
