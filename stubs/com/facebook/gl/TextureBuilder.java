package com.facebook.gl;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain stand-in for the outside texture builder: records target, parameters and content.
 */
public class TextureBuilder {
    private int target = 3553;
    private Bitmap bitmap;
    private final Map<Integer, Integer> parameters = new HashMap<>();

    public TextureBuilder setTarget(int target) {
        this.target = target;
        return this;
    }

    public TextureBuilder setParameter(int name, int value) {
        parameters.put(name, value);
        return this;
    }

    public TextureBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public Texture build() {
        return new Texture(target, bitmap);
    }
}
