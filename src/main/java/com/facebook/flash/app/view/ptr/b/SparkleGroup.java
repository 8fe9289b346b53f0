/*
 * Three sparkles whose first showing starts 200, 1200 and 2200 ms after reset.
 */
package com.facebook.flash.app.view.ptr.b;

public final class SparkleGroup extends LayerGroup {

    public SparkleGroup() {
        super(new SparkleLayer(200),
                new SparkleLayer(1200),
                new SparkleLayer(2200));
    }
}
