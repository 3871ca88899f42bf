/*
 * Encodes Message objects into a compact tagged byte format and decodes a byte stream back into
 * Messages one chunk at a time. Each value starts with a head byte. Its top bits pick the kind,
 * and its low bits hold either a small value or the number of length or payload bytes that follow.
 * serialize writes the value count, then the type string, then each value, using the encodings in
 * ByteWriter. parseChunk reverses this and keeps its progress in a PartialMessage, so one instance
 * must receive every chunk of a stream in order.
 */
package com.torsanex;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

class MessageSerializer
{
	/**
	 * State carried between parseChunk calls. pending holds an unfinished value from its head byte
	 * onward. currentMessage is null between messages. remaining first takes the value count and
	 * then counts down. messages collects finished messages in stream order and is never cleared
	 * here.
	 */
	public static class PartialMessage
	{
		public byte[] pending = null;
		public Message currentMessage = null;
		public int remaining = 0;
		public final ArrayList<Message> messages = new ArrayList<Message>();
	}

	/**
	 * Parses the first length bytes of chunk after any pending bytes. It returns as soon as a
	 * value is cut off, so a value split across chunks is finished on the next call.
	 */
	public static void parseChunk(byte[] chunk, int length, PartialMessage pmessage)
	{
		final byte[] fullchunk;
		if (pmessage.pending != null)
		{
			fullchunk = new byte[length + pmessage.pending.length];
			System.arraycopy(pmessage.pending, 0, fullchunk, 0, pmessage.pending.length);
			System.arraycopy(chunk, 0, fullchunk, pmessage.pending.length, length);
			pmessage.pending = null;
			length = fullchunk.length;
		}
		else
		{
			fullchunk = chunk;
		}

		// Scratch buffer reused for every value: all eight bytes for longs, the first four for
		// ints and lengths, so it is zeroed before each use.
		byte[] wrap = new byte[8];
		int i = 0;
		while (i < length)
		{
			final int start = i;
			final byte head = fullchunk[i++];
			// the two high bits select the type, else bits 2-5, else the whole byte
			int type = head & ~0x3F;
			if (type == 0)
			{
				// Example: head 0x0D gives 0 above and 0x0C here, which is a big string whose
				// length takes (0x0D & 3) + 1 = 2 bytes.
				type = head & 0x3C;
				if (type == 0) type = head;
			}

			int len1 = 0;
			int len2 = 0;
			// The byte head is sign-extended, so heads 0x80-0xBF come out as -128 and 0xC0-0xFF as
			// -64, hence the negative labels; heads 0x40-0x7F give 0x40.
			switch (type)
			{
				case 0x40:
					len1 = head & 0x3F;
					break;
				// A small int from 0 to 63 sits in the head itself, so no payload follows.
				case -128:
					len2 = head & 0x3F;
					break;
				case -64:
					len1 = head & 0x3F;
					break;
				case 0x08:
					len1 = head & 0x03;
					len1 += 1;
					break;
				case 0x0C: // big strings
					len1 = head & 0x03;
					len1 += 1;
					// If even the length bytes are cut off, the head and everything after it are
					// saved and parsing waits for more data.
					if (i + len1 > length)
					{
						pmessage.pending = new byte[length - start];
						System.arraycopy(fullchunk, start, pmessage.pending, 0, length - start);
						return;
					}
					wrap[0] = wrap[1] = wrap[2] = wrap[3] = 0;
					// Length bytes are right-aligned into zeros and read big-endian: 0x01 0x2C
					// means 300 bytes of UTF-8 follow.
					System.arraycopy(fullchunk, i, wrap, 4 - len1, len1);
					i += len1;
					len1 = ByteBuffer.wrap(wrap, 0, 4).getInt();
					break;
				case 0x38:
					len1 = head & 0x03;
					len1 += 1;
					break;
				case 0x3C:
					len1 = head & 0x03;
					len1 += 5;
					break;
				case 0x34:
					len1 = head & 0x03;
					len1 += 5;
					break;
				case 0x30:
					len1 = head & 0x03;
					len1 += 1;
					break;
				case 0x10: // long byte array
					len1 = head & 0x03;
					len1 += 1;
					if (i + len1 > length)
					{
						pmessage.pending = new byte[length - start];
						System.arraycopy(fullchunk, start, pmessage.pending, 0, length - start);
						return;
					}
					wrap[0] = wrap[1] = wrap[2] = wrap[3] = 0;
					System.arraycopy(fullchunk, i, wrap, 4 - len1, len1);
					i += len1;
					len1 = ByteBuffer.wrap(wrap, 0, 4).getInt();
					break;
				case 0x04:
					len1 = head & 0x03;
					len1 += 1;
					break;
				case 0x02:
					len1 = 4;
					break;
				case 0x03:
					len1 = 8;
					break;
			}

			if (len1 < 0)
			{
				throw new RuntimeException("Invalid value length in message data: " + len1);
			}

			// keep the incomplete value for the next chunk
			if (len1 > length - i)
			{
				pmessage.pending = new byte[length - start];
				System.arraycopy(fullchunk, start, pmessage.pending, 0, length - start);
				return;
			}

			Message message = pmessage.currentMessage;
			switch (type)
			{
				// An int seen while remaining is 0 is the value count that starts a message;
				// otherwise it is stored as a value with tag 0.
				case -128:
					if (pmessage.remaining == 0) pmessage.remaining = len2;
					else message.add(len2, (byte) 0);
					break;
				case 0:
					message.add(Boolean.FALSE, (byte) 8);
					break;
				case 1:
					message.add(Boolean.TRUE, (byte) 8);
					break;
				case 2:
					message.add(ByteBuffer.wrap(fullchunk, i, len1).getFloat(), (byte) 5);
					break;
				case 3:
					message.add(ByteBuffer.wrap(fullchunk, i, len1).getDouble(), (byte) 4);
					break;
				case 4:
					wrap[0] = wrap[1] = wrap[2] = wrap[3] = 0;
					System.arraycopy(fullchunk, i, wrap, 4 - len1, len1);
					len2 = ByteBuffer.wrap(wrap, 0, 4).getInt();
					if (pmessage.remaining == 0) pmessage.remaining = len2;
					else message.add(len2, (byte) 0);
					break;
				case 8: // compact int
					wrap[0] = wrap[1] = wrap[2] = wrap[3] = 0;
					System.arraycopy(fullchunk, i, wrap, 4 - len1, len1);
					message.add(ByteBuffer.wrap(wrap, 0, 4).getInt(), (byte) 1);
					break;
				case 16: //large
				case 64: //small
					byte[] bytes = new byte[len1];
					System.arraycopy(fullchunk, i, bytes, 0, len1);
					message.add(bytes, (byte) 7);
					break;
				case 12://large string
				case -64://small string
					String ns;
					try
					{
						ns = new String(fullchunk, i, len1, "UTF-8");
					}
					catch (UnsupportedEncodingException ex)
					{
						throw new RuntimeException("UTF-8 Encoding not available?");
					}
					// The first string of a message is its type. remaining goes up by one because
					// the decrement below now also runs for this string; a count of 0 therefore
					// yields an empty message at once.
					if (message == null)
					{
						final Message nmsg = new Message(ns);
						message = nmsg;
						pmessage.currentMessage = nmsg;
						pmessage.remaining++;
					}
					else
					{
						message.add(ns, (byte) 6);
					}
					break;
				case 48://small long
				case 52://large long
				case 56://small long
				case 60://large long
					// Example: head 0x31 is type 0x30 with two payload bytes, and 0x01 0x00 pads
					// to 256.
					wrap[0] = wrap[1] = wrap[2] = wrap[3] = wrap[4] = wrap[5] = wrap[6] = wrap[7] = 0;
					System.arraycopy(fullchunk, i, wrap, 8 - len1, len1);
					message.addLong(BitConverter.toLong(wrap));
					break;
			}
			i += len1;
			// message is non-null only after the type string, so the count int itself is never
			// counted down.
			if (message != null && --pmessage.remaining == 0)
			{
				pmessage.messages.add(message);
				pmessage.currentMessage = null;
			}
		}
	}

	public static abstract class ByteWriter
	{
		public abstract void writeBytes(byte[] bytes, int from, int length);

		public abstract void writeByte(byte val);

		/**
		 * value is a big-endian four-byte int. Leading zero bytes among the first three are
		 * dropped, and the low two head bits record how many extra bytes follow. Example: 300 is
		 * 00 00 01 2C, so len is 1 and the output is part|1, then 01 2C. Zero writes part and then
		 * a single 00.
		 */
		public final void writeCompactInt(byte part, byte[] value)
		{
			int len = 0;
			if (value[0] != 0) len = 3;
			else if (value[1] != 0) len = 2;
			else if (value[2] != 0) len = 1;

			writeByte((byte) (len | part));
			writeBytes(value, value.length - len - 1, len + 1);
		}

		/**
		 * Same scheme over eight bytes, where len counts the bytes beyond the last. A len up to 3
		 * writes partIfSmaller|len. A len of 4 to 7 writes partIfLarger|(len-4), which the parser
		 * reads back as low bits + 5. Example: 2^32 gives len 4, head partIfLarger, and five bytes
		 * written.
		 */
		public final void writeCompactLong(byte partIfSmaller, byte partIfLarger, byte[] value)
		{
			int len = 0;
			for (int i = 0; i != 7; ++i)
			{
				if (value[i] != 0)
				{
					len = 7 - i;
					break;
				}
			}

			writeByte((byte) ((len > 3) ? (len - 4) | partIfLarger : len | partIfSmaller));
			writeBytes(value, value.length - len - 1, len + 1);
		}

		/**
		 * Values 0 to 63 fit in the head's low six bits with partIfSmaller. Every other value,
		 * including any negative one, goes through writeCompactInt with partIfLarger.
		 */
		final public void writeInt(int value, byte partIfSmaller, byte partIfLarger)
		{
			if (value <= 63 && value >= 0)
			{
				writeByte((byte) (value | partIfSmaller));
			}
			else
			{
				ByteBuffer bb = ByteBuffer.allocate(4);
				bb.putInt(value);
				writeCompactInt(partIfLarger, bb.array());
			}
		}
	}

	public static class MemoryByteWriter extends ByteWriter
	{
		public final ByteArrayOutputStream stream = new ByteArrayOutputStream();

		@Override
		public final void writeBytes(byte[] bytes, int from, int length)
		{
			stream.write(bytes, from, length);
		}

		@Override
		public final void writeByte(byte val)
		{
			stream.write(val);
		}
	}

	public static byte[] serialize(Message msg)
	{
		MemoryByteWriter bufferWriter = new MemoryByteWriter();

		// The count is written first with the same heads as a tag-0 int; the parser takes it as
		// the count because its remaining is 0 at that point.
		ArrayList<Object> values = msg.values;

		// value count
		bufferWriter.writeInt(values.size(), (byte) 0x80, (byte) 0x04);

		//write type
		byte[] bytes;
		try
		{
			// A null type is written as zero bytes, which the parser reads back as an empty
			// string.
			if (msg.type == null) bytes = new byte[0];
			else bytes = msg.type.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new RuntimeException("UTF-8 Encoding not available?");
		}
		bufferWriter.writeInt(bytes.length, (byte) 0xC0, (byte) 0x0C);
		bufferWriter.writeBytes(bytes, 0, bytes.length);

		//write elements
		for (int i = 0; i != values.size(); i++)
		{
			switch (msg.valueTypes.get(i))
			{
				case 0:
					Integer intVal = (Integer) values.get(i);
					bufferWriter.writeInt(intVal, (byte) 0x80, (byte) 0x04);
					break;
				// Always uses the 0x08 compact form, even for 0 to 63, so the parser can restore
				// tag 1.
				case 1:
					Integer intVal2 = (Integer) values.get(i);
					ByteBuffer ibuffer = ByteBuffer.allocate(4);
					ibuffer.putInt(intVal2);
					bufferWriter.writeCompactInt((byte) 0x08, ibuffer.array());
					break;
				case 4:
					Double doubleval = (Double) values.get(i);
					bufferWriter.writeByte((byte) 0x03);
					ByteBuffer bb = ByteBuffer.allocate(8);
					bb.putDouble(doubleval);
					byte[] bytes2 = bb.array();
					bufferWriter.writeBytes(bytes2, 0, bytes2.length);
					break;
				case 5:
					Float floatval = (Float) values.get(i);
					bufferWriter.writeByte((byte) 0x02);
					ByteBuffer bb2 = ByteBuffer.allocate(4);
					bb2.putFloat(floatval);
					byte[] fbytes = bb2.array();
					bufferWriter.writeBytes(fbytes, 0, fbytes.length);
					break;
				case 8:
					Boolean boolValue = (Boolean) values.get(i);
					bufferWriter.writeByte((byte) (boolValue ? 0x01 : 0x00));
					break;
				case 2:
					Long value = (Long) values.get(i);
					ByteBuffer bbuffer = ByteBuffer.allocate(8);
					bbuffer.putLong(value);

					// Tags 2 and 3 differ only in their heads, 0x30/0x34 versus 0x38/0x3C; the
					// parser sends all four heads to addLong.
					bufferWriter.writeCompactLong((byte) 0x30, (byte) 0x34, bbuffer.array());
					break;
				case 3:
					Long value2 = (Long) values.get(i);
					ByteBuffer bbuffer2 = ByteBuffer.allocate(8);
					bbuffer2.putLong(value2);

					bufferWriter.writeCompactLong((byte) 0x38, (byte) 0x3C, bbuffer2.array());
					break;
				case 6:
					String tempstr = (String) values.get(i);
					byte[] bytes3;
					try
					{
						if (tempstr == null) bytes3 = new byte[0];
						else bytes3 = tempstr.getBytes("UTF-8");
					}
					catch (UnsupportedEncodingException ex)
					{
						throw new RuntimeException("UTF-8 Encoding not available?");
					}

					bufferWriter.writeInt(bytes3.length, (byte) 0xC0, (byte) 0x0C);
					bufferWriter.writeBytes(bytes3, 0, bytes3.length);

					break;
				case 7:
					byte[] ba = (byte[]) values.get(i);

					// Arrays up to 63 bytes use head 0x40|length; longer ones use 0x10 followed by
					// 1 to 4 length bytes.
					bufferWriter.writeInt(ba.length, (byte) 0x40, (byte) 0x10);
					bufferWriter.writeBytes(ba, 0, ba.length);
					break;
			}
		}

		return bufferWriter.stream.toByteArray();
	}

	public static final class BitConverter
	{
		private BitConverter()
		{
		}

		/**
		 * Reads the first eight bytes of b as a big-endian long, so b must hold at least eight.
		 */
		public static long toLong(byte[] b)
		{
			return ByteBuffer.wrap(b, 0, 8).getLong();
		}
	}
}
