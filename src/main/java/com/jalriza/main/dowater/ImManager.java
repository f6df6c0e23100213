/*
 * Connects the RongIM chat to the app's own login, database and server, and is driven through one
 * shared instance. init registers the user and group info providers and the receive listener with
 * RongIM. Those providers answer from the tables of the session that openDB opens and clear
 * closes. On a miss they return null and start a server request, whose answer is written back to
 * the table and pushed into RongIM's cache. Messages that arrive in the background go through the
 * badge, the per-user reminder settings and chatMap to one notification per conversation. Server
 * calls share one lazily built ApiService and run through subscribe.
 */
package com.jalriza.main.dowater;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;
import com.jalriza.main.dowater.db.ContactDao;
import com.jalriza.main.dowater.db.DWGroupDao;
import com.jalriza.main.dowater.db.DWUserDao;
import com.jalriza.main.dowater.db.DaoSession;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.entity.chat.DWGroupMember;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.receiver.MyMessageReceiver;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.NickUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import me.leolin.shortcutbadger.ShortcutBadger;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's chat state around RongIM: the stack of open activities, the local database of the
 * logged-in user, RongIM's user and group info (local tables first, else the server), a
 * notification per conversation for messages that arrive while the app is in the background
 * (tapping it opens the conversation through receiver/MyMessageReceiver), and the API calls the
 * chat needs.
 */
public class ImManager {

    private static final String TAG = "aaa ImManager";
    /**
     * Action of the broadcast built for a notification; the intent also names MyMessageReceiver as
     * its class, so only that receiver gets it.
     */
    private static final String TEXT_MESSAGE_RECEIVED_ACTION = "com.jalriza.main.dowater.TEXT_MESSAGE_RECEIVED_ACTION";
    /**
     * Channel of every chat notification; the channel itself is created only on API 26 and above.
     */
    private static final String CHANNEL_ID = "chat";
    /**
     * Id of the first conversation notified; later conversations take the next ids, so the first
     * three distinct targets get 2001, 2002 and 2003.
     */
    private static final int FIRST_NOTIFICATION_ID = 2001;

    /**
     * Replaced by every call to init; created without providers by getInstance when init has not
     * run.
     */
    private static ImManager instance;

    /**
     * The application context, so the shared instance holds no activity.
     */
    private final Context context;
    /**
     * Activities in push order; nothing stops one from being pushed twice, and popActivity's
     * List.remove drops only its first entry.
     */
    private final List<Activity> activityStack = new ArrayList<>();
    /**
     * Notification id of each conversation (target id) notified while the app is in the
     * background.
     */
    private final Map<String, Integer> chatMap = new HashMap<>();
    private ApiService api;

    /**
     * Field initializers run before this body, so the three RongIM callbacks below already exist
     * when init hands them over.
     */
    private ImManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called once after RongIM.init: hands RongIM the info providers and the receive listener.
     */
    public static synchronized void init(Context context) {
        instance = new ImManager(context);
        // The true flag lets RongIM keep what the providers return, so a provider is asked again
        // only for ids it has no answer for.
        RongIM.setUserInfoProvider(instance.userInfoProvider, true);
        RongIM.setGroupInfoProvider(instance.groupInfoProvider, true);
        RongIM.setOnReceiveMessageListener(instance.receiveMessageListener);
    }

    /**
     * Falls back to the application context when init has not run; an instance made here registers
     * nothing with RongIM.
     */
    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager(HApplication.getmContext());
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity and finishes it, unless it is finishing or destroyed already.
     */
    public void popActivity(Activity activity) {
        // The activity is removed from the stack in every case, even when it is not finished
        // below.
        activityStack.remove(activity);
        // Activity.isDestroyed exists only from API 17, so older systems treat the activity as not
        // destroyed and rely on the other two checks.
        boolean destroyed = Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
        // An activity being recreated for a configuration change, such as a rotation, is left
        // alone rather than finished.
        if (!destroyed && !activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    public void popAllActivity() {
        // Iterates over a copy and empties the stack first, so a popActivity reached while
        // finishing changes only activityStack and never the list being walked.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Opens the local database of the logged-in user.
     */
    public void openDB() {
        DbManager.getInstance().open();
    }

    /**
     * On logout: drops the chat notifications, closes the user's database and clears the saved
     * login.
     */
    public void clear() {
        // Cancels the notifications first, then closes the database that the info providers read,
        // then clears the saved login.
        clearChatMap();
        DbManager.getInstance().close();
        HApplication.getmContext().clearSP();
    }

    /**
     * Cancels the notifications of the conversations notified in the background.
     */
    public synchronized void clearChatMap() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only ids recorded in chatMap are cancelled; notifications this class did not post stay.
        for (Integer id : chatMap.values()) {
            manager.cancel(id);
        }
        // With the map empty, the next conversation notified starts again at
        // FIRST_NOTIFICATION_ID.
        chatMap.clear();
    }

    public RongIMClient.ConnectCallback getConnectCallback() {
        return new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Only logged; there is no retry and no new token is requested here.
                Logger.error(TAG, "融云 token 错误");
            }

            @Override
            public void onSuccess(String userId) {
                Logger.info(TAG, "融云连接成功 userId = " + userId);
                // Opens the database of the connected user so the providers and the title lookup
                // have tables to read.
                openDB();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "融云连接失败 errorCode = " + errorCode);
            }
        };
    }

    /**
     * Fetches the members of a group and hands them on as UserInfo; null when the request fails.
     */
    public void getGroupMemberAsync(String groupId, final RongIM.IGroupMemberCallback callback) {
        // Runs on the io scheduler; RongIM gets its answer later through the callback on the main
        // thread.
        subscribe(api().loadGroupMembersById(token(), isTestAccount(), groupId), new ApiCallback<Result<List<DWGroupMember>>>() {
            @Override
            public void onSuccess(Result<List<DWGroupMember>> result) {
                List<UserInfo> users = new ArrayList<>();
                // A successful answer without data yields an empty list, which differs from the
                // null passed on failure.
                if (result.getData() != null) {
                    for (DWGroupMember member : result.getData()) {
                        users.add(new UserInfo(member.getUserId(),
                                NickUtil.convertNickWithCompany(member.getNick(), member.getCompany()),
                                toUri(member.getPortrait())));
                    }
                }
                callback.onGetGroupMembersResult(users);
            }

            @Override
            public void onFailure(String status, String message) {
                Logger.error(TAG, "获取群成员失败 " + status + " " + message);
                callback.onGetGroupMembersResult(null);
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                Logger.error(TAG, "获取群成员失败 " + errorMsg);
                callback.onGetGroupMembersResult(null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Shows the current user's new nick and portrait in the chat.
     */
    public void updateUserInfo(String nick, String portraitUrl) {
        // Keyed by the logged-in user's id, so only that user's entry in RongIM's cache changes.
        RongIM.getInstance().refreshUserInfoCache(
                new UserInfo(HApplication.getmContext().getCurrentId(), nick, toUri(portraitUrl)));
    }

    /**
     * Reports a page view to the server; also used before login.
     */
    public void statisticsPage(String pageName) {
        subscribe(api().statisticsPage(token(), isTestAccount(), pageName), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onFailure(String status, String message) {
                Logger.error(TAG, "statisticsPage 失败 " + status + " " + message);
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                Logger.error(TAG, "statisticsPage 失败 " + errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private final RongIM.UserInfoProvider userInfoProvider = new RongIM.UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String userId) {
            // Returns null right away on a miss; the request started below supplies the user later
            // by refreshing RongIM's cache.
            UserInfo userInfo = findUserInfo(userId);
            // An empty id is neither looked up nor fetched.
            if (userInfo == null && !TextUtils.isEmpty(userId)) {
                fetchUserInfo(userId);
            }
            return userInfo;
        }
    };

    private final RongIM.GroupInfoProvider groupInfoProvider = new RongIM.GroupInfoProvider() {
        @Override
        public Group getGroupInfo(String groupId) {
            // A group found locally is answered at once with its name and icon; otherwise null is
            // returned while a fetch runs.
            DWGroup group = findGroup(groupId);
            if (group != null) {
                return new Group(groupId, group.getName(), toUri(group.getIcon()));
            }
            if (!TextUtils.isEmpty(groupId)) {
                fetchGroupInfo(groupId);
            }
            return null;
        }
    };

    private final RongIMClient.OnReceiveMessageListener receiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            // In the foreground it does nothing and returns false; the count of messages still to
            // come is not consulted.
            if (isAppInForeground()) {
                return false;
            }
            // In the background each message is handled on its own, so a batch of five raises the
            // badge by five and re-posts its conversation's notification each time.
            notifyMessage(message);
            return true;
        }
    };

    /**
     * The user from the contact table (a private chat's target is the contact's employee id),
     * else from the chat user table; null when neither has them.
     */
    private UserInfo findUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        DaoSession session = DbManager.getInstance().getSession();
        // limit(1) takes the first matching row if the table holds more than one for the id.
        List<Contact> contacts = session.getContactDao().queryBuilder()
                .where(ContactDao.Properties.UserId.eq(userId)).limit(1).list();
        if (!contacts.isEmpty()) {
            Contact contact = contacts.get(0);
            // A contact row wins over a chat user row for the same id.
            return new UserInfo(userId, NickUtil.convertNickWithCompany(contact.getNick(), contact.getCompany()),
                    toUri(contact.getPortrait()));
        }
        List<DWUser> users = session.getDWUserDao().queryBuilder()
                .where(DWUserDao.Properties.UserId.eq(userId)).limit(1).list();
        if (!users.isEmpty()) {
            DWUser user = users.get(0);
            return new UserInfo(userId, NickUtil.convertNickWithCompany(user.getNick(), user.getCompany()),
                    toUri(user.getPortrait()));
        }
        return null;
    }

    private DWGroup findGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        // Matches the group table's id column against the conversation's target id.
        List<DWGroup> groups = DbManager.getInstance().getSession().getDWGroupDao().queryBuilder()
                .where(DWGroupDao.Properties.Id.eq(groupId)).limit(1).list();
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * Loads the user from the server, keeps it in the user table (as ConversationActivity does)
     * and refreshes RongIM's cache with it.
     */
    private void fetchUserInfo(final String userId) {
        subscribe(api().loadUserInfoById(token(), isTestAccount(), userId), new ApiCallback<Result<DWUser>>() {
            @Override
            public void onSuccess(Result<DWUser> result) {
                DWUser user = result.getData();
                // A successful answer without data changes neither the table nor the cache.
                if (user == null) {
                    return;
                }
                // The nick is stored already merged with the company name, and RongIM gets that
                // merged form.
                user.setNick(NickUtil.convertNickWithCompany(user.getNick(), user.getCompany()));
                user.setKey(null);
                // The write runs on the main thread, where subscribe delivers the callbacks.
                DbManager.getInstance().getSession().getDWUserDao().insertOrReplace(user);
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, user.getNick(), toUri(user.getPortrait())));
            }

            @Override
            public void onFailure(String status, String message) {
                Logger.error(TAG, "获取用户信息失败 " + status + " " + message);
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                Logger.error(TAG, "获取用户信息失败 " + errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Loads the group from the server, keeps it in the group table (which the search and the group
     * settings read) and refreshes RongIM's cache with it (as GroupSettingActivity does).
     */
    private void fetchGroupInfo(final String groupId) {
        subscribe(api().loadGroupInfoById(token(), isTestAccount(), groupId), new ApiCallback<Result<DWGroup>>() {
            @Override
            public void onSuccess(Result<DWGroup> result) {
                DWGroup group = result.getData();
                // A group is written and refreshed only when the answer carries data; failures are
                // only logged.
                if (group != null) {
                    group.setKey(null);
                    DbManager.getInstance().getSession().getDWGroupDao().insertOrReplace(group);
                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, group.getName(), toUri(group.getIcon())));
                }
            }

            @Override
            public void onFailure(String status, String message) {
                Logger.error(TAG, "获取群信息失败 " + status + " " + message);
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                Logger.error(TAG, "获取群信息失败 " + errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private boolean isAppInForeground() {
        // getMyMemoryState fills the importance of this process; only IMPORTANCE_FOREGROUND
        // counts, so any lower importance is treated as background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Raises the launcher badge and, unless new-message reminders are off or it is the
     * do-not-disturb period, shows one notification per conversation with the latest message,
     * with sound and vibration as set. Tapping it sends the message to MyMessageReceiver.
     */
    private synchronized void notifyMessage(Message message) {
        // Settings and badge count live in a preferences file named after the logged-in phone, so
        // each user keeps their own.
        SharedPreferences prefs = context.getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        // The badge is counted and applied before the reminder checks, so it still rises while
        // reminders are off or during quiet hours.
        int badgeCount = prefs.getInt("badgeCount", 0) + 1;
        prefs.edit().putInt("badgeCount", badgeCount).apply();
        ShortcutBadger.applyCount(context, badgeCount);
        // Both reminder settings default to on: a missing "new_message" notifies, a missing
        // "disturb" is never quiet.
        if (!prefs.getBoolean("new_message", true) || inQuietHours(prefs)) {
            return;
        }

        String targetId = message.getTargetId();
        String nick = conversationTitle(message);
        // Only a text message shows its own text; any other content shows a fixed placeholder.
        String content = message.getContent() instanceof TextMessage
                ? ((TextMessage) message.getContent()).getContent() : "[新消息]";
        // A conversation keeps its id for as long as it stays in chatMap; a new one takes the next
        // free id, so with two entries it gets 2003.
        Integer id = chatMap.get(targetId);
        if (id == null) {
            id = FIRST_NOTIFICATION_ID + chatMap.size();
            chatMap.put(targetId, id);
        }

        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("content", content);
        bundle.putString("nick", nick);
        bundle.putParcelable("message", message);
        Intent intent = new Intent(TEXT_MESSAGE_RECEIVED_ACTION);
        intent.setClass(context, MyMessageReceiver.class);
        intent.putExtra("bundle", bundle);
        // Using the notification id as request code gives each conversation its own PendingIntent,
        // and FLAG_UPDATE_CURRENT puts the latest message's extras into it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Sound and vibration each default to on when their settings are missing.
        int defaults = 0;
        if (prefs.getBoolean("voice", true)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (prefs.getBoolean("vibrator", true)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists adds no second channel, so doing it for
            // every message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(nick)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The same id replaces the conversation's earlier notification, so each conversation shows
        // only its latest message.
        manager.notify(id, builder.build());
    }

    /**
     * The group's name, or the sender's name; the target id when neither is known.
     */
    private String conversationTitle(Message message) {
        String targetId = message.getTargetId();
        // A group conversation is named from the group table; any other type is named from the
        // users found by findUserInfo.
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            DWGroup group = findGroup(targetId);
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                return group.getName();
            }
        } else {
            UserInfo userInfo = findUserInfo(targetId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                return userInfo.getName();
            }
        }
        // Falls back to the raw target id when the table has no row or the name is empty.
        return targetId;
    }

    /**
     * Whether now lies in the do-not-disturb period saved by DontDisturbActivity ("disturb",
     * start "HH:mm", duration in minutes).
     */
    private boolean inQuietHours(SharedPreferences prefs) {
        if (!prefs.getBoolean("disturb", false)) {
            return false;
        }
        // Without a saved start the period begins at 23:00; the start is read as hours and minutes
        // on either side of the colon.
        String[] start = prefs.getString("disturb_start", "23:00").split(":");
        int startMinute = Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
        Calendar now = Calendar.getInstance();
        int nowMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Minutes since the start, wrapped past midnight: start 23:00 is 1380, at 01:30 now is 90,
        // (90 - 1380 + 1440) % 1440 = 150, quiet while the duration exceeds 150. A missing
        // duration of 0 is never quiet.
        return (nowMinute - startMinute + 24 * 60) % (24 * 60) < prefs.getInt("disturb_duration", 0);
    }

    private static Uri toUri(String url) {
        // An empty or null URL becomes no portrait rather than an empty Uri.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    private ApiService api() {
        // Built on first use and then reused by every request.
        if (api == null) {
            api = RetrofitClient.retrofit().create(ApiService.class);
        }
        return api;
    }

    private static String token() {
        return HApplication.getmContext().getToken();
    }

    private static boolean isTestAccount() {
        return HApplication.getmContext().isTestAccount();
    }

    /**
     * Runs the request on the io scheduler and the callbacks on the main thread, as BasePresenter
     * does.
     */
    private static <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // The subscriber's callbacks always arrive on the main thread, which the database writes
        // and RongIM refreshes above run on.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
