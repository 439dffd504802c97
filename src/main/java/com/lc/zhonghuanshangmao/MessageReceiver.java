package com.lc.zhonghuanshangmao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lc.zhonghuanshangmao.db.User;

import cn.jpush.android.api.JPushInterface;

/**
 * Keeps each pushed message (its title and content) in the message store that MessageActivity
 * lists.
 */
public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            BaseApplication.userDao.insert(new User(null, intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
        }
    }
}
