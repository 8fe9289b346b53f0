/*
 * App bar for the friends screen. Its background comes from MainToolbar, built from the same
 * context and XML attributes, and is set once in the constructor.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.facebook.flash.app.view.navigation.MainToolbar;

public class FriendsAppBarLayout extends AppBarLayout {
    public FriendsAppBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackground(MainToolbar.createBackground(context, attributeSet));
    }
}
