/*
 * Groups render shapes into a tree that is itself a shape, forwarding context, face updates,
 * transforms, drawing and scene setup or teardown to each child in insertion order and recursing
 * into nested containers. Each frame, updateFaces decides which face-attached children are
 * enabled, applyTransform lets transformable children apply their extra transform, and draw
 * renders only the children left enabled.
 */
package me.zenrator.sdk.v1.shape.container;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.base.RenderShape;
import me.zenrator.sdk.v1.shape.base.SceneState;
import me.zenrator.sdk.v1.shape.base.ViewConstants;
import me.zenrator.sdk.v1.shape.face.CanAttachToFace;
import me.zenrator.sdk.v1.shape.transform.CanTransform;

public class ShapeContainer implements RenderShape {

    private Context mContext = null;
    private boolean mEnabled = true;
    /**
     * Children in draw order; addChild keeps entries distinct by equals.
     */
    private List<RenderShape> mShapes = new ArrayList<RenderShape>();

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
        for (RenderShape shape : mShapes) {
            shape.setContext(context);
        }
    }

    /**
     * Ignores a shape already present. A new child receives the container's current context, which
     * is null until setContext runs.
     */
    public void addChild(RenderShape shape) {
        if (!mShapes.contains(shape)) {
            shape.setContext(mContext);
            mShapes.add(shape);
        }
    }

    /**
     * Unlike removeChild, this leaves each dropped child's context unchanged.
     */
    public void removeChildren() {
        mShapes.clear();
    }

    public void removeChild(RenderShape shape) {
        if (mShapes.contains(shape)) {
            mShapes.remove(shape);
            shape.setContext(null);
        }
    }

    public int getChildsCount() {
        return mShapes.size();
    }

    /**
     * The index follows insertion order; an out-of-range value throws IndexOutOfBoundsException
     * from the list.
     */
    public RenderShape getChild(int i) {
        return mShapes.get(i);
    }

    /**
     * Face index -1 means unattached: the shape stays enabled and gets a null face. Otherwise the
     * index must be below the face count. With 2 faces, index 1 gets faces.get(1), while index 2
     * disables the shape until enough faces return. Children that neither nest nor attach to faces
     * are left untouched.
     */
    public void updateFaces(List<FaceData> faces) {
        final int numFaces = faces.size();
        for (RenderShape shape : mShapes) {
            if (shape instanceof ShapeContainer) {
                ((ShapeContainer)shape).updateFaces(faces);
            } else {
                if (shape instanceof CanAttachToFace) {
                    CanAttachToFace faceShape = (CanAttachToFace) shape;
                    int faceIndex = faceShape.getFaceIndex();
                    if (faceIndex == -1) {
                        shape.setIsEnabled(true);
                        faceShape.updateFace(null);
                    } else if (faceIndex < numFaces) {
                        shape.setIsEnabled(true);
                        faceShape.updateFace(faces.get(faceIndex));
                    } else {
                        shape.setIsEnabled(false);
                    }
                }
            }
        }
    }

    public void applyTransform() {
        for (RenderShape shape : mShapes) {
            if (shape instanceof ShapeContainer) {
                ((ShapeContainer)shape).applyTransform();
            } else {
                if (shape instanceof CanTransform) {
                    CanTransform transformShape = (CanTransform)shape;
                    transformShape.applyTransform();
                }
            }
        }
    }

    /**
     * A nested container's own flag is checked by its parent's loop, not here.
     */
    @Override
    public void draw(ViewConstants viewConstants) {
        for (RenderShape shape : mShapes) {
            if (shape.isEnabled()) {
                shape.draw(viewConstants);
            }
        }
    }

    /**
     * Runs for every child regardless of its enabled flag.
     */
    @Override
    public void initScene(SceneState sceneState) {
        for (RenderShape shape : mShapes) {
            shape.initScene(sceneState);
        }
    }

    @Override
    public void destroyScene() {
        for (RenderShape shape : mShapes) {
            shape.destroyScene();
        }
    }
}
