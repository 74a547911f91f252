/*
 * Opens seller 10001's campus application page after setting the review status on the stub server,
 * waits for the loaded data to reach the screen, and checks what is shown. A failed review (status
 * 3) shows every field of the application, the status label and the Edit button; an approved one
 * (status 2) hides Edit.
 */
package com.letv.alliance.android.client.mine.campusapply;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static com.letv.alliance.android.client.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.letv.alliance.android.client.mine.MineScreens;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class ActivityCampusInfoTest {

    /** The campus page as the mine tab opens it for seller 10001, whose review has the status given. */
    private ActivityCampusInfo open(int reviewStatus) throws Exception {
        StubServer server = Servers.reset();
        synchronized (server) {
            server.state().getAsJsonObject("union").getAsJsonObject("10001").addProperty("reviewStatus", reviewStatus);
        }
        MineScreens.signIn("tk-10001");
        final ActivityCampusInfo screen = Robolectric.buildActivity(ActivityCampusInfo.class).setup().get();
        // The province text is filled from the asynchronous load; the other fields are read only
        // after it turns non-empty.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !text(screen, R.id.mine_province_select).isEmpty();
            }
        });
        return screen;
    }

    @Test
    public void showsTheApplicationAndAFailedReview() throws Exception {
        ActivityCampusInfo screen = open(3);
        // Province, city and district names are joined with no separator.
        assertEquals("BeijingBeijingHaidian", text(screen, R.id.mine_province_select));
        assertEquals("Example University", text(screen, R.id.mine_campus_name));
        assertEquals("2012", text(screen, R.id.mine_campus_date));
        assertEquals("Li Lei", text(screen, R.id.mine_campus_personname));
        assertEquals("13800000001", text(screen, R.id.mine_campus_phone));
        assertEquals("seller01@mail.example", text(screen, R.id.mine_campus_email));
        assertEquals("10001", text(screen, R.id.mine_campus_qq));
        assertEquals(screen.getString(R.string.campus_faile), text(screen, R.id.campus_aplay_status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.campus_aplay_status).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_titlebar_right).getVisibility());
    }

    @Test
    public void anApprovedApplicationCannotBeEdited() throws Exception {
        ActivityCampusInfo screen = open(2);
        // Status 2 removes the way to edit.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_titlebar_right).getVisibility());
    }
}
