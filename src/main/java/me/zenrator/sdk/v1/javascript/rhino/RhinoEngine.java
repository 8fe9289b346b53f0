/*
 * Runs effect JavaScript in Mozilla Rhino. start registers the effect script with JSMaskSingleton,
 * enters a Rhino Context on the calling thread, evaluates each script source into one scope, and
 * then exposes the singleton to scripts as jsMaskSingleton. callVoidFunction runs a named global
 * function only while the engine is started and a Context is current on the calling thread.
 * restartIfNeeded re-evaluates the remembered scripts when no Context is current. The started flag
 * is static, so every RhinoEngine instance shares it.
 */
package me.zenrator.sdk.v1.javascript.rhino;

import me.zenrator.sdk.v1.effect.script.EffectScript;
import me.zenrator.sdk.v1.javascript.base.JSEngine;
import me.zenrator.sdk.v1.javascript.base.JSMaskSingleton;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhino based js engine implementation
 */
public class RhinoEngine implements JSEngine {

    /*
     * JS-related
     */
    private org.mozilla.javascript.Context mRhinoContext;
    private Scriptable mScope;
    private String[] mScripts;
    /**
     * Because this flag is static, starting or stopping any instance changes what every instance's
     * callVoidFunction and stop see.
     */
    private static boolean mIsStarted = false;

    public void start(EffectScript script, String[] scripts) {
        // Stopping first exits any Context this thread still holds before a new one is entered.
        stop();

        JSMaskSingleton.getInstance().setCurrentMask(script);
        startWithScripts(scripts);
    }

    public boolean restartIfNeeded() {
        boolean result = false;
        // getCurrentContext is per thread, so this is null whenever the calling thread has not
        // entered a Context, for example after stop. mScripts is non-null only after a start in
        // which every script evaluated.
        if (mScripts != null && org.mozilla.javascript.Context.getCurrentContext() == null) {
            startWithScripts(mScripts);
            result = true;
        }
        return result;
    }

    public void callVoidFunction(String name) {
        callVoidFunction(name, new Object[]{});
    }

    public void callVoidFunction(String name, Object[] params) {
        if (mIsStarted && (org.mozilla.javascript.Context.getCurrentContext() != null)) {
            // If the name is missing or is not a function, the call does nothing.
            Object obj = mScope.get(name, mScope);
            if (obj instanceof Function) {
                Function fct = (Function) obj;
                try {
                    // Only EcmaError is caught and printed here; any other exception from the
                    // script reaches the caller.
                    fct.call(mRhinoContext, mScope, mScope, params);
                } catch (EcmaError ecmaError) {
                    ecmaError.printStackTrace();
                }
            }
        }
    }

    public void stop() {
        if (!mIsStarted) {
            return;
        }

        mIsStarted = false;
        mRhinoContext = null;
        mScope = null;

        if (org.mozilla.javascript.Context.getCurrentContext() != null) {
            org.mozilla.javascript.Context.exit();
        }
    }

    private void startWithScripts(final String[] scripts) {
        mRhinoContext = org.mozilla.javascript.Context.enter();
        // Level -1 makes Rhino interpret scripts instead of compiling them to JVM classes; on
        // Android, Rhino needs this to run at all.
        mRhinoContext.setOptimizationLevel(-1);
        try {
            mScope = mRhinoContext.initStandardObjects();

            for (String script : scripts){
                mRhinoContext.evaluateString(mScope, script, "JavaScript", 1, null);
            }

            // The singleton is bound only after all scripts have run. Top-level script code
            // therefore cannot use jsMaskSingleton, but functions called later can.
            ScriptableObject.putProperty(mScope, "jsMaskSingleton", Context.javaToJS(JSMaskSingleton.getInstance(), mScope));
            // The scripts are remembered and the started flag is set only after every script has
            // evaluated, so a failed start leaves restartIfNeeded and callVoidFunction inactive.
            mScripts = scripts;
            mIsStarted = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            stop();
        }
    }
}
