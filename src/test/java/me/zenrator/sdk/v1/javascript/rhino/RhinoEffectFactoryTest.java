/*
 * Loads shipped masks through RhinoEffectFactory.newAssetEffect after extracting their archives
 * into the downloads dir. It then drives them as a frame loop does: initScene once, onEnterFrame
 * and drawFaces for each frame, and destroyScene at the end. A script's objects are reached
 * through the script that JSMaskSingleton reports as current after the load. The star test feeds
 * two faces and checks that only the first moves the star, then checks a FadeAnimationScript on
 * its own. The halo test moves one face and checks both placement and fade progress after set
 * numbers of frames.
 */
package me.zenrator.sdk.v1.javascript.rhino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.flash.common.FileExtractor;
import com.facebook.flash.common.FileStorage;

import java.util.ArrayList;
import java.util.List;

import me.zenrator.sdk.v1.effect.MaskEffect;
import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.javascript.base.JSMaskSingleton;
import me.zenrator.sdk.v1.javascript.impl.DefaultEffectScript;
import me.zenrator.sdk.v1.shape.animation.FadeAnimationScript;
import me.zenrator.sdk.v1.shape.rendershape.TextureSquare;
import me.zenrator.sdk.v1.tracking.face.FaceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the README's example on the star mask the app ships (src/main/assets): the script makes a
 * shape when loaded, pins it to a face point when the scene starts, and reacts to an open mouth
 * when a face is drawn. Then a fade of 500 ms is checked halfway. The halo mask, which follows its
 * face point and fades in frame by frame, runs the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class RhinoEffectFactoryTest {

  @Test
  public void readmeExampleRunsAShippedMask() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    List<FaceData> trackedFaces = new ArrayList<FaceData>();
    // The two faces differ only in landmark 30's x, 240 for the first and 480 for the second, so
    // the star's position shows which face it followed.
    for (int i = 0; i < 2; i++) {
      FaceData face = new FaceData();
      face.timestamp = 1;
      // Each face has 68 landmarks, three floats each in landmarks and two each in landmarks2D;
      // all values but the ones set here stay zero.
      face.landmarks = new float[68 * 3];
      face.landmarks2D = new float[68 * 2];
      face.landmarks2D[30 * 2] = 240 * (i + 1);
      face.landmarks2D[30 * 2 + 1] = 320;
      // Lips 62 and 66 one unit apart, corners 60 and 64 one unit apart: the mouth is open.
      face.landmarks[66 * 3 + 1] = 1;
      face.landmarks[64 * 3] = 1;
      trackedFaces.add(face);
    }

    // The README's example, with checks between its lines.
    String folder = FileStorage.joinPath(FileStorage.getDownloadsDir(), "masks/default/star");
    FileExtractor.extract("masks/default/star/star.arfx", folder);
    MaskEffect effect = RhinoEffectFactory.newAssetEffect(context, folder + "/", "effect.json", false);
    // Loading ran the script's init, which made the star.
    DefaultEffectScript script = (DefaultEffectScript) JSMaskSingleton.getInstance().getCurrentMask();
    assertTrue(script.jsGetObjectById("star") instanceof TextureSquare);
    TextureSquare star = (TextureSquare) script.jsGetObjectById("star");
    effect.initScene();                 // the script's initScene()
    for (int frame = 0; frame < 3; frame++) {
      effect.onEnterFrame(1 / 30f);   // onEnterFrame(dt)
      effect.drawFaces(trackedFaces); // updateFace() for each FaceData, up to max_faces_support
    }
    // The star follows the first face only: the mask takes one.
    assertEquals(0.5f, star.getPositionX(), 1e-6f);
    assertEquals(0.5f, star.getPositionY(), 1e-6f);
    assertNotNull(script.jsGetObjectById("bubble"));
    effect.destroyScene();
    // After destroyScene the script no longer finds the star by id, but the star object itself is
    // still used for the fade below.
    assertNull(script.jsGetObjectById("star"));

    // A fade of 500 ms stands at half its opacity after 250 ms.
    final float[] opacity = new float[1];
    // The material only records the last opacity set, which is how the fade's progress is read.
    star.setMaterial(new Material() {
      @Override
      public void setOpacity(float value) {
        opacity[0] = value;
      }
    });
    FadeAnimationScript fade = new FadeAnimationScript(star, "halo");
    // Going by the check that halfway gives 0.5, this runs 500 ms from opacity 0 to 1.
    fade.setDurationAndOpacity(500, 0, 1);
    long start = System.nanoTime();
    fade.start();
    // start is read just before fade.start, so this update lands at 250 ms after the fade began or
    // slightly less; the 0.01 tolerance, 5 ms of the 500, covers that gap.
    fade.onAnimationUpdate(start + 250000000L, trackedFaces.get(0));
    assertEquals(0.5f, opacity[0], 0.01f);
  }

  @Test
  public void haloFollowsItsFacePointAndFadesIn() throws Exception {
    FaceData face = new FaceData();
    face.timestamp = 1;
    face.landmarks = new float[68 * 3];
    face.landmarks2D = new float[68 * 2];
    // Only landmark 24 is set, at (300, 100), and the halo follows that point alone.
    face.landmarks2D[24 * 2] = 300;
    face.landmarks2D[24 * 2 + 1] = 100;
    List<FaceData> faces = new ArrayList<FaceData>();
    faces.add(face);

    String folder = FileStorage.joinPath(FileStorage.getDownloadsDir(), "masks/default/halo");
    FileExtractor.extract("masks/default/halo/halo.arfx", folder);
    MaskEffect effect = RhinoEffectFactory.newAssetEffect(RuntimeEnvironment.getApplication(),
        folder + "/", "effect.json", false);
    DefaultEffectScript script = (DefaultEffectScript) JSMaskSingleton.getInstance().getCurrentMask();
    TextureSquare halo = (TextureSquare) script.jsGetObjectById("halo");
    final float[] opacity = new float[1];
    // The recorder is set before initScene, so the fade's first opacity updates reach it.
    halo.setMaterial(new Material() {
      @Override
      public void setOpacity(float value) {
        opacity[0] = value;
      }
    });
    effect.initScene();
    // Three frames of 1/30 s add up to 0.1 s.
    runFrames(effect, faces, 3);
    // On face point 24, and a tenth of a second into its fade of half a second.
    assertEquals(300 / 480f, halo.getPositionX(), 1e-6f);
    assertEquals((100 - 80) / 480f, halo.getPositionY(), 1e-6f);
    // 0.1 s into a 0.5 s fade from 0 to 1 gives 0.2.
    assertEquals(0.2f, opacity[0], 1e-4f);

    // The face moves: the halo goes with it, and has faded in fully.
    face.landmarks2D[24 * 2] = 360;
    face.landmarks2D[24 * 2 + 1] = 200;
    // 15 more frames bring the total to 18, or 0.6 s, past the 0.5 s fade, so opacity has reached
    // 1.
    runFrames(effect, faces, 15);
    assertEquals(360 / 480f, halo.getPositionX(), 1e-6f);
    assertEquals((200 - 80) / 480f, halo.getPositionY(), 1e-6f);
    assertEquals(1f, opacity[0], 1e-6f);
    effect.destroyScene();
  }

  /**
   * Each frame advances time by 1/30 s before drawing the faces, the timing the tests' expected
   * values are worked out from.
   */
  private static void runFrames(MaskEffect effect, List<FaceData> faces, int frames) {
    for (int frame = 0; frame < frames; frame++) {
      effect.onEnterFrame(1 / 30f);
      effect.drawFaces(faces);
    }
  }
}
