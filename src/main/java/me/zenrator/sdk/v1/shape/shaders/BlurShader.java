/*
 * Builds the GLSL fragments shared by blur shaders from two settings fixed at construction: a
 * direction and a blur size in pixels. Subclasses join getBlurConstants, getBlurStep and their own
 * source, so the constants have to be emitted before the step line that reads them.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class BlurShader extends TextureShader {

    /**
     * Represents the blur direction of the shader.
     */
    public enum Direction {
        Horizontal,
        Vertical;
    };

    protected Direction mDirection;

    protected int mBlurSize;

    protected String getBlurConstants() {
        return getBlurDirection(mDirection) +
               getHalfBlurSize();
    }

    /**
     * This switches on mDirection, not the argument. It emits a unit vector along the blur axis,
     * and a null direction throws when the switch runs.
     */
    protected String getBlurDirection(Direction direction) {
        String s = "";

        switch (mDirection) {
            case Horizontal:
                s = "const vec2 c_BlurDirection = vec2(1.0, 0.0);\n";
                break;
            case Vertical:
                s = "const vec2 c_BlurDirection = vec2(0.0, 1.0);\n";
                break;
        }
        return s;
    }

    /**
     * The subtraction and division happen in integer math before the cast. Size 9 gives "4.0",
     * size 8 gives "3.0", and size 1 gives "0.0".
     */
    protected String getHalfBlurSize() {
        return "const float numBlurPixelsPerSide = " + (float)((mBlurSize - 1) / 2) + ";\n";
    }

    /**
     * This needs u_BlurSize declared as a uniform and c_BlurDirection emitted earlier in the same
     * shader. It zeroes the step on the axis that is not blurred.
     */
    protected String getBlurStep() {
        return "vec2 blurStep = vec2(u_BlurSize.x * c_BlurDirection.x, u_BlurSize.y * c_BlurDirection.y);\n";
    }

    /**
     * Creates a blur shader.
     * @param direction blur direction
     * @param blurSize blur size in pixels
     */
    public BlurShader(Direction direction, int blurSize){
        mDirection = direction;
        mBlurSize = blurSize;
    }
}
