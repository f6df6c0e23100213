package com.jalriza.main.dowater.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalriza.main.dowater.ImManager;
import com.jalriza.main.dowater.util.Logger;

/**
 * Started with the app; notices the app's task being removed (swiped away from the recent apps)
 * and then cancels the chat notifications ImManager has posted, whose ids live only in memory and
 * would be lost with the process.
 */
public class CheckExitService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.info("aaa CheckExitService", "onTaskRemoved 应用已退出");
        ImManager.getInstance().clearChatMap();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
