/*
 * Describes the contents of one effect as read from JSON by Jackson, with unknown keys ignored. It
 * holds a format number, a name, a Metadata block, lists of Uv, Offsets, Image and Script entries,
 * a Scene, face-count limits and an info message type. Every field is set only through its setter,
 * and none is derived from another.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Effect {
    /**
     * A missing format key leaves this at 0.
     */
    private int format;
    private String name;
    private Metadata metadata;
    /**
     * Each list stays null when its key is missing from the JSON; it is not replaced by an empty
     * list.
     */
    private List<Uv> uvs;
    private List<Offsets> offsets;
    private List<Image> images;
    private List<Script> scripts;
    private Scene scene;
    /**
     * Missing face-count keys leave both limits at 0.
     */
    private int min_faces_support;
    private int max_faces_support;
    private String info_message_type;

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Uv> getUvs() {
        return uvs;
    }

    public void setUvs(List<Uv> uvs) {
        this.uvs = uvs;
    }

    public List<Offsets> getOffsets() {
        return offsets;
    }

    public void setOffsets(List<Offsets> offsets) {
        this.offsets = offsets;
    }

    public List<Script> getScripts() {
        return scripts;
    }

    public void setScripts(List<Script> scripts) {
        this.scripts = scripts;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin_faces_support() {
        return min_faces_support;
    }

    public void setMin_faces_support(int min_faces_support) {
        this.min_faces_support = min_faces_support;
    }

    public int getMax_faces_support() {
        return max_faces_support;
    }

    public void setMax_faces_support(int max_faces_support) {
        this.max_faces_support = max_faces_support;
    }

    public String getInfo_message_type() {
        return info_message_type;
    }

    public void setInfo_message_type(String info_message_type) {
        this.info_message_type = info_message_type;
    }

    @Override
    public String toString() {
        // Most labels carry an m prefix, while uvs and offsets do not. The output leaves out
        // info_message_type.
        return "Effect{" +
                "mFormat=" + format +
                ", mName='" + name + '\'' +
                ", mMetadata=" + metadata +
                ", uvs=" + uvs +
                ", offsets=" + offsets +
                ", mImages=" + images +
                ", mScripts=" + scripts +
                ", mScene=" + scene +
                ", mMin_faces_support=" + min_faces_support +
                ", mMax_faces_support=" + max_faces_support +
                '}';
    }
}
