/*
 * Generates a fixed set of random grayscale textures and hands one out at random, reusing the
 * vertex and fragment source inherited from TextureShader. setupGl fills every slot of patterns
 * with a new 128x128 noise texture, getRandomPattern picks one slot, and releaseGl frees and
 * clears every slot. setupGl must run first: before it the slots are null, so getRandomPattern
 * returns null and releaseGl cannot release them.
 */
package me.zenrator.sdk.v1.shape.shaders;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import me.zenrator.sdk.v1.render.texture.BitmapImage;
import me.zenrator.sdk.v1.render.texture.Texture;

public class NoiseTextureShader extends TextureShader {
    public Texture[] patterns;

    public NoiseTextureShader() {
        patterns = new Texture[6];
    }

    protected final String mFragmentShaderCodeNoise_base = "precision mediump float;" +
            "varying vec2 v_TexCoordinate;" +
            "uniform float u_Alpha; " +
            "uniform float u_Time; " +
            "void main() {" +
            "float noise = 0.15 * fract(sin(dot(v_TexCoordinate.xy + vec2(u_Time, u_Time),vec2(12.9898,78.233))) * 43758.5453);" +
            "float x = dot(v_TexCoordinate.xy + vec2(u_Time, u_Time),vec2(12.9898,78.233)); \n" +
            "gl_FragColor = vec4(noise, noise, noise, 1.0); \n" +
            "} \n";

    private void randomize(Bitmap bitmap, int w, int h) {
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                // Math.random is in [0,1), so the rounded value lies in 0..255 and serves as a
                // gray level, not as transparency.
                int alpha = (int) Math.round(255 * Math.random());
                // The same value goes into red, green and blue with full alpha, so 128 becomes
                // 0xff808080.
                bitmap.setPixel(x, y, 0xff000000 | (alpha << 16) | (alpha << 8) | (alpha));
            }
    }


    public Texture getRandomPattern() {
        // With six slots, rounding 6 times a value in [0,1) gives 0..6, and 6 is pulled back to 5
        // by the check below.
        int index = (int) Math.round(patterns.length * Math.random());
        if (index >= patterns.length) {
            index = patterns.length - 1;
        }
        return patterns[index];
    }

    @Override
    public void setupGl() {
        for (int i = 0; i < patterns.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
            bitmap.setHasAlpha(false);
            Texture texture = new Texture(false, false);
            randomize(bitmap, 128, 128);
            texture.upload(new BitmapImage(bitmap));
            // GL_REPEAT tiles the noise when texture coordinates leave the 0..1 range.
            texture.setWrapMode(GLES20.GL_REPEAT, GLES20.GL_REPEAT);
            patterns[i] = texture;
            bitmap.recycle();
        }
    }

    @Override
    public void releaseGl() {
        for (int i = 0; i < patterns.length; i++) {
            patterns[i].release();
            patterns[i] = null;
        }
    }
}
