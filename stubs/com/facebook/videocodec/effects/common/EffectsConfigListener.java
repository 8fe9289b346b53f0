package com.facebook.videocodec.effects.common;

import java.util.Map;

/**
 * A plain stand-in for the outside listener told when an effect's configuration changes.
 */
public interface EffectsConfigListener {
    void onConfigChanged(Map<String, String> config);
}
