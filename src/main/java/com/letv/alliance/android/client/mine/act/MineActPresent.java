/*
 * Loads the user's act list from UnionRepository and splits it by end time for the view. Both
 * public load methods go through loadActs with a type code. loadActs shows loading, then on onNext
 * puts each act in the unexpired or expired list by comparing its end time to the server time, or
 * to device time when the server time is null. It then calls showActs once with both lists.
 * ApiListener is given the view.
 */
package com.letv.alliance.android.client.mine.act;

import android.text.TextUtils;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.home.data.Act;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class MineActPresent extends MineActContract.Presenter {

    private static final int TYPE_NOT_OUT_OF_DATE = 1;
    private static final int TYPE_OUT_OF_DATE = 2;
    MineActContract.View view;
    UnionRepository repository;

    MineActPresent(MineActContract.View view) {
        this.view = view;
        repository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override public void loadOutOfDate() {
        loadActs(TYPE_OUT_OF_DATE);
    }

    @Override public void loadNotOutOfDate() {
        loadActs(TYPE_NOT_OUT_OF_DATE);
    }

    private void loadActs(int type) {
        view.showLoading();
        // The type is passed to the repository unchanged; the split below is done on the client
        // whatever type was requested.
        repository.getMineActList(type, new ApiListener<ArrayList<Act>>(view) {
            @Override public void onNext(ArrayList<Act> acts) {
                splitActs(acts);
            }

            public void splitActs(ArrayList<Act> acts) {
                // End times must match this pattern; a value in any other form makes parse throw.
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                LocalDateTime serverTime = UnionApp.getInstance().getServerTime();
                // Falls back to the device clock when the app has no server time.
                if (serverTime == null) serverTime = LocalDateTime.now();
                List<Act> notOutOfDateActs = new ArrayList<>();
                List<Act> outOfDateActs = new ArrayList<>();

                Act act;
                LocalDateTime endTime;
                for (int i = 0; i < acts.size(); i++) {
                    act = acts.get(i);
                    // An act with no end time is treated as not expired.
                    if (TextUtils.isEmpty(act.getEndTime())) {
                        // 无结束时间等没有过期
                        notOutOfDateActs.add(act);
                        continue;
                    }

                    endTime = LocalDateTime.from(df.parse(act.getEndTime()));
                    // isAfter is strict, so an act ending exactly at the server time stays in the
                    // unexpired list.
                    if (serverTime.isAfter(endTime)) {
                        outOfDateActs.add(act);
                    } else {
                        notOutOfDateActs.add(act);
                    }
                }

                MineActPresent.this.view.showActs(notOutOfDateActs, outOfDateActs);
            }
        });
    }
}
