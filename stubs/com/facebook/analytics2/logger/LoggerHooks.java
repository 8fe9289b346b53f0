package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's hooks around logging. The app's
 * hooks add nothing, so there is nothing to override here.
 */
public abstract class LoggerHooks {
}
