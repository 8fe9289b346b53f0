/*
 * Static factory that returns a new ai_2 built from t_2.f() on every call.
 */
package com.facebook;

final class b_2 {
    public static ai_2 a() {
        return new ai_2(t_2.f());
    }
}
