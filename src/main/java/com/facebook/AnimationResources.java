/*
 * Three animation resource ids, consecutive from 2130968576 and declared in name order.
 */
package com.facebook;

/**
 * Anim resource ids, pinned in res/values/public.xml.
 */
public final class AnimationResources {
    public static final int fade_out = 2130968576;
    public static final int slide_in_from_bottom = 2130968577;
    public static final int slide_out_from_top = 2130968578;
}
