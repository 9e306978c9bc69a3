/*
 * Stands in for cn.jpush.android.api.JPushInterface (JPush). No push service runs: stop/resume
 * only set pushStopped, setAliasAndTags keeps the alias and tags (readable by tests) and answers
 * success (0) at once, and local notifications are kept
 * in memory by id (localNotifications, readable by tests) and never shown.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class JPushInterface {

    public static final Map<Long, JPushLocalNotification> localNotifications = new ConcurrentHashMap<>();
    public static volatile boolean pushStopped;
    public static volatile String alias;
    public static volatile Set<String> tags;

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        localNotifications.put(notification.getNotificationId(), notification);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        localNotifications.remove(notificationId);
    }
}
