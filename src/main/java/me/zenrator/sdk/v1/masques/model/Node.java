/*
 * Holds the settings of one scene element, filled through its setters from JSON by Jackson, which
 * the class annotation tells to skip keys that have no matching property. The settings cover the
 * node's kind, mesh and texture references, 2D placement and size, blending, lighting and opacity
 * values, and optional 3D scale, offset and matrix arrays. Several numeric settings are boxed
 * Float fields so that a missing key can be told apart from an explicit zero; their getters return
 * a fixed default while the field is null. The three array setters keep an array only at its exact
 * expected length and store null for anything else.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

import me.zenrator.sdk.v1.shape.constant.RenderType;
import me.zenrator.sdk.v1.shape.face.FaceIndices;
import me.zenrator.sdk.v1.shape.face.GeometryType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Node {
    private String texture;
    private RenderType render_type;
    private String animation;

    private String name;
    private Type type;
    private FaceIndices indices;
    private boolean high_poly = false;
    private String uv;
    private String offsets;

    /**
     * Starts at 1, so a node without this key gets a factor of 1 rather than 0.
     */
    private float displace_factor = 1f;
    private String displacer_offsets;
    private String displacer;
    private boolean smooth_skin = false;

    private String image;
    private RenderType blend_mode;

    /**
     * Null until setOpacity runs; getOpacity reports 1 while it is null, so an absent key does not
     * read as 0.
     */
    private Float opacity;

    private int chin_size;

    private float x;
    private float y;
    /**
     * Both sizes stay null until set, and their getters then report 1; an explicit 0 stays 0.
     */
    private Float sizeX;
    private Float sizeY;

    private int face_index;
    private String layer;

    /**
     * Null means unset: getBrightness then returns 0.5 and getBackground_influence returns 1.
     */
    private Float brightness;
    private Float background_influence;
    private String light_image;
    private GeometryType geometry_type;
    private boolean double_sided;
    private String obj;

    /**
     * Has no initializer, so a node without this key reports a scale of 0, unlike sizeX and sizeY,
     * which default to 1.
     */
    private float scale;
    private boolean is_occluder;
    private boolean no_depth_buffer;
    /**
     * Each array is either null or exactly its expected length, 3 for scale3d and offset3d and 16
     * for transform3d, as the setters enforce.
     */
    private float[] scale3d;
    private float[] offset3d;
    private float[] transform3d;

    private boolean is_foreground;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public FaceIndices getIndices() {
        return indices;
    }

    public void setIndices(FaceIndices indices) {
        this.indices = indices;
    }

    public boolean getHigh_poly() {
        return high_poly;
    }

    public void setHigh_poly(boolean high_poly) {
        this.high_poly = high_poly;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getOffsets() {
        return offsets;
    }

    public void setOffsets(String offsets) {
        this.offsets = offsets;
    }

    public float getDisplace_factor() {
        return displace_factor;
    }

    public void setDisplace_factor(float factor) {
        displace_factor = factor;
    }

    public String getDisplacer_offsets() {
        return displacer_offsets;
    }

    public void setDisplacer_offsets(String displacer_offsets) {
        this.displacer_offsets = displacer_offsets;
    }

    public String getDisplacer() {
        return displacer;
    }

    public void setDisplacer(String displacer) {
        this.displacer = displacer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public RenderType getBlend_mode() {
        return blend_mode;
    }

    public void setBlend_mode(RenderType blend_mode) {
        this.blend_mode = blend_mode;
    }

    /**
     * Unboxes with a default: no brightness key gives 0.5, while an explicit 0 gives 0.
     */
    public float getBrightness() {
        return brightness == null ? 0.5f : brightness;
    }

    public void setBrightness(Float brightness) {
        this.brightness = brightness;
    }

    /**
     * Same pattern as getBrightness, with a default of 1.
     */
    public float getBackground_influence() {
        return background_influence == null ? 1 : background_influence;
    }

    public void setBackground_influence(Float background_influence) {
        this.background_influence = background_influence;
    }

    public GeometryType getGeometry_type() {
        return geometry_type;
    }

    public void setGeometry_type(GeometryType geometry_type) {
        this.geometry_type = geometry_type;
    }

    public final boolean getDouble_sided() {
        return double_sided;
    }

    public void setDouble_sided(boolean double_sided) {
        this.double_sided = double_sided;
    }

    public final boolean getSmooth_skin() {
        return smooth_skin;
    }

    public void setSmooth_skin(boolean smooth_skin) {
        this.smooth_skin = smooth_skin;
    }

    /**
     * Returns 1 while opacity is null; after any setOpacity call it returns the stored value.
     */
    public float getOpacity() {
        return opacity == null ? 1 : opacity;
    }

    /**
     * Takes a primitive, so after any call, even with 0, the field is never null again and the
     * default of 1 cannot come back.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

     public int getChin_size() {
        return chin_size;
    }

    public void setChin_size(int chin_size) {
        this.chin_size = chin_size;
    }

    public int getFace_index() {
        return face_index;
    }

    public void setFace_index(int face_index) {
        this.face_index = face_index;
    }

     public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Returns 1 while sizeX is null; setSizeX takes a primitive, so once set the value never falls
     * back.
     */
    public float getSizeX() {
        return sizeX == null ? 1 : sizeX;
    }

    public void setSizeX(float sizeX) {
        this.sizeX = sizeX;
    }

    public float getSizeY() {
        return sizeY == null ? 1 : sizeY;
    }

    /**
     * Unlike setSizeX this accepts a boxed Float, so passing null makes getSizeY report 1 again.
     */
    public void setSizeY(Float sizeY) {
        this.sizeY = sizeY;
    }

    public void setLight_image(String light_imagt) {
        light_image = light_imagt;
    }

    public String getLight_image() {
        return light_image;
    }

    public void setObj(String value) {
        obj = value;
    }

    public String getObj() {
        return obj;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getTexture() {
        return texture;
    }

    public void setRender_type(RenderType type) {
        render_type = type;
    }

    public RenderType getRender_type() {
        return render_type;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getAnimation() {
        return animation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setIs_occluder(boolean is_occluder) {
        this.is_occluder = is_occluder;
    }

    public boolean getIs_occluder() {
        return is_occluder;
    }

    public boolean getNo_depth_buffer() {
        return no_depth_buffer;
    }

    public void setNo_depth_buffer(boolean value) {
        no_depth_buffer = value;
    }

    /**
     * Keeps the caller's array itself, not a copy, when it has exactly 3 elements; null or any
     * other length, such as {1, 2}, clears the field to null.
     */
    public void setScale3d(float[] scale3d) {
        if (scale3d != null && scale3d.length == 3) {
            this.scale3d = scale3d;
        } else {
            this.scale3d = null;
        }
    }

    public float[] getScale3d() {
        return scale3d;
    }

    /**
     * Same rule as setScale3d: exactly 3 elements are kept by reference, anything else becomes
     * null.
     */
    public void setOffset3d(float[] offset3d) {
        if (offset3d != null && offset3d.length == 3) {
            this.offset3d = offset3d;
        } else {
            this.offset3d = null;
        }
    }

    public float[] getOffset3d() {
        return offset3d;
    }

    /**
     * Keeps the array by reference only at exactly 16 elements; a 9-element or null array leaves
     * the field null.
     */
    public void setTransform3d(float[] transform3d) {
        if (transform3d != null && transform3d.length == 16) {
            this.transform3d = transform3d;
        } else {
            this.transform3d = null;
        }
    }

    /**
     * Returns the array stored by setTransform3d; because this getter's name differs from the
     * setter's, the JSON key that fills the field is transform3d while the getter exposes it as
     * transformMatrix3d.
     */
    public float[] getTransformMatrix3d() {
        return transform3d;
    }

    public void setIs_foreground(boolean is_foreground) {
        this.is_foreground = is_foreground;
    }

    public boolean getIs_foreground() {
        return is_foreground;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getLayer() {
        return layer;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so boxed values that were never set show as null rather than the
        // defaults their getters report; arrays go through Arrays.toString so their contents
        // appear.
        return "Node{" +
                "mName='" + name + '\'' +
                ", mType=" + type +
                ", mIndices=" + indices +
                ", mHigh_poly=" + high_poly +
                ", mUv='" + uv + '\'' +
                ", mOffsets='" + offsets + '\'' +
                ", mImage='" + image + '\'' +
                ", mBlend_mode=" + blend_mode +
                ", mGeometry_type=" + geometry_type +
                ", mDouble_sided=" + double_sided +
                ", mSmooth_skin=" + smooth_skin +
                ", mDisplace_factor" + displace_factor +
                ", mOpacity=" + opacity +
                ", mChin_Size=" + chin_size +
                ", x=" + x +
                ", y=" + y +
                ", sizeX=" + sizeX +
                ", sizeY=" + sizeY +
                ", mFace_index=" + face_index +
                ", mLayer='" + layer + '\'' +
                ", mBrightness=" + brightness +
                ", mBackgroundInfluence=" + background_influence +
                ", mLightImage='" + light_image + '\'' +
                ", mObj='" + obj + '\'' +
                ", mTexture='" + texture + '\'' +
                ", mRender_type=" + render_type +
                ", mAnimation='" + animation + '\'' +
                ", mScale=" + scale +
                ", mIsOccluder=" + is_occluder +
                ", mNoDepthBuffer=" + no_depth_buffer +
                ", mScale3D=" + Arrays.toString(scale3d) +
                ", mOffset3D=" + Arrays.toString(offset3d) +
                ", mTransformMatrix3D=" + Arrays.toString(transform3d) +
                ", mIsForeground=" + is_foreground +
                '}';
    }
}
