/*
 * Compiles and links one shader program in the constructor and looks up its attribute and uniform
 * locations. draw binds the video texture to unit 0 and the image to unit 1, feeds the shared
 * quad, and draws a strip covering the whole surface. The vertex shader runs the video coordinates
 * through the SurfaceTexture transform and flips the image's vertically; the fragment shader
 * blends the two.
 */
package com.facebook.flash.common.gl;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a video frame (an external texture) with an image (a 2D texture) over it, both filling
 * the current surface; the image's alpha decides how much of the video shows through.
 */
public class GlRenderer {
  /**
   * Image coordinates flip t because bitmap rows are uploaded top row first, while t = 0 is the
   * bottom of the strip.
   */
  private static final String VERTEX_SHADER =
      "uniform mat4 uTexMatrix;\n"
          + "attribute vec4 aPosition;\n"
          + "attribute vec4 aTexCoord;\n"
          + "varying vec2 vVideoCoord;\n"
          + "varying vec2 vImageCoord;\n"
          + "void main() {\n"
          + "  gl_Position = aPosition;\n"
          + "  vVideoCoord = (uTexMatrix * aTexCoord).xy;\n"
          + "  vImageCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n"
          + "}\n";

  /**
   * The mix weights by image alpha, e.g. alpha 0.25 gives 75% video and 25% image, and output
   * alpha is forced to 1.
   */
  private static final String FRAGMENT_SHADER =
      "#extension GL_OES_EGL_image_external : require\n"
          + "precision mediump float;\n"
          + "varying vec2 vVideoCoord;\n"
          + "varying vec2 vImageCoord;\n"
          + "uniform samplerExternalOES sVideo;\n"
          + "uniform sampler2D sImage;\n"
          + "void main() {\n"
          + "  vec4 video = texture2D(sVideo, vVideoCoord);\n"
          + "  vec4 image = texture2D(sImage, vImageCoord);\n"
          + "  gl_FragColor = vec4(mix(video.rgb, image.rgb, image.a), 1.0);\n"
          + "}\n";

  /**
   * x, y, s, t for each corner of a full-surface strip.
   */
  private static final float[] QUAD = {
      -1f, -1f, 0f, 0f,
      1f, -1f, 1f, 0f,
      -1f, 1f, 0f, 1f,
      1f, 1f, 1f, 1f,
  };

  /**
   * A direct buffer in native order, because GL reads client vertex arrays straight from memory.
   */
  private final FloatBuffer quad;
  private final int program;
  private final int positionLocation;
  private final int texCoordLocation;
  private final int texMatrixLocation;
  private final int videoLocation;
  private final int imageLocation;

  /**
   * Builds the shader program; call with the EglContext current.
   */
  public GlRenderer(Context context) {
    // 4 bytes per float: the 16 floats of QUAD take 64 bytes.
    quad = ByteBuffer.allocateDirect(QUAD.length * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    quad.put(QUAD).position(0);
    program = createProgram();
    // A name missing from the linked program comes back as -1.
    positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
    texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
    texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
    videoLocation = GLES20.glGetUniformLocation(program, "sVideo");
    imageLocation = GLES20.glGetUniformLocation(program, "sImage");
  }

  public final void draw(int videoTextureId, int imageTextureId, float[] videoTransform) {
    // Clears to opaque black first; the strip then overwrites every pixel.
    GLES20.glClearColor(0f, 0f, 0f, 1f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glUseProgram(program);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTextureId);
    // Each sampler uniform holds a texture unit number, matching the unit bound just before it.
    GLES20.glUniform1i(videoLocation, 0);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTextureId);
    GLES20.glUniform1i(imageLocation, 1);
    // Not transposed: the array is read column-major, the layout SurfaceTexture gives.
    GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, videoTransform, 0);

    quad.position(0);
    // A stride of 16 bytes is one row of QUAD, four floats; the buffer position, 0 here and 2
    // below, picks x,y or s,t inside each row.
    GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 16, quad);
    GLES20.glEnableVertexAttribArray(positionLocation);
    quad.position(2);
    GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 16, quad);
    GLES20.glEnableVertexAttribArray(texCoordLocation);

    // Four strip vertices make two triangles covering clip space from -1 to 1.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

    // Disabling leaves no arrays enabled for other programs drawing on this context.
    GLES20.glDisableVertexAttribArray(positionLocation);
    GLES20.glDisableVertexAttribArray(texCoordLocation);
  }

  private static int createProgram() {
    int program = GLES20.glCreateProgram();
    GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
    GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
    GLES20.glLinkProgram(program);
    int[] status = new int[1];
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
    // On link failure the program is deleted and its info log goes into the exception.
    if (status[0] != GLES20.GL_TRUE) {
      String log = GLES20.glGetProgramInfoLog(program);
      GLES20.glDeleteProgram(program);
      throw new IllegalStateException("Cannot link program: " + log);
    }
    return program;
  }

  private static int compile(int type, String source) {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    int[] status = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
    // A zero status means the compile failed; the shader is deleted and its log is thrown.
    if (status[0] == 0) {
      String log = GLES20.glGetShaderInfoLog(shader);
      GLES20.glDeleteShader(shader);
      throw new IllegalStateException("Cannot compile shader: " + log);
    }
    return shader;
  }
}
