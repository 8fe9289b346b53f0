/*
 * Holds at most one RhinoEngine. getJSEngine returns null until createNewJSEngine runs, and each
 * later createNewJSEngine replaces the held engine with a fresh one.
 */
package me.zenrator.sdk.v1.javascript.rhino;

import me.zenrator.sdk.v1.javascript.base.JSEngine;
import me.zenrator.sdk.v1.javascript.base.JSEngineHost;

public class RhinoEngineHost implements JSEngineHost {
    private RhinoEngine mJsEngine;

    @Override
    public JSEngine createNewJSEngine() {
        mJsEngine = new RhinoEngine();
        return mJsEngine;
    }

    @Override
    public JSEngine getJSEngine() {
        return mJsEngine;
    }
}
