/*
 * Contract for a script engine: start with an effect script and strings, stop, restart, and call
 * void functions by name.
 */
package me.zenrator.sdk.v1.javascript.base;

import me.zenrator.sdk.v1.effect.script.EffectScript;

public interface JSEngine {
    void start(EffectScript effectScript, String[] strArr);

    void stop();

    boolean restartIfNeeded();

    void callVoidFunction(String str);

    void callVoidFunction(String str, Object[] objArr);
}
