/*
 * Empty marker interface that InterEffectLinkingService keeps in its listener field.
 */
package com.facebook.cameracore.mediapipeline.services.intereffectlinking.interfaces;

public interface InterEffectLinkingListener {
}
