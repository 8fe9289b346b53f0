/*
 * Textured quad spanning -1 to 1 on x and y with two texture coordinate sets, drawn as two indexed
 * triangles. Subclasses can replace the first texture set or the positions through the protected
 * setters.
 */
package me.zenrator.sdk.v1.shape.rendershape;

import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.PositionAttribute;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.TexCoordAttribute;
import me.zenrator.sdk.v1.gl.render.VertexLayout;

public class Square extends BaseRenderShape {
    private static final String TAG = "Square";

    public Square(RenderConfig config) {
        super(config);
        float[] textureCoords = new float[]{1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F};
        // mRenderData exists here because initVertexLayout adds three attributes during
        // super(config).
        this.mRenderData.setVertexCount(4);
        this.mRenderData.setIndexCount(6);
        this.mRenderData.getPositions().setData(AttributeType.Position, new float[]{1.0F, -1.0F, 0.0F, 1.0F, 1.0F, 0.0F, -1.0F, 1.0F, 0.0F, -1.0F, -1.0F, 0.0F}, 4);
        this.mRenderData.getTexCoords0().setData(AttributeType.TexCoords0, textureCoords, 4);
        // Both texture sets start with the same coordinates; setTextureCoords later changes only
        // the first.
        this.mRenderData.getTexCoords1().setData(AttributeType.TexCoords1, textureCoords, 4);
        short[] indicesData = new short[]{0, 1, 2, 2, 3, 0};
        this.mRenderData.getIndices().setIndices(AttributeType.Index, indicesData, indicesData.length);
    }

    @Override
    public void initVertexLayout(VertexLayout outVertexLayout) {
        outVertexLayout.add(new PositionAttribute());
        outVertexLayout.add(new TexCoordAttribute());
        outVertexLayout.add(new TexCoordAttribute(1));
    }

    protected void setTextureCoords(float[] data) {
        // Expects four vertices: two floats each for texture coordinates, three each for
        // positions.
        this.mRenderData.getTexCoords0().setData(AttributeType.TexCoords0, data, 4);
    }

    protected void setPositionCoords(float[] data) {
        this.mRenderData.getPositions().setData(AttributeType.Position, data, 4);
    }


}
