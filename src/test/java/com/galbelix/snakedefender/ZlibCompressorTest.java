/*
 * Round-trips data through ZlibCompressor.compress and java.util.zip.Inflater, which checks the
 * zlib framing and the Adler-32 checksum as it inflates.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertArrayEquals;

import java.util.zip.Inflater;
import org.junit.Test;

public class ZlibCompressorTest {

    private static byte[] inflate(byte[] zlib, int size) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(zlib);
        byte[] out = new byte[size];
        int n = 0;
        while (n < size && !inflater.finished()) {
            // inflate may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends.
            n += inflater.inflate(out, n, size - n);
        }
        inflater.end();
        return out;
    }

    @Test
    public void storedBlocksAcrossTheBlockLimitInflateBackWithAValidChecksum() throws Exception {
        // 70000 bytes are more than the 65535 one stored deflate block can hold, so at least two
        // blocks are needed.
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + i / 7);
        }
        assertArrayEquals(data, inflate(ZlibCompressor.compress(data), data.length));
        assertArrayEquals(new byte[0], inflate(ZlibCompressor.compress(new byte[0]), 0));
    }
}
