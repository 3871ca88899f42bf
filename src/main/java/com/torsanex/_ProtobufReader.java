/*
 * Decodes fields from an input stream through a _CodedInputStream, reading varints,
 * length-delimited bytes and strings, and tag headers. readMessage narrows the stream's limit to
 * one embedded message's length, lets that message merge its own fields back through this reader,
 * and then restores the outer limit. It counts nesting depth so that no more than 100 levels are
 * entered.
 */
package com.torsanex;

import java.io.IOException;
import java.io.InputStream;

class _ProtobufReader
{
	/**
	 * Current nesting of readMessage calls; it is checked against 100 before each nested message
	 * is entered.
	 */
	public int recursionDepth = 0;
	public final _CodedInputStream input;
	
	public _ProtobufReader(InputStream input)
	{
		this.input = new _CodedInputStream(input);
	}
	
	public void readMessage(_IProtobufMessage message) throws IOException {
		int length = this.input.readRawVarint32();
		
		if (recursionDepth >= 100) {
			throw new _ProtobufException.RecursionLimitExceeded(
					"Exceeded the maximum recursion limit of 100" +
					" when trying to deserialized deeply nested message of type " + message.getClass().getName());
		}
		if (length < 0)
			throw new _InvalidProtocolBufferException(
					"CodedInputStream encountered an embedded string or message "
					+ "which claimed to have negative size.");
		
		int oldLimit = this.input.currentLimit;
		// The limit is an absolute stream offset: bytes already consumed (retired plus buffer
		// position) plus the message length. For example, 10 retired, position 4 and length 20
		// give 34. A message reaching past the outer limit is reported as truncated.
		int newLimit = this.input.totalBytesRetired + this.input.bufferPos + length;
        if (newLimit > oldLimit) {
          throw _InvalidProtocolBufferException.truncatedMessage();
        }
        this.input.currentLimit = newLimit;
        this.input.recomputeBufferSizeAfterLimit();

        ++recursionDepth;
        message.mergeFrom(this);
        // A nonzero last tag after mergeFrom is treated as an end-group tag that doesn't match.
        if (this.input.lastTag != 0) {
        	throw new _InvalidProtocolBufferException(
        			"Protocol message end-group tag did not match expected tag.");
        }
        --recursionDepth;
        // Restoring the outer limit lets the caller go on reading the fields that follow this
        // message.
        this.input.currentLimit = oldLimit;
        this.input.recomputeBufferSizeAfterLimit();
	}
	
	public int readInt32() throws IOException {
		return input.readRawVarint32();
	}
	
	public boolean readBool() throws IOException {
		// Any nonzero varint reads as true.
		return input.readRawVarint32() != 0;
	}
	
	public byte[] readBytes() throws IOException {
		int length = input.readRawVarint32();
		_ByteString value;
		// A zero length reuses EMPTY; data already in the buffer is copied straight out of it, and
		// anything longer goes through readRawBytes. Every path ends by copying into a fresh array
		// for the caller.
		if (length == 0) {
			value = _ByteString.EMPTY;
		} else if (length <= input.bufferSize - input.bufferPos && length > 0) {
			// the bytes are already in the buffer
			value = _ByteString.copyOfRange(input.buffer, input.bufferPos, length);
			input.bufferPos += length;
		} else {
			byte[] bytes = input.readRawBytes(length);
			value = _ByteString.copyOfRange(bytes, 0, bytes.length);
		}
		byte[] result = new byte[value.bytes.length];
		System.arraycopy(value.bytes, 0, result, 0, result.length);
		return result;
	}
	
	public String readString() throws IOException {
		int length = input.readRawVarint32();
		String result;
		// Only strings that fit entirely in the buffered bytes are decoded in place; longer and
		// empty ones are fetched through readRawBytes.
		if (length <= input.bufferSize - input.bufferPos && length > 0) {
			// the bytes are already in the buffer
			result = new String(input.buffer, input.bufferPos, length, "UTF-8");
			input.bufferPos += length;
		} else {
			result = new String(input.readRawBytes(length), "UTF-8");
		}
		return result;
	}
	
	public _ProtobufHeader readHeader() throws IOException {
		int tagInt = this.input.readTag();
		// A zero tag is returned as null instead of as a header.
		if (tagInt == 0) return null;
		// For example, tag 26 (0b11010) has low bits 2, giving LengthDelimited, and 26 >> 3 = 3 is
		// the field number. Codes 6 and 7 are rejected.
		int wireTypeInt = tagInt & ((1 << 3) - 1); //lower 3 bits
		_WireType type;
		switch (wireTypeInt) {
			case 0: type = _WireType.Varint; break;
			case 1: type = _WireType.Fixed64; break;
			case 2: type = _WireType.LengthDelimited; break;
			case 3: type = _WireType.StartGroup; break;
			case 4: type = _WireType.EndGroup; break;
			case 5: type = _WireType.Fixed32; break;
			default: throw new RuntimeException("Invalid WireType: " + (wireTypeInt));
		}
		
		return new _ProtobufHeader(tagInt >> 3, type);
	}
	
	public long readRawVarint64() throws IOException {
		int shift = 0;
		long result = 0;
		// Accumulates seven bits per byte, low group first, until a byte has its high bit clear;
		// for example, 0xAC 0x02 gives 44 | 2 << 7 = 300. A tenth byte that still has its
		// continuation bit set pushes shift to 70, which is reported as malformed.
		while (shift < 64) {
			byte b = this.input.readRawByte();
			result |= (long)(b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return result;
			}
			shift += 7;
		}
		throw new _InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
	}
	
	public void writeTag(int field, _WireType type) throws IOException {
		// Builds the tag as field << 3 | wire type value (field 3 with value 2 gives 26) and
		// passes it to the input's skipField.
		final int tag = field << 3 | type.value;
		this.input.skipField(tag);
	}
}
