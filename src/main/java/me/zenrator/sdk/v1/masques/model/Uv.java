/*
 * A named array of u, v pairs read from JSON; unknown JSON fields are skipped, and toString prints
 * the name and the data.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

/**
 * A named set of texture coordinates for a face mesh: u, v per vertex.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Uv extends Offsets {

    @Override
    public String toString() {
        return "Uv{" +
                "name='" + getName() + '\'' +
                ", data=" + Arrays.toString(getData()) +
                '}';
    }
}
