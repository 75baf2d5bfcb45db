/*
 * Wraps a byte array as zlib data without compressing it. The output is two header bytes, then the
 * input in blocks of at most 32000 bytes, each preceded by a last-block flag byte and the length
 * and its complement, low byte first, and finally the Adler-32 checksum.
 */
package com.galbelix.snakedefender;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ZlibCompressor {

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length + 6
                + 5 * (data.length / 32000));
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeByte(8);
		dos.writeByte(29);

		int i;
		// Example: 70000 bytes give blocks of 32000, 32000 and a final 6000; empty input gives one
		// final empty block.
		for (i = 0; data.length - i > 32000; i += 32000) {
			writeBlock(dos, false, data, i, (char) 32000);
		}
		writeBlock(dos, true, data, i, (char) (data.length - i));
		// The checksum is written big-endian; for empty input it is 1.
		dos.writeInt(adler32(data));
		return bos.toByteArray();
	}

	private static void writeBlock(DataOutputStream dos, boolean last,
			byte[] data, int offset, char length) throws IOException {
		dos.writeByte(last ? 1 : 0);
		dos.writeByte((byte) (length & 0x00ff));
		dos.writeByte((byte) ((length & 0xff00) >> 8));
		dos.writeByte((byte) ((~length & 0x00ff)));
		dos.writeByte((byte) ((~length & 0xff00) >> 8));
		dos.write(data, offset, length);
	}

	private static int adler32(byte[] data) {
		int a = 1;
		int b = 0;
		for (int i = 0; i < data.length; i++) {
			// Adds 0x100 to negative bytes so they count as unsigned.
			a = (a + (data[i] >= 0 ? data[i] : data[i] + 0x100)) % 65521;
			b = (b + a) % 65521;
		}
		return b << 16 | a;
	}
}
