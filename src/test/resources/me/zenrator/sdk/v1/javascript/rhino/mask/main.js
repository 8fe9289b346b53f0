// A tiny mask: a star follows face point 30, and a bubble appears when the mouth opens.
var mask;

function init() {
  mask = jsMaskSingleton.getCurrentMask();
  mask.jsCreateTextureSquareObject("star", "star.png", 0.25, 0.25);
}

function initScene() {
  mask.jsStickObjectToPointOnFace2D("star", 30);
}

function updateFace() {
  if (mask.jsGetMouthOpenState() > 0.5 && mask.jsGetObjectById("bubble") == null) {
    mask.jsCreateTextureSquareObject("bubble", "star.png", 0.1, 0.1);
  }
}

function destroyScene() {
  mask.jsRemoveAllObjects();
}
