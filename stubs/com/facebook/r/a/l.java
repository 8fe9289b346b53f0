package com.facebook.r.a;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A small replacement for the outside disk cache's writer callback (an obfuscated name the app
 * uses): writes an entry's bytes to the stream it is given.
 */
public interface l {
  void a(OutputStream os) throws IOException;
}
