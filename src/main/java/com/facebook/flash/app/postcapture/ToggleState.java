/*
 * A two-valued enum naming whether a toggle is ON or OFF.
 */
package com.facebook.flash.app.postcapture;

enum ToggleState {ON, OFF}
