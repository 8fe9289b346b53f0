/*
 * Computes a rectangle's edges inside a parent surface, measured in the parent's pixel size
 * divided by its density. updateParentSize caches the scaled parent size and reports whether
 * anything changed. setLayoutParam and setSize give alignment, spacing, size and whether each axis
 * should fill the whole parent. The getters derive left, top, right and bottom from these values
 * on each call.
 */
package me.zenrator.sdk.v1.shape.rendershape;

public class RelativePositionHelper {
    private int mAdjustedParentWidth;
    private int mAdjustedParentHeight;
    private int mParentWidth;
    private int mParentHeight;
    private float mParentDensity;

    private int mHorizontalAlignmentType;
    private int mHorizontalSpacingPx;
    private int mVerticalAlignmentType;
    private int mVerticalSpacingPx;

    private boolean mFitHeight;
    private boolean mFitWidth;

    private int mWidth;
    private int mHeight;

    public void setLayoutParam(int horizontalAlignmentType,
                               int horizontalSpacingPx,
                               int verticalAlignmentType,
                               int verticalSpacingPx,
                               boolean fitWidth,
                               boolean fitHeight) {
        this.mHorizontalAlignmentType = horizontalAlignmentType;
        this.mHorizontalSpacingPx = horizontalSpacingPx;
        this.mVerticalAlignmentType = verticalAlignmentType;
        this.mVerticalSpacingPx = verticalSpacingPx;
        this.mFitWidth = fitWidth;
        this.mFitHeight = fitHeight;
    }

    public void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public boolean updateParentSize(int parentWidth, int parentHeight, float parentDensity) {
        // Density is compared exactly as a float; the first call reports a change unless all three
        // values are zero, the fields' initial values.
        boolean bUpdated = this.mParentWidth != parentWidth || this.mParentHeight != parentHeight || this.mParentDensity != parentDensity;
        if(bUpdated) {
            this.mParentWidth = parentWidth;
            this.mParentHeight = parentHeight;
            this.mParentDensity = parentDensity;
            // Scaled sizes truncate toward zero: a 1080 by 1920 surface at density 3 gives 360 by
            // 640.
            this.mAdjustedParentWidth = (int)((float)this.mParentWidth / this.mParentDensity);
            this.mAdjustedParentHeight = (int)((float)this.mParentHeight / this.mParentDensity);
            return true;
        } else {
            return false;
        }
    }

    public float getTop() {
        // Filling height pins the top to 0 and the bottom to the full adjusted height, ignoring
        // mHeight and spacing.
        return this.mFitHeight?0.0F:getPosition(this.mHeight, this.mAdjustedParentHeight, this.mVerticalAlignmentType, this.mVerticalSpacingPx);
    }

    public float getBottom() {
        return this.mFitHeight?(float)this.mAdjustedParentHeight:this.getTop() + (float)this.mHeight;
    }

    public float getLeft() {
        return this.mFitWidth?0.0F:(float)getPosition(this.mWidth, this.mAdjustedParentWidth, this.mHorizontalAlignmentType, this.mHorizontalSpacingPx);
    }

    public float getRight() {
        // Without fill, right is left plus mWidth, so the rectangle keeps its own width.
        return this.mFitWidth?(float)this.mAdjustedParentWidth:this.getLeft() + (float)this.mWidth;
    }

    // alignType: 0 = start, 1 = centered, 2 = end; anything else yields 0
    private static int getPosition(int width, int parentSize, int alignType, int spacing) {
        // With parent 360, width 100 and spacing 10: start gives 10; centered adds (360 - 100) / 2
        // = 130 for 140, using integer division; end gives 360 - 100 - 10 = 250.
        int outputSpacing = spacing;
        switch(alignType) {
            case 0:
                break;
            case 1:
                outputSpacing += (parentSize - width) / 2;
                break;
            case 2:
                outputSpacing = parentSize - width - spacing;
                break;
            default:
                outputSpacing = 0;
        }

        return outputSpacing;
    }

    public float getAdjustedParentWidth() {
        return (float)this.mAdjustedParentWidth;
    }

    public float getAdjustedParentHeight() {
        return (float)this.mAdjustedParentHeight;
    }

    public RelativePositionHelper() {
    }
}
