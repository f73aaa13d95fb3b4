package com.solralor.ringtonemaker.ringtones.Ringdroid;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Cuts an MP3 file on frame boundaries: an ID3v2 tag is skipped, the MPEG 1, 2 and 2.5 Layer III
 * frame headers are walked, and the frames that start inside the span are copied.
 */
public class Mp3Cutter {

    // Layer III bitrates in kbit/s by header index, for MPEG 1 and for MPEG 2 and 2.5.
    public static final int[] BITRATES_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    public static final int[] BITRATES_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    // Sample rates by header index for MPEG 1; MPEG 2 halves them and MPEG 2.5 quarters them.
    public static final int[] SAMPLE_RATES_MPEG1 = {44100, 48000, 32000};

    /**
     * Writes to out the frames of in that start at or after startSecs and before endSecs, and
     * returns how many were written. A file without any MP3 frame throws and writes nothing.
     */
    public static int cut(File in, File out, double startSecs, double endSecs) throws IOException {
        RandomAccessFile input = new RandomAccessFile(in, "r");
        // The whole file is held in memory so that frame headers can be read at any offset.
        byte[] data = new byte[(int) input.length()];
        input.readFully(data);
        input.close();

        int pos = 0;
        // An ID3v2 tag: 10 header bytes, a syncsafe size, and 10 more when a footer is flagged.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // Each size byte gives 7 bits; size bytes 0 0 0 20 put pos at 10 + 20 = 30.
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
            if ((data[5] & 0x10) != 0) {
                pos += 10;
            }
        }

        ByteArrayOutputStream cut = new ByteArrayOutputStream();
        int frames = 0, copied = 0;
        double time = 0;
        // The loop ends once the running time reaches endSecs, so a frame that starts before
        // endSecs is copied whole.
        while (pos + 4 <= data.length && time < endSecs) {
            int b1 = data[pos + 1] & 0xFF, b2 = data[pos + 2] & 0xFF;
            int version = (b1 >> 3) & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5, 1: reserved
            int layer = (b1 >> 1) & 3; // 1: Layer III
            int bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3, padding = (b2 >> 1) & 1;
            if ((data[pos] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || version == 1 || layer != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                // Not a frame header: look for the next sync word.
                pos++;
                continue;
            }
            // Index 0 gives 44100 for MPEG 1, 22050 for MPEG 2 and 11025 for MPEG 2.5; index 2 at
            // MPEG 2.5 gives 32000 >> 2 = 8000.
            int sampleRate = SAMPLE_RATES_MPEG1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            int bitrate = (version == 3 ? BITRATES_MPEG1 : BITRATES_MPEG2)[bitrateIndex] * 1000;
            // Bytes per frame, plus one padding byte when flagged: 1152 / 8 * 128000 / 44100 =
            // 417, and 576 / 8 * 8000 / 8000 = 72.
            int length = samples / 8 * bitrate / sampleRate + padding;
            // A truncated last frame ends the walk; no part of it is copied.
            if (pos + length > data.length) {
                break;
            }
            frames++;
            // Every valid frame adds to frames, so a span past the song's end writes an empty file
            // instead of throwing.
            if (time >= startSecs) {
                cut.write(data, pos, length);
                copied++;
            }
            time += samples / (double) sampleRate;
            pos += length;
        }
        // Only a file with no valid frame throws, and out is not created then.
        if (frames == 0) {
            throw new IOException("No MP3 frames in " + in.getName());
        }
        FileOutputStream output = new FileOutputStream(out);
        cut.writeTo(output);
        output.close();
        return copied;
    }
}
