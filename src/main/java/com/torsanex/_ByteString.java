/*
 * Wraps a byte array as a value type: equals compares lengths and then contents byte by byte,
 * while hashCode computes a content hash lazily and caches it. copyOfRange builds an instance by
 * copying a slice of a larger array into a new one, so the result does not share the source array.
 * EMPTY stands for zero-length data.
 */
package com.torsanex;

import java.io.FilterOutputStream;

/**
 * Represents an immutable byte sequence.
 */

final class _ByteString
{
	/** An empty {@code _ByteString} instance without any actual data. */
	public static final _ByteString EMPTY = new _ByteString(new byte[0]);
	
	public final byte[] bytes;
	
	// A hash code that is initially 0 and then computed and cached on demand.
	public volatile int cachedHash = 0;
	
	public static final class Output extends FilterOutputStream
	{
		protected Output() {
			super(null);
		}

	}
	
	public static final class CodedBuilder
	{
	}
	
	/**
	 * The array is stored as given, without a copy, so later writes to it by the caller change
	 * this instance's contents and hash.
	 */
	public _ByteString(byte[] bytes)
	{
		this.bytes = bytes;
	}
	
    public static _ByteString copyOfRange(final byte[] bytes, int start, final int size)
	{
		byte[] copy = new byte[size];
		System.arraycopy(bytes, start, copy, 0, size);
		return new _ByteString(copy);
	}

	@Override
	public final boolean equals(final Object other)
	{
		if (other == this)
		{
			return true;
		}
		if (!(other instanceof _ByteString))
		{
			return false;
		}
		_ByteString otherByteString = (_ByteString) other;
		
		final byte[] thisBytes = this.bytes;
		
		final int len = thisBytes.length;
		final byte[] otherBytes = otherByteString.bytes;
		if (len != otherBytes.length)
		{
			return false;
		}
		
		for (int i = 0; i < len; i++)
		{
			if(thisBytes[i] != otherBytes[i])
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final int hashCode()
	{
		int hash = this.cachedHash;
		// A value of 0 means the hash has not been computed yet. An empty array produces h = 0,
		// which is mapped to 1 so that the result is cached rather than recomputed on every call.
		if (hash == 0)
		{
			byte[] bytes = this.bytes;
			int length = bytes.length;
			int h = length;
			for (int i = 0; i < length; i++) {
			h = h * 31 + bytes[i];
			}
			hash = h;
			if (hash == 0)
			{
				hash = 1;
			}
			this.cachedHash = hash;
		}
		return hash;
	}
}
