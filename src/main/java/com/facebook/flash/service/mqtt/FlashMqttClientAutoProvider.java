/*
 * Builds a fresh FlashMqttClient on each get, resolving all seven constructor dependencies through
 * FlashServiceMqttModule with this provider acting as the injector. Unlike the static factory
 * method, it neither reads nor sets sInstance, so each client it returns has its own MQTT client
 * state and handler map.
 */
package com.facebook.flash.service.mqtt;

import com.facebook.inject.AutoProvider;

public class FlashMqttClientAutoProvider extends AutoProvider<FlashMqttClient> {
	@Override
	public FlashMqttClient get() {
		return new FlashMqttClient(
            FlashServiceMqttModule.$ul_$xXXcom_facebook_flash_common_FlashUserSession$xXXACCESS_METHOD(this),
            FlashServiceMqttModule.$ul_$xXXjava_util_Set$x3Ccom_facebook_flash_service_mqtt_MqttTopicListProvider$x3E$xXXcom_facebook_flash_service_mqtt_MqttTopicList$xXXACCESS_METHOD(this),
            FlashServiceMqttModule.$ul_$xXXcom_facebook_liblite_network_statistics_NetworkStatistics$xXXACCESS_METHOD(this),
            FlashServiceMqttModule.$ul_$xXXjava_util_concurrent_ExecutorService$xXXcom_facebook_flash_app_executors_DefaultBackgroundExecutorService$xXXACCESS_METHOD(this),
            FlashServiceMqttModule.$ul_$xXXcom_facebook_mobileconfig_factory_MobileConfigFactory$xXXACCESS_METHOD(this),
            FlashServiceMqttModule.$ul_$xXXcom_facebook_flash_analytics_FlashLogger$xXXACCESS_METHOD(this),
            FlashServiceMqttModule.$ul_$xXXcom_facebook_flash_app_config_FlashConfig$xXXACCESS_METHOD(this)
        );
	}
}
