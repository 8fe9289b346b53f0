package com.facebook.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A plain stand-in for the outside JSON library's marker of a field's accessor; the app's JSON
 * goes through Jackson, which finds the accessors by their names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface JsonField {
}
