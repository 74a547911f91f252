/*
 * Tests UnionRepository against the stub server: a sign-in, then a promo-code receive, with the
 * code checked in the server's own state. listener() returns an ApiListener that appends each
 * result or error to answers, and await(count) runs the main looper until that many answers have
 * arrived. The calls are awaited in the order they were made, so each answer's index matches its
 * call.
 */
package com.letv.alliance.android.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.lecode.data.LecodeReceive;
import com.letv.alliance.android.client.login.data.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class UnionRepositoryTest {
    private final List<Object> answers = new ArrayList<>();

    /**
     * Results and errors go to the same list, so a failed call still ends the wait and shows up at
     * its index.
     */
    private <T> ApiListener<T> listener() {
        return new ApiListener<T>(null) {
            @Override
            public void onNext(T t) {
                answers.add(t);
            }

            @Override
            public void onError(Throwable e) {
                answers.add(e);
            }
        };
    }

    /**
     * Idles the main looper in 10 ms steps so callbacks posted there run, and fails after 10
     * seconds; await(2) returns answers.get(1), the second answer.
     */
    private Object await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < count) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no answer");
            Thread.sleep(10);
        }
        return answers.get(count - 1);
    }

    @Test
    public void signedInSellerReceivesAPromoCodeTheServerKeeps() throws Exception {
        // The stub server is reset so this test starts from its initial state.
        StubServer server = Servers.reset();
        UnionRepository repository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());

        repository.login("tk-10001", this.<Login>listener());
        assertEquals("10001", ((Login) await(1)).getCookieUserId());
        // The session cookie of the sign-in identifies the seller on the next call.
        repository.receiveLecode("1001", "LCB1001", this.<LecodeReceive>listener());
        String code = ((LecodeReceive) await(2)).getLeCodeList().get(0).getCodeNumber();

        boolean kept = false;
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray("lecodes")) {
                JsonObject c = e.getAsJsonObject();
                // kept turns true when any stored code has the received number and belongs to user
                // 10001.
                kept |= code.equals(c.get("codeNumber").getAsString()) && "10001".equals(c.get("userId").getAsString());
            }
        }
        assertTrue(kept);
    }
}
