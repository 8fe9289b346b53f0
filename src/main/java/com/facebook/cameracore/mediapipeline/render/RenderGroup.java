/*
 * Groups a list of video outputs with the effects rendered for them and an optional time budget in
 * milliseconds. RenderManager attaches the group's outputs and effects when the group is added. It
 * draws the group each frame, using the budget to decide whether a timed group still gets a turn.
 * The output and effect lists are returned live, so changes made through them are seen by the
 * manager.
 */
package com.facebook.cameracore.mediapipeline.render;

import java.util.ArrayList;
import java.util.List;
import com.google.common.base.Preconditions;

public final class RenderGroup {
    private List<VideoOutput> videoOutputs = new ArrayList<>();
    private List<RenderEffect> effects = new ArrayList<>();
    /**
     * Long.MAX_VALUE means no budget; only a group with another value counts as timed.
     */
    private long budgetMillis;

    public RenderGroup() {
        budgetMillis = Long.MAX_VALUE;
    }

    public final boolean hasVideoOutputs() {
        return videoOutputs != null && !videoOutputs.isEmpty();
    }

    /**
     * Stops at the first active effect; an empty effect list gives false.
     */
    public final boolean hasActiveEffects() {
        boolean found = false;
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).isActive()) {
                found = true;
                break;
            }
        }
        return found;
    }

    public final boolean hasTimeBudget() {
        return budgetMillis != Long.MAX_VALUE;
    }

    public final long getBudgetMillis() {
        return budgetMillis;
    }

    /**
     * Returns the live list, not a copy; RenderManager walks it while drawing.
     */
    public final List<VideoOutput> getVideoOutputs() {
        return videoOutputs;
    }

    public final void addVideoOutputs(List<VideoOutput> videoOutputs) {
        Preconditions.checkArgument(videoOutputs != null);
        // Appends each output in order without checking for duplicates; a null list fails the
        // precondition.
        for (VideoOutput output : videoOutputs) {
            this.videoOutputs.add(output);
        }
    }

    public final void removeVideoOutputs(List<VideoOutput> videoOutputs) {
        Preconditions.checkArgument(videoOutputs != null);
        // removeAll drops every occurrence of each listed output.
        this.videoOutputs.removeAll(videoOutputs);
    }

    public final List<RenderEffect> getEffects() {
        return effects;
    }

    /**
     * Copies the given effects into the group's own list, so later changes to the caller's list
     * have no effect; null leaves the group with no effects.
     */
    public final void setEffects(List<RenderEffect> effects) {
        this.effects.clear();
        if (effects != null) {
            this.effects.addAll(effects);
        }
    }
}
