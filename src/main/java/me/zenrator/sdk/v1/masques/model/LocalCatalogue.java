/*
 * The root of a local catalogue bound from JSON by Jackson, with unknown keys ignored. It holds a
 * format number and the list of Content entries; the list stays null when its key is missing.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalCatalogue {
    private int format;
    private List<Content> contents;

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        return "LocalCatalogue{" +
                "format=" + format +
                ", contents=" + contents +
                '}';
    }
}
