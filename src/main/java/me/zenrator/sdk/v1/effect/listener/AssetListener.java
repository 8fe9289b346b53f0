/*
 * Loads an effect when start is called. It opens the description through the metadata, maps the
 * JSON to an Effect with Jackson, and copies the face limits and message type into the metadata.
 * It then installs a camera shape when the scene names a video render type, and reads every listed
 * script as UTF-8 text before starting the script engine with all of them. Any IOException becomes
 * an IllegalStateException naming the filter id.
 */
package me.zenrator.sdk.v1.effect.listener;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import me.zenrator.sdk.v1.effect.EffectListener;
import me.zenrator.sdk.v1.effect.data.EffectMetadata;
import me.zenrator.sdk.v1.effect.data.MetadataProvider;
import me.zenrator.sdk.v1.effect.script.EffectEnvironment;
import me.zenrator.sdk.v1.masques.model.Effect;
import me.zenrator.sdk.v1.masques.model.Scene;
import me.zenrator.sdk.v1.masques.model.Script;
import me.zenrator.sdk.v1.shape.rendershape.CameraSquare;
import me.zenrator.sdk.v1.shape.shaders.TextureShader;

/**
 * Loads an effect from its files: the description (JSON, in the file named by the effect's
 * filter id, relative to its folder), then the scripts it lists, which are started at once.
 */
public class AssetListener implements EffectListener {
    /**
     * One mapper is shared by all instances; Jackson's ObjectMapper is safe to share for reading.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    protected final EffectEnvironment mEnvironment;
    private final MetadataProvider mMetadataProvider;

    public AssetListener(EffectEnvironment environment, MetadataProvider metadataProvider) {
        mEnvironment = environment;
        mMetadataProvider = metadataProvider;
    }

    @Override
    public void start() {
        EffectMetadata metadata = mMetadataProvider.getMetadata();
        try {
            Effect effect;
            InputStream in = metadata.open(metadata.getFilterId());
            try {
                effect = MAPPER.readValue(in, Effect.class);
            } finally {
                in.close();
            }
            load(effect, metadata);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load effect " + metadata.getFilterId(), e);
        }
    }

    private void load(Effect effect, EffectMetadata metadata) throws IOException {
        // Only positive limits override, so a 0 or negative value leaves the metadata's current
        // limit, which starts at 1.
        if (effect.getMax_faces_support() > 0) {
            metadata.setMaxFacesSupport(effect.getMax_faces_support());
        }
        if (effect.getMin_faces_support() > 0) {
            metadata.setMinFacesSupport(effect.getMin_faces_support());
        }
        if (effect.getInfo_message_type() != null) {
            metadata.setInfoMessageType(effect.getInfo_message_type());
        }

        Scene scene = effect.getScene();
        if (scene != null && scene.getVideo_render_type() != null) {
            // The camera shape uses the metadata's RenderConfig; the cast below assumes the
            // material's shader is a TextureShader and throws ClassCastException otherwise.
            CameraSquare videoShape = new CameraSquare(metadata.getConfig());
            videoShape.getMaterial().setRenderType(scene.getVideo_render_type());
            ((TextureShader) videoShape.getMaterial().getShader()).useExternalTexture = true;
            mEnvironment.getRenderData().setVideoShape(videoShape);
        }

        List<Script> scripts = effect.getScripts();
        // With no scripts or an empty list the engine is not started. Otherwise every script is
        // read, in list order, before the engine starts, so one unreadable file stops the load
        // before any script runs.
        if (scripts != null && !scripts.isEmpty()) {
            String[] sources = new String[scripts.size()];
            for (int i = 0; i < sources.length; i++) {
                InputStream in = metadata.open(scripts.get(i).getName());
                try {
                    sources[i] = CharStreams.toString(new InputStreamReader(in, StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            }
            mEnvironment.getEffectScript().startJSEngineWithScripts(sources);
        }
    }

    /**
     * Loading happens only in start, so both scene callbacks do nothing.
     */
    @Override
    public void onInitScene() {
    }

    @Override
    public void onDestroyScene() {
    }
}
