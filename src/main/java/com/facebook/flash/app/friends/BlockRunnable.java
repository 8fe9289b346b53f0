/*
 * Callback handed to the block dialog. When run, it removes the parent listener's friend from the
 * parent listener's section.
 */
package com.facebook.flash.app.friends;

final class BlockRunnable implements Runnable {
        /* fields */
            final BlockMenuListener parent;

        /* constructors */
            BlockRunnable (final BlockMenuListener parent) {
                this.parent = parent;
            }

        /* resolved methods */
            @Override 
            public final void run () {
                this.parent.blockList.removeItem (parent.friend);
            }
}
