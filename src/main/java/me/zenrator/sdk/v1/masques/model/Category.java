/*
 * A serializable catalogue category bound from JSON by Jackson, with unknown properties ignored.
 * It holds an id, a title, display colour strings, an image URL, an order number and its list of
 * Content entries. Equality and hashing use only the title. Two categories with the same title but
 * different ids or contents are therefore equal, and only one of them is kept in a hash set.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category implements Serializable {

    private String id;
    private String title;
    private List<Content> contents;
    private int order_number;
    private String image_url;
    private String background_color;
    private String font_color;

    /**
     * Jackson's default naming lower-cases the leading capitals of getID and setID, so these bind
     * the JSON key id.
     */
    public String getID() {
        return id;
    }

    public void setID(String ID) {
        this.id = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public int getOrder_number() {
        return order_number;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    @Override
    public String toString() {
        // The id is labelled section_id here. The output leaves out the image, colours and order
        // number.
        return "Category{" +
                "section_id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", contents=" + contents +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category that = (Category) o;

        // Two null titles count as equal, and a null title never equals a non-null one.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // This matches equals: categories with equal titles get the same hash, and a null title
        // hashes to 0.
        return title != null ? title.hashCode() : 0;
    }
}
