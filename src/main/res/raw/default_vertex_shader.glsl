// The default program (ShaderConfigs): the input texture drawn as it is, placed by the rotation
// and display matrices, sampled through the texture matrix.
uniform mat4 uTextureMatrix;
uniform mat4 uRotationMatrix;
uniform mat4 uDisplayMatrix;
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
varying vec2 vTextureCoord;

void main() {
  gl_Position = uDisplayMatrix * uRotationMatrix * aPosition;
  vTextureCoord = (uTextureMatrix * aTextureCoord).xy;
}
