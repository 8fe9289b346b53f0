/*
 * Reads an OBJ mesh from app assets into a RenderData holding position, texture-coordinate and
 * index buffers. parse makes one pass: v and vt lines fill lookup lists, and each face corner
 * string becomes a vertex the first time it appears and is reused after that. Faces are split into
 * triangle fans. At the end the lists are packed into flat arrays and copied into the mesh
 * buffers. Other line types, such as normals, are ignored.
 */
package me.zenrator.sdk.v1.gl.mesh;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.IndexAttribute;
import me.zenrator.sdk.v1.gl.render.PositionAttribute;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.RenderData;
import me.zenrator.sdk.v1.gl.render.TexCoordAttribute;
import me.zenrator.sdk.v1.gl.render.VertexLayout;

/**
 * Loads a Wavefront OBJ mesh from the app's assets: positions (v), texture coordinates (vt) and
 * faces (f), with polygons split into triangle fans. Each distinct position/texture pair becomes
 * one vertex.
 */
public class MeshLoader2 {
    private final String mAssetName;
    private final boolean mFlipV;

    /**
     * @param flipV Whether to turn texture coordinates upside down (v becomes 1 - v), for images
     *     stored top row first
     */
    public MeshLoader2(String assetName, boolean flipV) {
        mAssetName = assetName;
        mFlipV = flipV;
    }

    public RenderData load(Context context, RenderConfig config) {
        try {
            // The stream is closed in finally even when parsing throws. IOExceptions from opening
            // or reading become IllegalStateException naming the asset, while number or index
            // errors from bad lines pass through unchanged.
            InputStream in = context.getAssets().open(mAssetName);
            try {
                return parse(in, config);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load mesh " + mAssetName, e);
        }
    }

    RenderData parse(InputStream in, RenderConfig config) throws IOException {
        List<float[]> positions = new ArrayList<float[]>();
        List<float[]> texCoords = new ArrayList<float[]>();
        // Keyed by the corner text exactly as written, such as 3/5. The same position with another
        // texture coordinate becomes a new vertex, and 3/5 and 3/5/1 count as different keys.
        Map<String, Integer> vertexIds = new HashMap<String, Integer>();
        List<float[]> vertexPositions = new ArrayList<float[]>();
        List<float[]> vertexTexCoords = new ArrayList<float[]>();
        List<Integer> indices = new ArrayList<Integer>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            // Trimming first avoids a leading empty part; an empty line splits to one empty
            // string, matches no keyword and is skipped.
            String[] parts = line.trim().split("\\s+");
            if (parts[0].equals("v")) {
                // Only the first three numbers are read; a v line with fewer throws
                // ArrayIndexOutOfBoundsException.
                positions.add(new float[] {
                        Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
            } else if (parts[0].equals("vt")) {
                // With flipV, v = 0.25 is stored as 0.75.
                float v = Float.parseFloat(parts[2]);
                texCoords.add(new float[] {Float.parseFloat(parts[1]), mFlipV ? 1.0f - v : v});
            } else if (parts[0].equals("f")) {
                // One slot per corner; a face with fewer than three corners fills slots but adds
                // no triangles.
                int[] corners = new int[parts.length - 1];
                for (int i = 1; i < parts.length; i++) {
                    Integer id = vertexIds.get(parts[i]);
                    if (id == null) {
                        String[] refs = parts[i].split("/");
                        // New vertices are numbered in order of first use, from 0.
                        id = vertexPositions.size();
                        // resolve works against the positions read so far, so a face must come
                        // after the v lines it refers to.
                        vertexPositions.add(positions.get(resolve(refs[0], positions.size())));
                        // A corner with no texture index, such as 4 or 4//2, gets texture
                        // coordinate (0, 0).
                        vertexTexCoords.add(refs.length > 1 && !refs[1].isEmpty()
                                ? texCoords.get(resolve(refs[1], texCoords.size()))
                                : new float[2]);
                        vertexIds.put(parts[i], id);
                    }
                    corners[i - 1] = id;
                }
                // A fan around the first corner: a quad a b c d gives triangles a b c and a c d.
                for (int i = 2; i < corners.length; i++) {
                    indices.add(corners[0]);
                    indices.add(corners[i - 1]);
                    indices.add(corners[i]);
                }
            }
        }

        int vertexCount = vertexPositions.size();
        float[] positionData = new float[vertexCount * 3];
        float[] texCoordData = new float[vertexCount * 2];
        for (int i = 0; i < vertexCount; i++) {
            System.arraycopy(vertexPositions.get(i), 0, positionData, i * 3, 3);
            System.arraycopy(vertexTexCoords.get(i), 0, texCoordData, i * 2, 2);
        }
        // shortValue keeps the low 16 bits, so vertex numbers up to 65535 keep their bit pattern
        // and larger ones wrap.
        short[] indexData = new short[indices.size()];
        for (int i = 0; i < indexData.length; i++) {
            indexData[i] = indices.get(i).shortValue();
        }

        // Position plus texture set 0 in the vertex layout, indices in their own layout, and the
        // config's usage hint; the getters below return the buffers these layouts create.
        RenderData data = new RenderData(
                new VertexLayout().add(new PositionAttribute()).add(new TexCoordAttribute()),
                new VertexLayout().add(new IndexAttribute()),
                config.getBufferUsage());
        data.setVertexCount(vertexCount);
        data.setIndexCount(indexData.length);
        // Counts are in vertices; MeshVertices multiplies them by the component count, 3 for
        // positions and 2 for texture coordinates.
        data.getPositions().setData(AttributeType.Position, positionData, vertexCount);
        data.getTexCoords0().setData(AttributeType.TexCoords0, texCoordData, vertexCount);
        data.getIndices().setIndices(AttributeType.Index, indexData, indexData.length);
        return data;
    }

    /** OBJ indices start at 1; negative ones count back from the end. */
    private static int resolve(String ref, int count) {
        int index = Integer.parseInt(ref);
        // With count 10: 3 gives 2, -1 gives 9 and -10 gives 0. A 0 gives -1, which fails at the
        // list lookup.
        return index < 0 ? count + index : index - 1;
    }
}
