/*
 * Builds MaskEffect instances backed by the Rhino JavaScript engine, in an editor variant and an
 * asset variant. The public methods turn a Content catalogue entry or a base path into an
 * EffectMetadata and pass it to a private builder. The builder creates one RenderData, one
 * ScriptData and one RhinoEngineHost and shares them among a DefaultEffectScript, a
 * RhinoEnvironment and a DefaultScriptEffectRenderer, so all of them work on the same state. It
 * attaches a ScriptListener plus either an EditorListener or an AssetListener, and it starts that
 * second listener at once only when asked to; both Content-based methods leave it unstarted.
 */
package me.zenrator.sdk.v1.javascript.rhino;

import android.content.Context;

import java.util.Arrays;

import me.zenrator.sdk.v1.util.UrlUtils;
import me.zenrator.sdk.v1.effect.EffectListener;
import me.zenrator.sdk.v1.effect.MaskEffect;
import me.zenrator.sdk.v1.effect.image.ImageLoader;
import me.zenrator.sdk.v1.effect.data.EffectMetadata;
import me.zenrator.sdk.v1.effect.data.RenderData;
import me.zenrator.sdk.v1.effect.data.ScriptData;
import me.zenrator.sdk.v1.effect.listener.AssetListener;
import me.zenrator.sdk.v1.effect.listener.EditorListener;
import me.zenrator.sdk.v1.effect.listener.ScriptListener;
import me.zenrator.sdk.v1.javascript.impl.DefaultEffectScript;
import me.zenrator.sdk.v1.javascript.impl.DefaultScriptEffectRenderer;
import me.zenrator.sdk.v1.masques.model.Content;

public class RhinoEffectFactory {
    public static MaskEffect newEditorEffect(Context context, Content content, boolean isAssetLoading) {
        // A slash is appended to the asset folder so that relative image paths can be joined to it
        // by plain concatenation.
        String basePath = content.getEffect_asset_folder() + "/";
        EffectMetadata metadata = new EffectMetadata();
        metadata.init(context, basePath, isAssetLoading);
        metadata.setNew(content.isNew());
        metadata.setFilterId(content.getFilter_id());
        // When image_url is null the metadata gets no image. Values recognised as URLs are loaded
        // as they are, and anything else is resolved against the base path and honours
        // isAssetLoading.
        if (content.getImage_url() != null) {
            if (UrlUtils.isUrl(content.getImage_url())) {
                metadata.setImage(ImageLoader.load(content.getImage_url()));
            } else {
                metadata.setImage(ImageLoader.load(metadata.getBasePath() + content.getImage_url(), isAssetLoading));
            }
        }
        return newEditorEffect(metadata, false);
    }

    private static MaskEffect newEditorEffect(EffectMetadata metadata, boolean performLoad) {
        RenderData renderData = new RenderData();
        ScriptData scriptData = new ScriptData();

        // The host starts out holding no engine. The same host instance goes to both the script
        // and the renderer, so both see whichever engine it holds.
        RhinoEngineHost jsEngineHost = new RhinoEngineHost();
        DefaultEffectScript script = new DefaultEffectScript(renderData, scriptData, metadata, jsEngineHost);
        RhinoEnvironment environment = new RhinoEnvironment(metadata, renderData, scriptData, script);

        final DefaultScriptEffectRenderer renderer = new DefaultScriptEffectRenderer(metadata, scriptData, jsEngineHost);
        final EditorListener editorListener = new EditorListener(environment);

        // The listeners are passed as a fixed-size list, with ScriptListener first and the editor
        // listener second.
        MaskEffect effect = new MaskEffect(renderData, metadata, renderer, scriptData,
                Arrays.<EffectListener>asList(new ScriptListener(environment), editorListener));
        if (performLoad) {
            editorListener.start();
        }
        return effect;
    }

    public static MaskEffect newAssetEffect(Context context, Content content, boolean isAssetLoading) {
        String basePath = content.getEffect_asset_folder() + "/";
        EffectMetadata metadata = new EffectMetadata();
        metadata.init(context, basePath, isAssetLoading);
        metadata.setNew(content.isNew());
        // This path does not check image_url for null and does not treat it as a URL; it always
        // joins it to the base path.
        metadata.setImage(ImageLoader.load(metadata.getBasePath() + content.getImage_url(), isAssetLoading));
        metadata.setInfoMessageType(content.getInfo_message_type());
        // Only positive face counts replace what init set. A key missing from the catalogue JSON
        // reads as 0, which leaves the metadata's own limit in place.
        if (content.getMax_faces_support() > 0) {
            metadata.setMaxFacesSupport(content.getMax_faces_support());
        }
        if (content.getMin_faces_support() > 0) {
            metadata.setMinFacesSupport(content.getMin_faces_support());
        }
        metadata.setFilterId(content.getFilter_id());
        metadata.setTitle(content.getTitle());
        return newAssetEffect(metadata, false);
    }

    /**
     * The metadata file path is stored as the filter id, and this variant starts loading at once.
     */
    public static MaskEffect newAssetEffect(Context context, String basePath, String metadataFilePath, boolean isAssetLoading) {
        EffectMetadata metadata = new EffectMetadata();
        metadata.init(context, basePath, isAssetLoading);
        metadata.setFilterId(metadataFilePath);
        return newAssetEffect(metadata, true);
    }

    private static MaskEffect newAssetEffect(EffectMetadata metadata, boolean performLoad) {
        RenderData renderData = new RenderData();
        ScriptData scriptData = new ScriptData();

        RhinoEngineHost jsEngineHost = new RhinoEngineHost();
        DefaultEffectScript script = new DefaultEffectScript(renderData, scriptData, metadata, jsEngineHost);
        RhinoEnvironment environment = new RhinoEnvironment(metadata, renderData, scriptData, script);

        DefaultScriptEffectRenderer renderer = new DefaultScriptEffectRenderer(metadata, scriptData, jsEngineHost);
        // The same RhinoEnvironment fills both constructor arguments.
        AssetListener assetListener = new AssetListener(environment, environment);

        MaskEffect effect = new MaskEffect(renderData, metadata, renderer, scriptData,
                Arrays.<EffectListener>asList(new ScriptListener(environment), assetListener));
        if (performLoad) {
            assetListener.start();
        }
        return effect;
    }

}
