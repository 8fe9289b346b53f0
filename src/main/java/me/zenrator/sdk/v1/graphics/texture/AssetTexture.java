/*
 * Reads one effect image from assets or from disk, as the TextureDataProvider says, and decodes it
 * only when setupGl runs. The decoded Bitmap is uploaded and then recycled, so this class keeps no
 * pixel copy afterwards.
 */
package me.zenrator.sdk.v1.graphics.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import me.zenrator.sdk.v1.render.texture.BitmapImage;
import me.zenrator.sdk.v1.render.texture.Texture;

/**
 * A texture showing an image of the effect, named relative to the effect's folder. The image is
 * decoded when the texture is set up, so effects can be built before a GL thread exists.
 */
public class AssetTexture extends Texture {
    private final TextureDataProvider mDataProvider;
    private final String mName;

    public AssetTexture(TextureDataProvider dataProvider, String name) {
        super(false, false);
        mDataProvider = dataProvider;
        mName = name;
    }

    @Override
    public void setupGl() {
        Bitmap bitmap = null;
        try {
            InputStream in = open();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file only prints a stack trace; bitmap stays null and
            // nothing is uploaded.
            e.printStackTrace();
        }
        // decodeStream also returns null for data it cannot decode, and that case is skipped the
        // same way.
        if (bitmap != null) {
            upload(new BitmapImage(bitmap));
            bitmap.recycle();
        }
    }

    private InputStream open() throws IOException {
        // Plain concatenation, so the base folder must end with a separator: folder effects/hat/
        // and name mask.png give effects/hat/mask.png.
        String path = mDataProvider.getBaseFolder() + mName;
        if (mDataProvider.getIsAsset()) {
            return mDataProvider.getContext().getAssets().open(path);
        }
        return new FileInputStream(path);
    }
}
