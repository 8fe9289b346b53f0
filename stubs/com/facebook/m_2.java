package com.facebook;

/**
 * A plain stand-in for the outside sign-in SDK's callback: a() when the user cancelled,
 * a(result) with the sign-in result, a(error) when signing in failed.
 */
public interface m_2 {
  void a();

  void a(Object result);

  void a(o_2 error);
}
