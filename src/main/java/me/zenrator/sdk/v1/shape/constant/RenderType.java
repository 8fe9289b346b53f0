/*
 * Lists the render modes, each tied to a lowercase text key that toString returns and Jackson
 * writes through @JsonValue. Some keys differ from the constant name, as Blend_Mask maps to
 * "mask".
 */
package me.zenrator.sdk.v1.shape.constant;

import com.fasterxml.jackson.annotation.JsonValue;

public enum RenderType {

    Normal("normal"),
    Color("color"),
    Grayscale("grayscale"),
    Desaturate("desaturate"),
    AddNoise("add_noise"),
    AlphaTest("alpha_test"),
    Additive("additive"),
    Multiply("multiply"),
    Blinn("blinn"),
    Blend_Mask("mask"),
    Blend_SoftLight("softlight"),
    Blend_Paint("paint"),
    Blend_Oldify("oldify"),
    NightVision("nightvision");

    private final String text;

    RenderType(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        return text;
    }

    @JsonValue
    public final String getText() {
        return text;
    }
}
