package com.facebook.gl;

import java.util.Map;

/**
 * A plain stand-in for the outside mesh: named attributes drawn as one primitive type.
 */
public class Mesh {
    public final int primitive;
    public final Map<String, VertexAttribute> attributes;

    Mesh(int primitive, Map<String, VertexAttribute> attributes) {
        this.primitive = primitive;
        this.attributes = attributes;
    }
}
