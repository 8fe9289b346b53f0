package com.facebook.gl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain stand-in for the outside mesh builder.
 */
public class MeshBuilder {
    // GL_TRIANGLES until a strip is asked for.
    private int primitive = 4;
    private final Map<String, VertexAttribute> attributes = new LinkedHashMap<>();

    public MeshBuilder triangleStrip() {
        // GL_TRIANGLE_STRIP
        primitive = 5;
        return this;
    }

    public MeshBuilder addAttribute(String name, VertexAttribute attribute) {
        attributes.put(name, attribute);
        return this;
    }

    public Mesh build() {
        return new Mesh(primitive, attributes);
    }
}
