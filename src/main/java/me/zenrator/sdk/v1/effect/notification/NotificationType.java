/*
 * Lists the hints an effect can ask for; NONE means no hint.
 */
package me.zenrator.sdk.v1.effect.notification;

/**
 * The hint an effect shows the user, such as asking to open the mouth.
 */
public enum NotificationType {
    NONE,
    OPEN_MOUTH,
    SECOND_FACE,
    GIVE_A_KISS,
    SHAKE_HEAD
}
