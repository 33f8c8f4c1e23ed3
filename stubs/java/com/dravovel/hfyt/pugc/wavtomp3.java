// Stand-in for the native MP3 encoder class com.dravovel.hfyt.pugc.wavtomp3 (a JNI wrapper around LAME whose
// library the build doesn't have): hands on to jump3r (de.sciss:jump3r), a Java port of LAME, to really
// encode 16-bit PCM, raw or in a WAV file, to MP3. Only the members the app's callers use.
package com.dravovel.hfyt.pugc;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class wavtomp3 {

    private int numChannels;
    private int sampleRate;
    private int bitRate;
    private int mode;
    private int quality;
    private boolean initialized;

    /**
     * Settings of every later encodeFile: the input's channels and sample rate (Hz), the MP3 bit rate
     * (kbit/s), LAME's channel mode (0 stereo, 1 joint stereo, 2 dual channel, 3 mono) and quality
     * (0 best .. 9 fastest).
     */
    public synchronized void initEncoder(int numChannels, int sampleRate, int bitRate, int mode, int quality) {
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
        this.mode = mode;
        this.quality = quality;
        this.initialized = true;
    }

    /**
     * Encodes the 16-bit signed PCM in sourcePath to MP3 at targetPath. A WAV file (RIFF header) is read
     * with the format its header gives, in little-endian order; a raw PCM file takes the channels and rate
     * of initEncoder, its samples in big-endian order, as Java's DataOutputStream.writeShort writes them.
     */
    public void encodeFile(String sourcePath, String targetPath) throws IOException {
        int channels;
        int rate;
        int kbps;
        int chMode;
        int q;
        synchronized (this) {
            if (!initialized) {
                throw new IllegalStateException("initEncoder was not called");
            }
            channels = numChannels;
            rate = sampleRate;
            kbps = bitRate;
            chMode = mode;
            q = quality;
        }
        InputStream in = new BufferedInputStream(new FileInputStream(sourcePath));
        OutputStream out = null;
        LameEncoder encoder = null;
        try {
            boolean bigEndian = true;
            in.mark(12);
            byte[] riff = new byte[12];
            int got = readFully(in, riff);
            if (got == 12 && new String(riff, 0, 4, "US-ASCII").equals("RIFF")
                    && new String(riff, 8, 4, "US-ASCII").equals("WAVE")) {
                int[] fmt = readWavHeader(new DataInputStream(in));
                channels = fmt[0];
                rate = fmt[1];
                bigEndian = false;
            } else {
                in.reset();
            }
            AudioFormat source = new AudioFormat(rate, 16, channels, true, bigEndian);
            // jump3r takes the mono mode only for one channel and a stereo mode only for two.
            int lameMode = channels == 1 ? LameEncoder.CHANNEL_MODE_MONO
                    : chMode == LameEncoder.CHANNEL_MODE_MONO ? LameEncoder.CHANNEL_MODE_JOINT_STEREO : chMode;
            encoder = new LameEncoder(source, kbps, lameMode, q, false);
            out = new BufferedOutputStream(new FileOutputStream(targetPath));
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int n;
            while ((n = readFully(in, pcm)) > 0) {
                int frameBytes = 2 * channels;
                n -= n % frameBytes;
                if (n > 0) {
                    int len = encoder.encodeBuffer(pcm, 0, n, mp3);
                    out.write(mp3, 0, len);
                }
            }
            int len = encoder.encodeFinish(mp3);
            out.write(mp3, 0, len);
        } finally {
            if (encoder != null) {
                encoder.close();
            }
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /** Drops the settings; encodeFile needs initEncoder again. */
    public synchronized void destroyEncoder() {
        initialized = false;
    }

    /**
     * Reads the WAV chunks after "RIFF....WAVE" up to the start of the "data" chunk's samples and returns
     * {channels, sample rate}; only 16-bit PCM is taken.
     */
    private static int[] readWavHeader(DataInputStream in) throws IOException {
        int channels = -1;
        int rate = -1;
        while (true) {
            byte[] id = new byte[4];
            in.readFully(id);
            int size = Integer.reverseBytes(in.readInt());
            String chunk = new String(id, "US-ASCII");
            if (chunk.equals("fmt ")) {
                int format = Short.reverseBytes(in.readShort()) & 0xffff;
                channels = Short.reverseBytes(in.readShort()) & 0xffff;
                rate = Integer.reverseBytes(in.readInt());
                in.readInt();
                in.readShort();
                int bits = Short.reverseBytes(in.readShort()) & 0xffff;
                if (format != 1 || bits != 16) {
                    throw new IOException("only 16-bit PCM WAV can be encoded");
                }
                skip(in, size - 16 + (size & 1));
            } else if (chunk.equals("data")) {
                if (channels < 1) {
                    throw new IOException("WAV data before its format");
                }
                return new int[]{channels, rate};
            } else {
                skip(in, size + (size & 1));
            }
        }
    }

    private static void skip(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            int s = in.skipBytes((int) Math.min(n, Integer.MAX_VALUE));
            if (s <= 0) {
                throw new IOException("truncated WAV header");
            }
            n -= s;
        }
    }

    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                break;
            }
            off += n;
        }
        return off;
    }
}
