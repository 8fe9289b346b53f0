/*
 * Holds one effect's location and properties. init sets the context, base folder and asset flag
 * and makes a fresh RenderConfig, and open then reads the effect's files from the assets or from
 * disk. AssetListener fills in the face limits and message type from the effect description.
 * MaskEffect reads getMaxFaces to cap the faces it draws.
 */
package me.zenrator.sdk.v1.effect.data;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import me.zenrator.sdk.v1.effect.image.ImageLoader;
import me.zenrator.sdk.v1.effect.notification.NotificationType;
import me.zenrator.sdk.v1.gl.render.RenderConfig;

/**
 * What is known about one effect: where its files are, how many faces it takes, its title and
 * preview, and the hint it shows.
 */
public class EffectMetadata {
    private Context mContext;
    private String mBasePath;
    private boolean mIsAsset;
    private RenderConfig mConfig;
    private boolean mIsNew;
    private String mFilterId;
    private ImageLoader mImage;
    private String mTitle;
    private String mInfoMessageType;
    /**
     * Both face limits start at 1, so an effect whose description gives no positive limit draws
     * one face.
     */
    private int mMaxFacesSupport = 1;
    private int mMinFacesSupport = 1;
    /**
     * Starts as NONE rather than null.
     */
    private NotificationType mNotificationType = NotificationType.NONE;

    /**
     * @param basePath The effect's folder, ending in a slash
     * @param isAsset Whether the folder is in the app's assets rather than on disk
     */
    public void init(Context context, String basePath, boolean isAsset) {
        mContext = context;
        mBasePath = basePath;
        mIsAsset = isAsset;
        mConfig = new RenderConfig();
    }

    public Context getContext() {
        return mContext;
    }

    public String getBasePath() {
        return mBasePath;
    }

    public boolean getIsAsset() {
        return mIsAsset;
    }

    public RenderConfig getConfig() {
        return mConfig;
    }

    /** Opens a file of the effect; a relative name is taken from the effect's folder. */
    public InputStream open(String name) throws IOException {
        // For assets, the path is always the base path plus the name, even when the name looks
        // absolute.
        if (mIsAsset) {
            return mContext.getAssets().open(mBasePath + name);
        }
        // On disk, an absolute name is opened as is, and a relative one is joined by plain
        // concatenation. Example: base /data/fx/ with name a.js gives /data/fx/a.js, but a base
        // without the trailing slash would give /data/fxa.js.
        File file = new File(name);
        return new FileInputStream(file.isAbsolute() ? file : new File(mBasePath + name));
    }

    public void setNew(boolean isNew) {
        mIsNew = isNew;
    }

    public void setFilterId(String filterId) {
        mFilterId = filterId;
    }

    /** @return The effect's id, which names its description file */
    public String getFilterId() {
        return mFilterId;
    }

    public void setImage(ImageLoader image) {
        mImage = image;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setInfoMessageType(String infoMessageType) {
        mInfoMessageType = infoMessageType;
    }

    public void setMaxFacesSupport(int maxFacesSupport) {
        mMaxFacesSupport = maxFacesSupport;
    }

    public int getMaxFaces() {
        return mMaxFacesSupport;
    }

    public void setMinFacesSupport(int minFacesSupport) {
        mMinFacesSupport = minFacesSupport;
    }

    public void setNotificationType(NotificationType notificationType) {
        mNotificationType = notificationType;
    }
}
