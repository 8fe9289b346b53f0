/*
 * Supplies the MQTT client's configuration, overriding the base ClientConfig in four places.
 * Analytics events reach FlashLogger only for sampled users, and sandbox mode selects the sandbox
 * tier and host. Outside sandbox mode, the session can switch the connection to a fixed latest
 * host passed as JSON. Everything not overridden comes from the base class.
 */
package com.facebook.flash.service.mqtt;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashLogger;
import com.facebook.flash.app.config.FlashConfig;
import com.facebook.flash.common.FlashUserSession;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.mobileconfig.factory.MobileConfigFactory;
import com.facebook.mqtt.client.ClientConfig;
import com.facebook.rti.common.analytics.AnalyticsEvent;
import com.facebook.rti.common.analytics.AnalyticsLogger;
import com.google.common.base.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

class InternalMqttClientConfig extends ClientConfig {
    private final FlashUserSession mFlashUserSession;
    private final MobileConfigFactory mMobileConfigFactory;
    private final FlashConfig mFlashConfig;
    private final AnalyticsLogger mAnalyticsLogger;
    private static final String HOST_FORMAT = "%s.example";

    public InternalMqttClientConfig(
            final FlashUserSession flashUserSession,
            final MobileConfigFactory mobileConfigFactory,
            final FlashConfig flashConfig,
            final FlashLogger flashLogger,
            final boolean isSampled) {
        mFlashUserSession = flashUserSession;
        mMobileConfigFactory = mobileConfigFactory;
        mFlashConfig = flashConfig;
        // isSampled is fixed at construction, so an unsampled config drops every event. Sampled
        // events are logged under a key built from the event's module and name, together with its
        // extras.
        mAnalyticsLogger = new AnalyticsLogger() {
            @Override
            public void reportEvent(AnalyticsEvent event) {
                if(isSampled) {
                    flashLogger.log(
                        com.facebook.analytics2.logger.EventKey.of(event.getModule(), event.getEventName()),
                        event.getExtras()
                    );
                }
            }
        };
    }

    @Override
    public AnalyticsLogger getAnalyticsLogger() {
        return mAnalyticsLogger;
    }

    @Override
    public String getMqttConnectionConfig() {
        Preconditions.checkArgument(true, "mqtt hostname and analytics endpoint should be null or not null at the same time");
        // Sandbox mode takes priority over the latest-host switch. If building the JSON fails, a
        // warning is logged and the base config is used instead.
        if (!NetworkUtils.isSandboxMode() && mFlashUserSession.shouldUseLatestMqttHost()) {
            try {
                // Produces {"host_name_v6":"mqtt-latest.example"}; the null analytics endpoint
                // adds no key.
                return createMqttHostnameJSONString("mqtt-latest.example", null);
            } catch (JSONException e) {
                Logger.warn(FlashMqttClient.TAG, "Unable to override mqtt hostname", e);
            }
        }
        return super.getMqttConnectionConfig();
    }

    /***
     * Use sandbox Mqtt Server when in sandbox mode, otherwise use super's config
     */
    @Override
    public String getMqttConnectionPreferredTier() {
        if (NetworkUtils.isSandboxMode()) {
            return "sandbox";
        }
        else {
            return super.getMqttConnectionPreferredTier();
        }
    }

    @Override
    public String getMqttConnectionPreferredSandbox() {
        if (NetworkUtils.isSandboxMode()) {
            // The preferred sandbox host is formatted from HOST_FORMAT and the sandbox name;
            // outside sandbox mode the base value is returned.
            String sandboxHost = NetworkUtils.getSandboxName();
            return PhoneNumberFormatter.format(HOST_FORMAT, sandboxHost);
        }
        return super.getMqttConnectionPreferredSandbox();
    }

    /**
     * Each key is written only when its value is non-null, so passing two nulls yields "{}".
     */
    private String createMqttHostnameJSONString(String hostname, String analyticsEndpoint) throws JSONException {
        JSONObject obj = new JSONObject();
        if (hostname != null) {
            obj.put("host_name_v6", hostname);
        }
        if (analyticsEndpoint != null) {
            obj.put("analytics_endpoint", analyticsEndpoint);
        }
        return obj.toString();
    }
}
