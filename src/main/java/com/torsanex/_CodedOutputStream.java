/*
 * Buffers bytes in a caller-supplied array and writes them to an output stream whenever the buffer
 * fills. writeRawVarint32 emits an int as a base-128 varint: seven bits per byte, low bits first,
 * with the high bit set on every byte except the last. Without an output stream, filling the
 * buffer raises OutOfSpaceException.
 */
package com.torsanex;

import java.io.IOException;
import java.io.OutputStream;

final class _CodedOutputStream {
	public final OutputStream output;
	public final byte[] buffer;
	public int position; 
    public final int limit;
	
	public _CodedOutputStream (OutputStream output, byte[] buffer) {
		this.output = output;
		this.buffer = buffer;
		this.position = 0;
		this.limit = buffer.length;
	}

	public final void flush() throws IOException {
		if (output != null) {
			output.write(buffer, 0, position);
			position = 0;
		} else {
			throw new OutOfSpaceException();
		}
	}
	
	public final void writeRawByte(int value) throws IOException {
		final byte sv = (byte) (value);
		// The flush happens before writing, once the buffer is full, so bytes left in the buffer
		// reach the output only on a later overflow or an explicit flush call.
		if (this.position == this.limit) {
			this.flush();
		}
		buffer[position++] = sv;
	}
	
	/**
	 * For example, 300 (0b100101100) writes 0xAC, which is the low seven bits 0x2C plus 0x80, and
	 * then 0x02. The unsigned shift makes a negative value take five bytes.
	 */
	public final void writeRawVarint32(int value) throws IOException {
		do {
			if ((value & ~0x7F) == 0) {
				writeRawByte(value);
				return;
			} else {
				writeRawByte((value & 0x7F) | 0x80);
				value >>>= 7;
			}
		} while(true);
	}

	public static class OutOfSpaceException extends IOException {
		public OutOfSpaceException() {
			super("CodedOutputStream was writing to a flat byte array and ran out of space.");
		}
	}
	
	// Number of bytes needed to encode the value as a varint
	public static int varint32Size(int value) {
		// For example, 300 has bits above the low seven but none above fourteen, so it needs 2
		// bytes; a negative value fails all four tests and needs 5.
		if ((value & (0xffffffff <<  7)) == 0) return 1;
		if ((value & (0xffffffff << 14)) == 0) return 2;
		if ((value & (0xffffffff << 21)) == 0) return 3;
		if ((value & (0xffffffff << 28)) == 0) return 4;
		return 5;
	}

}
