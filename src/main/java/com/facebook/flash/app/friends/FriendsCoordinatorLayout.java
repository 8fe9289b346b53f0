/*
 * CoordinatorLayout that always reports it can scroll vertically; its three constructors only pass
 * their arguments through to the parent.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class FriendsCoordinatorLayout extends CoordinatorLayout {
    public FriendsCoordinatorLayout(Context context) {
        super(context);
    }

    public FriendsCoordinatorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FriendsCoordinatorLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Returns true for either direction, so any caller asking whether it can scroll gets yes, even
     * at the top or the bottom.
     */
    @Override
    public boolean canScrollVertically(int i) {
        return true;
    }
}
