package com.letv.alliance.android.client.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.alliance.android.client.data.db.DbAdapter;
import com.letv.alliance.android.client.event.PushEvent;
import com.letv.alliance.android.client.message.data.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes one message pushed to the device (action com.letv.lemall.lecube.action.PUSH_MESSAGE,
 * extras title, content and time), stores it and hands it to an open message tab.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Message message = new Message();
        message.setTitle(intent.getStringExtra("title"));
        message.setContent(intent.getStringExtra("content"));
        message.setTime(intent.getStringExtra("time"));
        DbAdapter.getInstance(context).insertMessage(message);
        EventBus.getDefault().post(new PushEvent(message));
    }
}
