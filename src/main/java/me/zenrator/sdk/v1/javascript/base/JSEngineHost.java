/*
 * Interface with two accessors returning a JSEngine: one creates, one gets.
 */
package me.zenrator.sdk.v1.javascript.base;

public interface JSEngineHost {
    JSEngine createNewJSEngine();

    JSEngine getJSEngine();
}
