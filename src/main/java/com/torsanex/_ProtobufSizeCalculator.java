/*
 * Computes encoded byte sizes. Length-prefixed messages and UTF-8 strings add the varint size of
 * their length, int32 values take their varint size or 10 bytes when negative, and tags and 64-bit
 * varints are sized by their significant bits.
 */
package com.torsanex;

import java.io.UnsupportedEncodingException;

class _ProtobufSizeCalculator
{
	public _ProtobufSizeCalculator() {}

	public static int messageSize(_IProtobufMessage type, Object value)
	{
		int size = type.getSerializedSize(value);
		// For example, a 200-byte body needs a 2-byte length prefix, for a total of 202.
		return size + int32Size(size);
	}
	
	public static int stringSize(String str)
	{
		try {
			byte[] bytes = str.getBytes("UTF-8");
			int len = bytes.length;
			return len + _CodedOutputStream.varint32Size(len);
		  } catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 not supported.", e);
		}
	}
	
	public static int int32Size(int value)
	{
		if (value >= 0) {
		      return _CodedOutputStream.varint32Size(value);
		    } else {
		      // Must sign-extend.
		      return 10;
		    }
	}
	
	public static int varint64Size(long value) {
		// Each test asks whether the value fits in 7·n bits; a negative value has bit 63 set,
		// fails every test, and gets 10.
		if (((0xffffffffffffffffL <<  7) & value) == 0L) return 1;
		if (((0xffffffffffffffffL << 14) & value) == 0L) return 2;
		if (((0xffffffffffffffffL << 21) & value) == 0L) return 3;
		if (((0xffffffffffffffffL << 28) & value) == 0L) return 4;
		if (((0xffffffffffffffffL << 35) & value) == 0L) return 5;
		if (((0xffffffffffffffffL << 42) & value) == 0L) return 6;
		if (((0xffffffffffffffffL << 49) & value) == 0L) return 7;
		if (((0xffffffffffffffffL << 56) & value) == 0L) return 8;
		if (((0xffffffffffffffffL << 63) & value) == 0L) return 9;
		return 10;
	}
	
	public static int tagSize(int fieldNumber)
	{
		// Only the field number contributes, because the wire-type bits are 0: fields 1 to 15 take
		// one byte, and field 16 (16 << 3 = 128) takes two.
		return _CodedOutputStream.varint32Size(fieldNumber << 3 | 0);
	}
}
