package com.facebook.inject;

/**
 * A module; the same as ModuleBase.
 */
public abstract class AbstractModule extends ModuleBase {
}
