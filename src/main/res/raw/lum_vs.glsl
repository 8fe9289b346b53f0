// The luminance read-back (LumaPixelFilter): a quad over the target, sampling the frame through
// the surface and video transforms, placed by the scene transform.
uniform mat4 uSurfaceTransformMatrix;
uniform mat4 uSceneTransformMatrix;
uniform mat4 uVideoTransformMatrix;
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
varying vec2 vTextureCoord;

void main() {
  gl_Position = uSceneTransformMatrix * aPosition;
  vTextureCoord = (uVideoTransformMatrix * uSurfaceTransformMatrix * aTextureCoord).xy;
}
