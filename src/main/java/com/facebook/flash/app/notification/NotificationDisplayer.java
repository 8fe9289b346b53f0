/*
 * Turns incoming push payloads into system notifications and cancels posted ones by type.
 * showNotification parses the payload and logs it as received. It then skips a chat or inbox push
 * that matches the current chat session, or builds and posts it with an id and text taken from the
 * shared NotificationStore. The store is the state shared between posting and cancelling: posting
 * registers each id with it, and cancelNotifications asks it for the ids of a type. Dismissals
 * reach NotificationLoggingService through a delete PendingIntent carrying the same analytics
 * fields.
 */
package com.facebook.flash.app.notification;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.RawIds;
import com.facebook.StringResourceIds;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.chat.session.ChatSession2;
import com.facebook.flash.app.events.DefaultStateEvent;
import com.facebook.flash.app.model.notification.FlashNotificationPayload;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Random;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
@SuppressLint({"BadMethodUse-android.content.Intent._Constructor"})
public class NotificationDisplayer {
    // Assigned once by getInstance under the class lock; volatile so the unlocked first check sees
    // a fully constructed object.
    private static volatile NotificationDisplayer instance;
    private static final String TAG = NotificationDisplayer.class.getSimpleName();
    private static final Random random = new Random();
    // Android vibration pattern: wait 0 ms, vibrate 200 ms, pause 200 ms, vibrate 200 ms.
    public static final long[] VIBRATE_PATTERN = new long[]{0, 200, 200, 200};
    private final ObjectMapper objectMapper;
    private final ChatSession2 chatSessionChecker;
    private final NotificationStore notificationIdStore;
    private final Resources resources;
    private final FlashAnalyticsLogger analyticsLogger;

    // Creates the shared instance once, inside the injector's scope.
    public static final NotificationDisplayer getInstance(Injector2 injector) {
        // Double-checked locking: the outer test avoids the lock once the instance exists.
        // Construction happens only when ScopeGuard.enter returns a guard. If it returns null, the
        // method returns whatever instance currently holds, possibly null.
        if (instance == null) {
            synchronized (NotificationDisplayer.class) {
                ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
                if (scopeGuard != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();
                        // Every dependency is resolved from the application injector obtained from
                        // the passed one, not from the passed injector directly.
                        instance = new NotificationDisplayer(NotificationModule.getObjectMapper(applicationInjector), NotificationModule.getChatSessionChecker(applicationInjector), NotificationModule.getNotificationIdStore(applicationInjector), NotificationModule.getContext(applicationInjector), NotificationModule.getAnalyticsLogger(applicationInjector));
                    } finally {
                        // Exiting in finally leaves the scope even if a dependency lookup or the
                        // constructor throws.
                        scopeGuard.exit();
                    }
                }
            }
        }
        return instance;
    }

    public NotificationDisplayer(ObjectMapper objectMapper2, ChatSession2 chatSession2, NotificationStore notificationIdStore2, Context context, FlashAnalyticsLogger analyticsLogger2) {
        this.objectMapper = objectMapper2;
        this.chatSessionChecker = chatSession2;
        this.notificationIdStore = notificationIdStore2;
        this.resources = context.getApplicationContext().getResources();
        this.analyticsLogger = analyticsLogger2;
    }

    // Outside type 101, a payload whose parsed content is null produces no log and no
    // notification. Any other payload is logged as received and then either skipped or posted.
    public final void showNotification(Context context, FlashNotificationPayload payload) {
        int type = payload.getType();
        FlashNotificationPayload.GenericMessage content = payload.parseMessage(this.objectMapper, FlashNotificationPayload.GenericMessage.class);
        if (type == 101) {
            // This type only reports the notification settings; nothing is shown.
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            String enabledState = String.valueOf(notificationManagerCompat.areNotificationsEnabled());
            String importanceState = String.valueOf(notificationManagerCompat.getImportance());
            analyticsLogger.logEvent(FlashEvents.FLASH_PUSHABILITY, ImmutableMap.of("enabled", enabledState, "importance", importanceState));
        } else if (content != null) {
            // The action URI's authority is logged with every event and, when it is chat or inbox,
            // allows the notification to be skipped.
            Uri actionUri = Uri.parse(content.getAction());
            String authority = actionUri.getAuthority();
            String senderId = content.getSenderId();
            String messageId = content.getMessageId();
            String groupId = content.getGroupId();
            ImmutableMap<String, String> eventParams = buildAnalyticsParams(type, senderId, authority, messageId);
            analyticsLogger.logEvent(FlashEvents.FLASH_NOTIFICATION_RECEIVED, eventParams);
            // Skipping needs both conditions: matchesAny is true for the sender or group, and the
            // authority is chat or inbox. For example, a chat push for which matchesAny returns
            // true is logged as skipped, with no notification, wake lock or event.
            if (chatSessionChecker.matchesAny(senderId, groupId) && (authority.equals("chat") || authority.equals("inbox"))) {
                analyticsLogger.logEvent(FlashEvents.FLASH_NOTIFICATION_SKIPPED, eventParams);
            } else {
                // The store's addNotification receives the type, its category, the title and the
                // sender. Its return value serves both as the system notification id and as the
                // dismiss PendingIntent request code.
                int id = getNotificationId(type, content.getTitle(), senderId);
                Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + RawIds.snd_push);
                // The color depends on the type, e.g. type 5 gives flash_green, and is used both
                // as the accent color and for the LED.
                int color = context.getResources().getColor(getColor2(type));
                String text = resolveText(type, content.getText());
                // Carries the same fields as the received event so a dismissal can be logged with
                // matching values. The type is stored as a String because the service reads every
                // extra with getStringExtra.
                Intent deleteNotificationIntent = new Intent(context, NotificationLoggingService.class);
                deleteNotificationIntent.setPackage(context.getPackageName());
                deleteNotificationIntent.setAction("intent_action_dismiss_notif");
                deleteNotificationIntent.putExtra("notification_type", String.valueOf(type));
                deleteNotificationIntent.putExtra("sender_id", senderId);
                deleteNotificationIntent.putExtra("authority", authority);
                deleteNotificationIntent.putExtra("message_id", messageId);
                // 1073741824 is FLAG_ONE_SHOT and 134217728 is FLAG_UPDATE_CURRENT; the notification
                // id as request code gives each notification its own dismiss PendingIntent slot.
                PendingIntent deletePendingIntent = PendingIntent.getService(context, id, deleteNotificationIntent, 1073741824 | 134217728);
                // Notifications are grouped by sender id and removed on tap. The icon, title and
                // vibration depend on the type, the sound comes from the bundled raw resource, and
                // the lights blink 1000 ms on and 1000 ms off.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setCategory("msg").setPriority(2).setAutoCancel(true).setSmallIcon(getSmallIcon(type)).setContentTitle((CharSequence) resolveTitle(type, content.getTitle())).setContentIntent(buildContentIntent(context, content.getAction(), type, senderId, messageId)).setDeleteIntent(deletePendingIntent).setContentText((CharSequence) text).setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setGroup(senderId).setSound(soundUri).setColor(color).setLights(color, 1000, 1000).setVibrate(getVibrationPattern(type));
                NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
                // Posting happens before the sender cleanup below, so the new id is already in the
                // store when removeNotification runs.
                notificationManager.notify(id, builder.build());
                // Only message types 1 to 3 ask the store to remove this sender and cancel the
                // returned id. A negative id means there is nothing to cancel.
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                        int replaceId = getNotificationIdForSender(senderId);
                        if (replaceId >= 0) {
                            notificationManager.cancel(replaceId);
                            break;
                        }
                        break;
                }
                // Keep the CPU awake for 30 seconds after posting.
                ((PowerManager)context.getSystemService("power")).newWakeLock(1, "wake:" + TAG).acquire(30000);
                // Reached only after a notification is posted; the type 101, null-content and
                // skipped paths end without this event.
                EventBus.getDefault().post(new DefaultStateEvent());
                return;
            }
        }
    }

    // Processes types in list order, asking the store's clearByType for the ids to cancel. A null
    // list means nothing to cancel for that type, and an empty types list does nothing.
    public final void cancelNotifications(Context context, ImmutableList<Integer> types) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
        int typeCount = types.size();
        for (int i = 0; i < typeCount; i++) {
            int type = types.get(i).intValue();
            List<Integer> ids = notificationIdStore.clearByType(type);
            if (ids != null) {
                for (Integer notificationId : ids) {
                    notificationManager.cancel(notificationId.intValue());
                }
            }
        }
    }

    // Message types 1 to 3 vibrate with VIBRATE_PATTERN. Every other type gets {0}, a zero delay
    // with no vibration segment.
    private static long[] getVibrationPattern(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
                return VIBRATE_PATTERN;
            default:
                return new long[]{0};
        }
    }

    // Feeds both the received and skipped events, and message_id is included only when non-empty.
    // ImmutableMap rejects null values, so senderId and route must be non-null here.
    private static ImmutableMap<String, String> buildAnalyticsParams(int type, String senderId, String route, String messageId) {
        ImmutableMap.Builder builder = ImmutableMap.builder();
        builder.put("notification_type", String.valueOf(type)).put("sender_id", senderId).put("authority", route);
        if (!Strings.isNullOrEmpty(messageId)) {
            builder.put("message_id", messageId);
        }
        return builder.build();
    }

    // Tapping opens the action URI as a VIEW intent. The type is put as an int extra here, unlike
    // the String form in the dismiss intent.
    private static PendingIntent buildContentIntent(Context context, String action, int type, String senderId, String messageId) {
        Intent contentIntent = new Intent("android.intent.action.VIEW", Uri.parse(action));
        contentIntent.putExtra("sender_id", senderId);
        contentIntent.putExtra("message_id", messageId);
        contentIntent.putExtra("notification_type", type);
        contentIntent.setFlags(603979776);
        // A random request code makes it unlikely that this PendingIntent matches another
        // notification's, which FLAG_UPDATE_CURRENT would overwrite with these extras.
        return PendingIntent.getActivity(context, random.nextInt(), contentIntent, 134217728);
    }

    // Types 1, 2, 3, 4, 7 and 18 show the app name. Every other type shows the payload title; for
    // example, type 5 returns defaultTitle.
    private String resolveTitle(int type, String defaultTitle) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 18:
                return resources.getString(StringResourceIds.app_name);
            default:
                return defaultTitle;
        }
    }

    private int getNotificationId(int type, String title, String senderId) {
        return notificationIdStore.addNotification(type, getCategory(type), title, senderId);
    }

    private int getNotificationIdForSender(String senderId) {
        return notificationIdStore.removeNotification(senderId);
    }

    // Text the store holds for the type's category wins over the payload text, which is used only
    // when the store returns null.
    private String resolveText(int type, String defaultText) {
        String msg = notificationIdStore.getNotificationText(getCategory(type));
        return msg != null ? msg : defaultText;
    }

    // Maps raw types to categories: 1 to 3 are MESSAGE, 4 is STORY, 7 is VIEWED_STORY and 18 is
    // TYPING. Everything else, including 101, is OTHER.
    static NotificationType getCategory(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
                return NotificationType.MESSAGE;
            case 4:
                return NotificationType.STORY;
            case 7:
                return NotificationType.VIEWED_STORY;
            case 18:
                return NotificationType.TYPING;
            default:
                return NotificationType.OTHER;
        }
    }

    // Icons by type: 1 and 2 get the flash icon, 3 and 18 the chat icon, and 5, 6 and 8 the friend
    // icon. Types 4, 7 and any unlisted type get the default icon.
    private static int getSmallIcon(int type) {
        switch (type) {
            case 1:
            case 2:
                return DrawableResources.ic_notify_flash_24;
            case 3:
            case 18:
                return DrawableResources.ic_notify_chat_24;
            case 5:
            case 6:
            case 8:
                return DrawableResources.ic_notify_friend_24;
            case 4:
            case 7:
            default:
                return DrawableResources.ic_notify_24;
        }
    }

    // Colors follow the icon groups, except that 18 shares the plum of types 1 to 3. Types 4, 7
    // and unlisted types fall to flash_red.
    private static int getColor2(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 18:
                return ColorIds.flash_plum;
            case 5:
            case 6:
            case 8:
                return ColorIds.flash_green;
            case 4:
            case 7:
            default:
                return ColorIds.flash_red;
        }
    }
}
