/*
 * Empty marker interface; InstructionService stores an implementation as its listener.
 */
package com.facebook.cameracore.mediapipeline.services.instruction.interfaces;

public interface InstructionListener {
}
