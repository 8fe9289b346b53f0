package me.zenrator.sdk.v1.javascript.rhino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import me.zenrator.sdk.v1.effect.MaskEffect;
import me.zenrator.sdk.v1.javascript.base.JSMaskSingleton;
import me.zenrator.sdk.v1.javascript.impl.DefaultEffectScript;
import me.zenrator.sdk.v1.shape.rendershape.TextureSquare;
import me.zenrator.sdk.v1.tracking.face.FaceData;

import org.junit.Test;

/**
 * Runs the mask in the test resources (effect.json and main.js) through RhinoEffectFactory: the
 * script makes a shape when loaded, pins it to a face point when the scene starts, and reacts to
 * an open mouth when a face is drawn.
 */
public class RhinoEffectFactoryTest {

  @Test
  public void maskScriptRunsThroughRhino() throws Exception {
    File folder = new File(getClass().getResource("mask/effect.json").toURI()).getParentFile();
    MaskEffect effect = RhinoEffectFactory.newAssetEffect(
        null, folder.getPath() + "/", "effect.json", false);

    // Loading ran the script's init, which made the star.
    DefaultEffectScript script = (DefaultEffectScript) JSMaskSingleton.getInstance().getCurrentMask();
    assertTrue(script.jsGetObjectById("star") instanceof TextureSquare);

    effect.initScene();
    FaceData face = new FaceData();
    face.timestamp = 1;
    face.landmarks = new float[68 * 3];
    face.landmarks2D = new float[68 * 2];
    face.landmarks2D[30 * 2] = 240;
    face.landmarks2D[30 * 2 + 1] = 320;
    // Lips 62 and 66 one unit apart, corners 60 and 64 one unit apart: the mouth is open.
    face.landmarks[66 * 3 + 1] = 1;
    face.landmarks[64 * 3] = 1;
    effect.onEnterFrame(1 / 30f);
    effect.drawFaces(Collections.singletonList(face));

    TextureSquare star = (TextureSquare) script.jsGetObjectById("star");
    assertEquals(0.5f, star.getPositionX(), 1e-6f);
    assertEquals(0.5f, star.getPositionY(), 1e-6f);
    assertNotNull(script.jsGetObjectById("bubble"));

    effect.destroyScene();
    assertNull(script.jsGetObjectById("star"));
  }
}
