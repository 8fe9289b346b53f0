// The luminance read-back (LumaPixelFilter): the target is a quarter of the frame's width, so
// each texel packs the luma (BT.601) of four neighbouring pixels, left to right, into r, g, b, a.
// uInverseSize is one pixel's width in texture coordinates.
precision mediump float;
uniform sampler2D sTexture;
uniform float uInverseSize;
varying vec2 vTextureCoord;

float luma(float dx) {
  vec3 rgb = texture2D(sTexture, vec2(vTextureCoord.x + dx * uInverseSize, vTextureCoord.y)).rgb;
  return dot(rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
  gl_FragColor = vec4(luma(-1.5), luma(-0.5), luma(0.5), luma(1.5));
}
