/*
 * Declares the injected set of topic list providers, qualified by MqttTopicList.
 */
package com.facebook.flash.service.mqtt;

import java.util.Set;

interface DeclaredMultiBindings {
	@MqttTopicList public Set<MqttTopicListProvider> getMqttTopicListProviders();
}
