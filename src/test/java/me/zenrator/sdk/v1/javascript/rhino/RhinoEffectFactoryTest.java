package me.zenrator.sdk.v1.javascript.rhino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.zenrator.sdk.v1.effect.MaskEffect;
import me.zenrator.sdk.v1.javascript.base.JSMaskSingleton;
import me.zenrator.sdk.v1.javascript.impl.DefaultEffectScript;
import me.zenrator.sdk.v1.shape.rendershape.TextureSquare;
import me.zenrator.sdk.v1.tracking.face.FaceData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a mask the app ships (the star of src/main/assets, unpacked from its archive as the mask
 * installer does) through RhinoEffectFactory: the script makes a shape when loaded, pins it to a
 * face point when the scene starts, and reacts to an open mouth when a face is drawn.
 */
public class RhinoEffectFactoryTest {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void maskScriptRunsThroughRhino() throws Exception {
    File folder = unpack(new File("src/main/assets/masks/default/star/star.arfx"));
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

  private File unpack(File archive) throws Exception {
    File folder = temp.newFolder("star");
    ZipFile zip = new ZipFile(archive);
    try {
      for (ZipEntry entry : Collections.list(zip.entries())) {
        InputStream in = zip.getInputStream(entry);
        OutputStream out = new FileOutputStream(new File(folder, entry.getName()));
        try {
          byte[] buffer = new byte[4096];
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
          }
        } finally {
          out.close();
          in.close();
        }
      }
    } finally {
      zip.close();
    }
    return folder;
  }
}
