/*
 * Builds a textured rectangle from a position and a size, and draws it with the projection and
 * view matrices set to identity. setPosition and setSize store their values and rebuild the
 * corners through updateVertices, which maps each corner with CoordinateMapper.lerp and then
 * passes positions and texture coordinates to the Square base. updateFrame saves the shared
 * ViewConstants matrices before replacing them, and endFrame restores them, so each frame must run
 * the two as a pair.
 */
package me.zenrator.sdk.v1.shape.rendershape;

import android.opengl.Matrix;

import me.zenrator.sdk.v1.math.CoordinateMapper;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.shape.base.ViewConstants;

public class TextureSquare extends Square {
    private float mX = 0f;
    private float mY = 0f;
    private float mSizeX = 1f;
    private float mSizeY = 1f;

    private float[] mMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] mCameraMatrix = new float[16];

    /**
     * The constructor builds no vertices: corners exist only after the first setPosition or
     * setSize call, which uses the defaults of 0 and 1 for the other pair.
     */
    public TextureSquare(RenderConfig config) {
        super(config);

        Matrix.setIdentityM(mMatrix, 0 /*offset*/);
    }

    /**
     * Works in place on packed x,y,z triples. The lerp endpoints for y are the reverse of those
     * for x, so y is mirrored relative to x.
     */
    private void convertVertices(float[] vertices) {
        for (int i = 0; i < vertices.length/3; ++i) {
            vertices[i*3 + 0] = CoordinateMapper.lerp(vertices[i*3 + 0], -1f, 1f);
            vertices[i*3 + 1] = CoordinateMapper.lerp(vertices[i*3 + 1], 1f, -1f);
            vertices[i*3 + 2] = vertices[i*3 + 2];
        }
    }

    /**
     * Corners run from (x+w, y+h) to (x+w, y) to (x, y) to (x, y+h). For example, position (0.25,
     * 0.5) with the default size gives x values 0.25 and 1.25 before conversion.
     */
    private void updateVertices() {
        float[] vertices = new float[] {
                mX + mSizeX, mY + mSizeY, 0.0f,
                mX + mSizeX, mY, 0.0f,
                mX, mY, 0.0f,
                mX, mY + mSizeY, 0.0f};

        convertVertices(vertices);

        setPositionCoords(vertices);

        // Each corner gets the texture coordinate that matches its offset: the corner with the
        // larger x and larger y gets (1,1), and the plain (mX, mY) corner gets (0,0).
        float[] texCoords = new float[] {
                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 0.0f,
                0.0f, 1.0f
        };

        setTextureCoords(texCoords);
    }

    public void setPosition(float x, float y) {
        mX = x;
        mY = y;

        updateVertices();
    }

    public float getPositionX() {
        return mX;
    }

    public float getPositionY() {
        return mY;
    }

    public void setSize(float sizeX, float sizeY) {
        mSizeX = sizeX;
        mSizeY = sizeY;

        updateVertices();
    }

    /**
     * This runs only when the base frame update succeeds. The two view matrices and the model
     * transform become identity, so no transform changes the converted corner positions.
     */
    @Override
    public boolean updateFrame(ViewConstants constants) {
        boolean result = super.updateFrame(constants);
        if (result) {
            constants.pushMatrices();

            Matrix.setIdentityM(constants.projectionMatrix(),0);
            Matrix.setIdentityM(constants.viewMatrix(),0);

            mModelTransform.set(mMatrix);
        }
        return result;
    }

    /**
     * popMatrices restores what updateFrame pushed, and it must come before the base endFrame.
     */
    @Override
    public void endFrame(ViewConstants constants) {
        constants.popMatrices();
        super.endFrame(constants);
    }
}
