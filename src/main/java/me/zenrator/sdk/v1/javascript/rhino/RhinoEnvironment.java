/*
 * A package-private bundle of the effect's metadata, render data, script data and effect script.
 * Its getters let listeners reach the same shared objects that the factory created. It implements
 * both EffectEnvironment and MetadataProvider over a single set of fields, so one instance can
 * fill both arguments of AssetListener in the factory.
 */
package me.zenrator.sdk.v1.javascript.rhino;

import me.zenrator.sdk.v1.effect.script.EffectEnvironment;
import me.zenrator.sdk.v1.effect.script.EffectScript;
import me.zenrator.sdk.v1.effect.data.EffectMetadata;
import me.zenrator.sdk.v1.effect.data.MetadataProvider;
import me.zenrator.sdk.v1.effect.data.RenderData;
import me.zenrator.sdk.v1.effect.data.ScriptData;

class RhinoEnvironment implements EffectEnvironment, MetadataProvider {

    private EffectScript mEffectScript;
    private EffectMetadata mMetadata;
    private RenderData mRenderData;
    private ScriptData mScriptData;

    public RhinoEnvironment(EffectMetadata metadata, RenderData renderData, ScriptData scriptData, EffectScript effectScript) {
        mEffectScript = effectScript;
        mMetadata = metadata;
        mRenderData = renderData;
        mScriptData = scriptData;
    }

    @Override
    public EffectMetadata getMetadata() {
        return mMetadata;
    }

    @Override
    public RenderData getRenderData() {
        return mRenderData;
    }

    @Override
    public EffectScript getEffectScript() {
        return mEffectScript;
    }

    @Override
    public ScriptData getScriptData() {
        return mScriptData;
    }
}
