/*
 * Gives EventBus a prebuilt table of subscriber methods for two classes. A static block fills a
 * class-keyed map once, when the class loads. After that, getSubscriberInfo is only a lookup in
 * that map.
 */
package com.facebook.flash.app.events;

import com.facebook.flash.app.FlashApplication;
import com.facebook.flash.app.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public final class AppEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {
        // MainActivity gets AppActivityEvent on a background thread, with priority 0 and not
        // sticky; true asks EventBus to check superclasses as well.
        register(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onAppActivityEvent", AppActivityEvent.class, ThreadMode.BACKGROUND, 0, false)}));
        // FlashApplication is listed with a single method that takes Object and uses the default
        // thread mode.
        register(new SimpleSubscriberInfo(FlashApplication.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("neverCalled", Object.class)}));
    }

    private static void register(SubscriberInfo info) {
        // A second registration for the same class replaces the first.
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        // A class that was never registered gets null.
        SubscriberInfo info = subscriberInfos.get(cls);
        if (info != null) {
            return info;
        }
        return null;
    }
}
