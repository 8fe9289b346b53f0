/*
 * A serializable catalogue entry for one effect, read from JSON by Jackson with unknown properties
 * ignored. It holds identifiers, the asset folder and files, the image, face-count limits,
 * favourite state and version numbers. RhinoEffectFactory reads it to fill an EffectMetadata.
 * Besides the JSON-backed effect_version it keeps existing_version. setEffect_version fills
 * existing_version only while it is not yet positive, so it keeps the first version that was
 * stored.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Content implements Serializable {
    private String filter_id;
    private String title;
    private String image_url;
    private String effect_file;
    private String effect_asset_folder;
    private String thumbnail_uri;
    private int effect_version;
    private int min_faces_support;
    private int max_faces_support;
    private boolean favorite;
    private String info_message_type;
    private int existing_version;
    /**
     * Jackson maps the isNew and setNew accessors to the JSON property new.
     */
    private boolean isNew;
    private int order_in_favorites;

    public String getEffect_file() {
        return effect_file;
    }

    public void setEffect_file(String effect_file) {
        this.effect_file = effect_file;
    }

    public String getFilter_id() {
        return filter_id;
    }

    public void setFilter_id(String filter_id) {
        this.filter_id = filter_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail_uri() {
        return thumbnail_uri;
    }

    public void setThumbnail_uri(String thumbnail_uri) {
        this.thumbnail_uri = thumbnail_uri;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getEffect_asset_folder() {
        return effect_asset_folder;
    }

    public void setEffect_asset_folder(String effect_asset_folder) {
        this.effect_asset_folder = effect_asset_folder;
    }

    public int getEffect_version() {
        return effect_version;
    }

    /**
     * Example: on a fresh object, setEffect_version(3) sets both versions to 3, and a later
     * setEffect_version(5) changes only effect_version. If setExistingVersion(2) runs first,
     * setEffect_version(5) leaves existing_version at 2.
     */
    @JsonSetter
    public void setEffect_version(final int version) {
        this.effect_version = version;
        if (existing_version <= 0) {
            existing_version = this.effect_version;
        }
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

    /**
     * These accessors are named in camel case, so Jackson binds them to the property
     * existingVersion, not existing_version.
     */
    public int getExistingVersion() {
        return existing_version;
    }

    public void setExistingVersion(final int existingVersion) {
        existing_version = existingVersion;
    }

    /**
     * favorite has a setter but no getter, so Jackson can fill it from JSON but does not write it
     * out.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Jackson binds these accessors to the property orderInFavorites.
     */
    public int getOrderInFavorites() {
        return order_in_favorites;
    }

    public void setOrderInFavorites(int order_in_favorites) {
        this.order_in_favorites = order_in_favorites;
    }

    @Override
    public String toString() {
        // The output leaves out thumbnail_uri, the favourite fields, existing_version and isNew.
        return "Content{" +
                "filter_id='" + filter_id + '\'' +
                ", title='" + title + '\'' +
                ", image_url='" + image_url + '\'' +
                ", effect_file='" + effect_file + '\'' +
                ", effect_asset_folder='" + effect_asset_folder + '\'' +
                ", effect_version=" + effect_version +
                ", min_faces_support=" + min_faces_support +
                ", max_faces_support=" + max_faces_support +
                ", info_message_type='" + info_message_type + '\'' +
                '}';
    }

    public String getInfo_message_type() {
        return info_message_type;
    }

    public void setInfo_message_type(String info_message_type) {
        this.info_message_type = info_message_type;
    }
}
