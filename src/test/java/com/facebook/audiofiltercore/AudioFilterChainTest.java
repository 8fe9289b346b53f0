/*
 * Checks one buffer end to end. Six samples go to bytes and back, the transform scales them, and
 * the mixer adds a three-sample sound read from a temporary WAV file. The mixer writes to an
 * output that keeps a copy. The test then checks the written samples, that the sound's completion
 * callback ran, and the byte order of the converted result. The WAV file is built in code, so the
 * test needs no resource files.
 */
package com.facebook.audiofiltercore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * Passes a buffer of captured audio through the Java side of the filter chain: bytes to
 * samples, the gain transform, the mixer (which adds a short sound file), and back to bytes.
 */
public class AudioFilterChainTest {

  @Test
  public void bufferPassesThroughTransformAndMixer() throws Exception {
    short[] captured = {1000, -2000, 20000, 3, 4, 5};
    byte[] bytes = new byte[captured.length * 2];
    // The count passed here is in samples (6), and it fills 12 bytes.
    AudioByteConverter.shortsToBytes(captured, bytes, captured.length);

    short[] samples = new short[captured.length];
    // Here the count is in bytes (12), which gives back the six samples.
    AudioByteConverter.bytesToShorts(bytes, samples, bytes.length);
    short[] transformed = new short[samples.length];
    new AudioSourceTransform(44100, 2.0f).processSamples(samples, transformed, 44100);

    File wav = writeWave(new short[] {100, 100, 100}, 44100);
    AudioFileInput sound = new AudioFileInput(wav.getPath(), false, 1.0f, 44100);
    // Single-element arrays let the anonymous classes store results that the test reads after the
    // write.
    final short[][] written = new short[1][];
    final boolean[] completed = new boolean[1];
    AudioMixer mixer = new AudioMixer();
    mixer.setOutput(new AudioOutput() {
      @Override
      public void write(short[] data, int length) {
        // Keeps a copy of only the first length samples, taken at the moment of the write.
        written[0] = java.util.Arrays.copyOf(data, length);
      }

      @Override
      public void flush() {
      }
    });
    mixer.addInput(sound, new AudioMixer.CompletionCallback() {
      @Override
      public void onComplete() {
        completed[0] = true;
      }
    });
    // Traced: doubling gives 2000, -4000, 40000, 6, 8, 10. Adding 100 to the first three gives
    // 2100 and -3900. 40000 plus 100 is past the 16-bit maximum, so the expected value there is
    // 32767.
    mixer.write(transformed, transformed.length);

    // Doubled, with the sound added to the first three samples and 40000 clipped.
    assertArrayEquals(new short[] {2100, -3900, 32767, 6, 8, 10}, written[0]);
    // The three-sample sound is used up within this one six-sample write, so its callback must
    // already have run.
    assertEquals(true, completed[0]);

    byte[] out = new byte[written[0].length * 2];
    AudioByteConverter.shortsToBytes(written[0], out, written[0].length);
    // Reading the first two bytes in native order gives 2100, so shortsToBytes must write in the
    // platform's native byte order.
    assertEquals(2100, ByteBuffer.wrap(out).order(ByteOrder.nativeOrder()).getShort(0));
    wav.delete();
  }

  private static File writeWave(short[] samples, int sampleRate) throws Exception {
    // A 44-byte little-endian PCM WAV header. The RIFF size is 36 plus the data bytes, and the
    // format chunk gives type 1, one channel, a byte rate of rate times 2, block align 2 and 16
    // bits. For three samples the buffer is 50 bytes, the RIFF size 42 and the data size 6.
    ByteBuffer buffer = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
    buffer.put("RIFF".getBytes("US-ASCII")).putInt(36 + samples.length * 2)
        .put("WAVE".getBytes("US-ASCII"))
        .put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
        .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
        .put("data".getBytes("US-ASCII")).putInt(samples.length * 2);
    for (short sample : samples) {
      buffer.putShort(sample);
    }
    // createTempFile gives a new, unique name on each run; the test deletes the file once the
    // checks pass.
    File file = File.createTempFile("sound", ".wav");
    FileOutputStream out = new FileOutputStream(file);
    out.write(buffer.array());
    out.close();
    return file;
  }
}
