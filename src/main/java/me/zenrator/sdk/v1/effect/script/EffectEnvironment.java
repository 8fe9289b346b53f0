/*
 * Gives a listener one effect's render data, script data and script, on top of the effect's
 * metadata.
 */
package me.zenrator.sdk.v1.effect.script;

import me.zenrator.sdk.v1.effect.data.MetadataProvider;
import me.zenrator.sdk.v1.effect.data.RenderData;
import me.zenrator.sdk.v1.effect.data.ScriptData;

/**
 * The parts of one effect that its listeners work on.
 */
public interface EffectEnvironment extends MetadataProvider {
    RenderData getRenderData();

    EffectScript getEffectScript();

    ScriptData getScriptData();
}
