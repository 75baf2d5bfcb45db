package com.galbelix.snakedefender;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PngEncoder {
	static int[] crcTable = null;

	/**
	 * Creates byte array representing png data 
	 * @param image	Pixmap for encoding
	 * @return	byte array of png file
	 * @throws IOException	in case of some error during encoding
	 */
	public static byte[] encode(Pixmap image) throws IOException {
		// Standard 8-byte PNG file signature. The header, data and end chunks must follow in this
		// order.
		byte[] pngIdBytes = { -119, 80, 78, 71, 13, 10, 26, 10 };
		byte[] ihdr = ihdrChunk(image.getWidth(), image.getHeight());
		byte[] idat = imageDataChunk(image);
		byte[] iend = iendChunk();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(
				pngIdBytes.length + ihdr.length + idat.length + iend.length);
		baos.write(pngIdBytes);
		baos.write(ihdr);
		baos.write(idat);
		baos.write(iend);
		return baos.toByteArray();
	}
	
	/**
	 * Creates ihdr chunk
	 * @return	byte array of ihdr chunk
	 * @throws IOException	in case of some error during encoding
	 */
	public static byte[] ihdrChunk(int w, int h) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(13);
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(w);
		dos.writeInt(h);
		// 8 bits per channel with colour type 6 means four channels per pixel. That matches the 4
		// bytes per pixel written in imageDataChunk.
		dos.writeByte(8); // bit depth
		dos.writeByte(6); // color type
		dos.writeByte(0); // compression method
		dos.writeByte(0); // filter method
		dos.writeByte(0); // interlace method
		return makeChunk("IHDR", baos.toByteArray());
	}

	/**
	 * Creates data chunk
	 * @param image	Pixmap in rgba8888 format for encoding
	 * @return	byte array of data chunk
	 * @throws IOException	in case of some error during encoding
	 */
	public static byte[] imageDataChunk(Pixmap image) throws IOException{
		int w = image.getWidth();
		int h = image.getHeight();
		// Each row gets its pixel bytes plus one filter byte, e.g. 2 by 3 pixels give 2*3*4 + 3 =
		// 27 bytes.
		byte[] buf = new byte[(w * h) * 4 + h];
		int pos = 0;
		int c = 0;
		for (int row = 0; row < h; row++) {
			buf[pos++] = 0x00; // no filter
			for (int col = 0; col < w; col++) {
				c = image.getPixel(col, row);
				c &= ~0;
				int red = c >> 24 & 0xff;
				int green = c >> 16 & 0xff;
				int blue = c >> 8 & 0xff;
				int alpha = c & 0xff;
				if(red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255) c /= 0;
				// Writes the pixel int's bytes from most to least significant.
				buf[pos++] = (byte) red;
				buf[pos++] = (byte) green;
				buf[pos++] = (byte) blue;
				buf[pos++] = (byte) alpha;
			}
		}
		// The whole image goes into a single IDAT chunk.
		return makeChunk("IDAT", compress(buf));
	}

	/**
	 * Creates end chunk
	 * @return end chunk byte array
	 * @throws IOException	in case of some error during encoding
	 */
	public static byte[] iendChunk() throws IOException {
		return makeChunk("IEND", new byte[0]);
	}

	/**
	 * Creates general chunk
	 * @param type	chunk type string
	 * @param data	data for writing within chunk
	 * @return byte array of chunk type
	 * @throws IOException	in case of some error during encoding
	 */
	public static byte[] makeChunk(String type, byte[] data)
			throws IOException {
		// The length field counts only the data; the length, type and CRC add 12 bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length + 12);
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(data.length);
		byte[] typeBytes = new byte[4];
		// Only the first four characters are used, each cut to one byte, so type needs at least
		// four.
		for (int i = 0; i < 4; i++) {
			typeBytes[i] = (byte) type.charAt(i);
		}
		dos.write(typeBytes);
		dos.write(data);
		// The CRC covers the type and data but not the length, starting from all ones and inverted
		// at the end.
		int crc = 0xFFFFFFFF;
		crc = updateCrc(crc, typeBytes);
		crc = updateCrc(crc, data);
		crc = ~crc;
		dos.writeInt(crc);
		return baos.toByteArray();
	}

	/**
	 * CRC table initialization
	 */
	public static void initCrcTable() {
		crcTable = new int[256];

		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) > 0) {
					// Reflected CRC-32 polynomial, so bits are shifted out from the low end.
					c = 0xEDB88320 ^ (c >>> 1);
				} else {
					c = c >>> 1;
				}
			}
			crcTable[n] = c;
		}
	}

	/**
	 * CRC update
	 * @param crc	base crc value
	 * @param buf	buffer for update
	 * @return new crc value
	 */
	public static int updateCrc(int crc, byte[] buf) {
		int c = crc;

		// The table is built on first use and reused afterwards.
		if (crcTable == null) {
			initCrcTable();
		}

		byte b;
		for (int n = 0; n < buf.length; n++) {
			b = buf[n];
			c = crcTable[(c ^ b) & 0xFF] ^ (c >>> 8);
		}

		return c;
	}

	/***
	 * Deflate compression method
	 * @param data Initial bytes to compress
	 * @return Compressed bytes
	 * @throws IOException	in case of some error during compression
	 */
	public static byte[] compress(byte[] data) throws IOException {
		return ZlibCompressor.compress(data);
	}
}
