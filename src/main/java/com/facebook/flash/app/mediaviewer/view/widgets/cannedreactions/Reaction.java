/*
 * Base for list items; type() picks the view type and listener, 0 for image and 1 for text.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

public abstract class Reaction {

  public abstract int type();
}
