/*
 * Supplies AssetListener.start with the EffectMetadata whose files it reads.
 */
package me.zenrator.sdk.v1.effect.data;

/**
 * Gives the metadata of the effect being loaded.
 */
public interface MetadataProvider {
    EffectMetadata getMetadata();
}
