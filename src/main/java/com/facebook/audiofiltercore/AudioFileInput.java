/*
 * Decodes a WAV file into memory once, in the constructor, then serves it through read. readWave
 * walks the RIFF chunks until it reaches the data chunk. read advances a fractional position,
 * counted in file frames, by the ratio of the two rates; getTimeElapsed and restart read or reset
 * that same position. close drops the samples, after which read returns 0 and restart throws. The
 * public methods all lock the instance, so a read and a restart from different threads never
 * interleave.
 */
package com.facebook.audiofiltercore;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.BufferedInputStream;

/**
 * Plays a 16-bit PCM WAV file as mono samples at the requested sample rate, scaled by a gain.
 * The file is read whole when the input opens; channels are averaged and the rate is converted
 * by linear interpolation. A looping input starts over at its end and is never used up.
 */
public class AudioFileInput implements RestartableAudioInput {

  private final boolean looping;
  private final float gain;
  private final int sampleRate;
  private short[] samples;
  private int fileSampleRate;
  /**
   * Read point in file frames, fractional between frames; for example, 10.25 is a quarter of the
   * way from frame 10 to frame 11.
   */
  private double position;

  public AudioFileInput(String path, boolean looping, float gain, int sampleRate)
      throws IOException {
    this.looping = looping;
    this.gain = gain;
    this.sampleRate = sampleRate;
    // The stream is closed in finally, so a bad header or a short file still releases the file
    // before the IOException reaches the caller.
    InputStream in = new BufferedInputStream(new FileInputStream(path));
    try {
      readWave(new DataInputStream(in));
    } finally {
      in.close();
    }
  }

  private void readWave(DataInputStream in) throws IOException {
    // readTag reads big-endian, so the four tag bytes compare against these constants in file
    // order.
    if (readTag(in) != 0x52494646 /* RIFF */) {
      throw new IOException("Not a RIFF file");
    }
    readIntLE(in);
    if (readTag(in) != 0x57415645 /* WAVE */) {
      throw new IOException("Not a WAVE file");
    }
    int channels = 0;
    int bits = 0;
    while (true) {
      int tag;
      int size;
      // Running out of bytes at a chunk header means there was no data chunk. End of file inside
      // the data itself is not caught here and fails the constructor.
      try {
        tag = readTag(in);
        size = readIntLE(in);
      } catch (EOFException e) {
        throw new IOException("No data chunk");
      }
      if (tag == 0x666d7420 /* "fmt " */) {
        int format = readShortLE(in);
        channels = readShortLE(in);
        fileSampleRate = readIntLE(in);
        readIntLE(in);
        readShortLE(in);
        bits = readShortLE(in);
        // The fields read above cover 16 bytes of the chunk, so any extra fmt bytes are skipped; a
        // shorter chunk gives a negative count, which skips nothing.
        skip(in, size - 16);
        if (format != 1 || bits != 16 || channels < 1) {
          throw new IOException("Only 16-bit PCM is supported");
        }
      } else if (tag == 0x64617461 /* data */) {
        if (channels == 0) {
          throw new IOException("Data before format");
        }
        // Each frame is 2 bytes per channel: a 1000-byte stereo chunk gives 250 frames, and
        // trailing bytes that do not fill a frame are never read.
        int frames = size / (2 * channels);
        samples = new short[frames];
        for (int i = 0; i < frames; i++) {
          int sum = 0;
          for (int c = 0; c < channels; c++) {
            // The unsigned value from readShortLE is cast back to short so the sample keeps its
            // sign before summing.
            sum += (short) readShortLE(in);
          }
          // Integer division truncates toward zero, so a left sample of -3 and a right sample of 0
          // average to -1.
          samples[i] = (short) (sum / channels);
        }
        return;
      } else {
        // RIFF pads odd-sized chunks to an even length, so a 5-byte chunk skips 6 bytes.
        skip(in, size + (size & 1));
      }
    }
  }

  private static int readTag(DataInputStream in) throws IOException {
    return in.readInt();
  }

  private static int readIntLE(DataInputStream in) throws IOException {
    return Integer.reverseBytes(in.readInt());
  }

  private static int readShortLE(DataInputStream in) throws IOException {
    return Short.reverseBytes(in.readShort()) & 0xffff;
  }

  private static void skip(DataInputStream in, int count) throws IOException {
    if (count > 0) {
      in.skipBytes(count);
    }
  }

  @Override
  public synchronized int read(short[] buffer, int length) {
    // An empty data chunk or a closed input reads as 0 samples, which AudioMixer treats as used
    // up.
    if (samples == null || samples.length == 0) {
      return 0;
    }
    // Frames advanced per output sample: a 44100 Hz file read at 22050 Hz steps by 2.0, while a
    // 22050 Hz file read at 44100 Hz steps by 0.5 and interpolates the midpoints.
    double step = (double) fileSampleRate / sampleRate;
    int count = 0;
    while (count < length) {
      if (position >= samples.length) {
        if (!looping) {
          break;
        }
        // Subtracting instead of resetting to 0 keeps the fraction, so a 100-frame loop at
        // position 100.5 resumes at 0.5.
        position -= samples.length;
      }
      int index = (int) position;
      double fraction = position - index;
      // At the last frame a looping input blends toward frame 0, while a non-looping input blends
      // with itself and holds the last value.
      int next = index + 1 < samples.length ? index + 1 : (looping ? 0 : index);
      // Linear blend: frames 100 and 200 at a fraction of 0.25 give 125.
      double value = samples[index] * (1 - fraction) + samples[next] * fraction;
      buffer[count++] = AudioSourceTransform.clip((float) (value * gain));
      position += step;
    }
    return count;
  }

  @Override
  public synchronized double getTimeElapsed() {
    return fileSampleRate == 0 ? 0 : position / fileSampleRate;
  }

  @Override
  public synchronized void restart() throws IOException {
    if (samples == null) {
      throw new IOException("Input is closed");
    }
    // Only the position resets; the decoded samples stay, so a restart never reads the file again.
    position = 0;
  }

  @Override
  public synchronized void close() {
    samples = null;
  }
}
