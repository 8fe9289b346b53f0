/*
 * Node kinds; by default Jackson matches a type value against these constant names exactly.
 */
package me.zenrator.sdk.v1.masques.model;

public enum Type {
    facemask,
    facemasklight,
    facemaskdisplace,
    facemasksmooth,
    square,
    texture_square,
    mesh
}
