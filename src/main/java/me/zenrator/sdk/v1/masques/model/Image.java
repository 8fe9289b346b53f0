/*
 * An image entry bound from JSON, with unknown keys ignored. It holds a name, a path and wrap and
 * filter mode strings. The modes are kept as raw text and are not checked against any set of
 * values here.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Image {

    private String name;
    private String path;
    /**
     * Each mode keeps whatever string the JSON supplied, or null when the key is missing.
     */
    private String wrap_mode;
    private String filter_mode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getWrap_mode() {
        return wrap_mode;
    }

    public void setWrap_mode(String wrap_mode) {
        this.wrap_mode = wrap_mode;
    }

    public String getFilter_mode() {
        return filter_mode;
    }

    public void setFilter_mode(String filter_mode) {
        this.filter_mode = filter_mode;
    }

    @Override
    public String toString() {
        return "Image{" +
                "mName='" + name + '\'' +
                ", mPath='" + path + '\'' +
                ", mWrap_mode='" + wrap_mode + '\'' +
                ", mFilter_mode='" + filter_mode + '\'' +
                '}';
    }
}
