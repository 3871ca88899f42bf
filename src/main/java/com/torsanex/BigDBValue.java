/*
 * Wraps database values in a tagged hierarchy. fromValueObject turns a channel ValueObject into
 * one of the typed Base subclasses, and each Base constructor stamps valueType. The generic
 * getValue and appendValue switch on that tag to call the matching accessor, so a value's tag and
 * the one accessor its subclass overrides must agree, or the call ends in the error built by
 * typeMismatch. Arrays and objects nest through DatabaseArray and DatabaseObject, whose cores
 * write themselves into the same StringBuilder that appendValue fills.
 */
package com.torsanex;

import android.annotation.SuppressLint;

import java.util.Date;

/**
 * Typed BigDB value. Each subclass overrides only the accessor for its own type, and every other
 * accessor throws a type-mismatch TorsaNexError.
 */
abstract class BigDBValue {
	/**
	 * Set by the Base constructor; getValue and appendValue dispatch on it, so it must name the
	 * accessor the subclass overrides.
	 */
	public BigDBValueType valueType;

	/**
	 * Builds but does not throw the error; each caller throws it. For example, asInt on a String
	 * value yields "The value is not an integer, it's type is: String".
	 */
	public final TorsaNexError typeMismatch(java.lang.String expected) {
		return new TorsaNexError(ErrorCode.GeneralError, "The value is not " + expected + ", it's type is: " + valueType);
	}

	public BigDBValue() {
	}

	/**
	 * Wire types map to subclasses by ordinal, so reordering ValueType breaks this mapping. An
	 * unknown ordinal throws RuntimeException, not TorsaNexError.
	 */
	@SuppressLint("UseValueOf")
	public static Base fromValueObject(TorsaNexChannelGenerated.ValueObject valueObject) {
		// Cases are the ordinals of TorsaNexChannelGenerated.ValueType.
		switch (valueObject.type.ordinal()) {
		// The raw property lists are wrapped in new DatabaseArray or DatabaseObject instances,
		// which build their own cores from them.
		case 9:
			return new Array(new DatabaseArray(valueObject.arrayValue));
		case 10:
			return new Object(new DatabaseObject(valueObject.objectValue));
		case 4:
			return new Bool(valueObject.boolValue);
		case 7:
			return new ByteArray(valueObject.byteArrayValue);
		case 8:
			// The long is passed to Date(long), so it is read as milliseconds since the epoch.
			return new DateTime(new Date(valueObject.dateTimeValue));
		case 6:
			return new Double(valueObject.doubleValue);
		case 5:
			return new Float(valueObject.floatValue);
		case 1:
			return new Int(valueObject.intValue);
		case 2:
			return new UInt(valueObject.uintValue);
		case 3:
			return new Long(valueObject.longValue);
		case 0:
			return new String(valueObject.stringValue);
		default:
			throw new RuntimeException("Unknown DbValueType:" + valueObject.type);
		}
	}

	public DatabaseArray asArray() throws TorsaNexError {
		throw typeMismatch("an array");
	}

	/**
	 * Returns the payload boxed as an Object: an Int tag yields an Integer, while Array and Obj
	 * yield the DatabaseArray or DatabaseObject wrappers rather than plain collections.
	 */
	public final java.lang.Object getValue() throws TorsaNexError {
		switch (valueType) {
		case String:
			return asString();
		case Int:
			return asInt();
		case UInt:
			return asUInt();
		case Long:
			return asLong();
		case Bool:
			return asBoolean();
		case Float:
			return asFloat();
		case Double:
			return asDouble();
		case ByteArray:
			return asByteArray();
		case DateTime:
			return asDateTime();
		case Array:
			return asArray();
		case Obj:
			return asObject();
		default:
			// All eleven BigDBValueType constants have a case above, so this line is reached only
			// if constants are added to the enum without a matching case here.
			throw new TorsaNexError(ErrorCode.GeneralError, "Unknown DbValueType:" + valueType);
		}
	}

	public boolean asBoolean() throws TorsaNexError {
		throw typeMismatch("a boolean");
	}

	public byte[] asByteArray() throws TorsaNexError {
		throw typeMismatch("a byte array (byte[])");
	}

	public Date asDateTime() throws TorsaNexError {
		throw typeMismatch("a datetime");
	}

	public double asDouble() throws TorsaNexError {
		throw typeMismatch("a double");
	}

	public float asFloat() throws TorsaNexError {
		throw typeMismatch("a float");
	}

	public int asInt() throws TorsaNexError {
		throw typeMismatch("an integer");
	}

	public long asLong() throws TorsaNexError {
		throw typeMismatch("a long");
	}

	public DatabaseObject asObject() throws TorsaNexError {
		throw typeMismatch("an object");
	}

	public java.lang.String asString() throws TorsaNexError {
		throw typeMismatch("a string");
	}

	public int asUInt() throws TorsaNexError {
		throw typeMismatch("an uint");
	}

	/**
	 * Byte arrays print as a placeholder and dates through Date.toString. Arrays and objects hand
	 * the same path and builder to their core's writeTo, so nested values land in sb.
	 */
	public final void appendValue(java.lang.String path, StringBuilder sb) {
		try {
			switch (valueType) {
			case String:
				sb.append("\"");
				sb.append(asString());
				sb.append("\"");
				break;
			case Int:
				sb.append(asInt());
				break;
			case UInt:
				sb.append(asUInt());
				break;
			case Long:
				sb.append(asLong());
				break;
			case Bool:
				sb.append(asBoolean());
				break;
			case Float:
				sb.append(asFloat());
				break;
			case Double:
				sb.append(asDouble());
				break;
			case ByteArray:
				sb.append("(byte array)");
				break;
			case DateTime:
				sb.append(asDateTime().toString());
				break;
			case Array:
				asArray().core.writeTo(path, sb);
				break;
			case Obj:
				asObject().core.writeTo(path, sb);
				break;
			}
		} catch (TorsaNexError torsaNexError) {
			// A mismatch error is written into the text in place of the value, so the caller's
			// output can continue past it.
			sb.append("Error reading property: " + torsaNexError.getMessage());
		}
	}

	static public class Array extends Base<DatabaseArray> {

		public Array(DatabaseArray val) {
			super(BigDBValueType.Array, val);
		}

		@Override
		public final DatabaseArray asArray() {
			return value;
		}
	}

	/**
	 * Named Object, this class shadows java.lang.Object inside BigDBValue, which is why the
	 * enclosing code spells out java.lang.Object and java.lang.String.
	 */
	static public class Object extends Base<DatabaseObject> {

		public Object(DatabaseObject val) {
			super(BigDBValueType.Obj, val);
		}

		@Override
		public final DatabaseObject asObject() {
			return value;
		}
	}

	static public class ByteArray extends Base<byte[]> {

		public ByteArray(byte[] val) {
			super(BigDBValueType.ByteArray, val);
		}

		@Override
		public final byte[] asByteArray() {
			return value;
		}
	}

	static public class DateTime extends Base<Date> {

		public DateTime(Date val) {
			super(BigDBValueType.DateTime, val);
		}

		@Override
		public final Date asDateTime() {
			return value;
		}
	}


	/**
	 * The primitive argument is autoboxed into the type parameter and unboxed again by the
	 * accessor.
	 */
	static public class Double extends Base<java.lang.Double> {

		public Double(double val) {
			super(BigDBValueType.Double, val);
		}

		@Override
		public final double asDouble() {
			return value;
		}
	}

	static public class Float extends Base<java.lang.Float> {

		public Float(float val) {
			super(BigDBValueType.Float, val);
		}

		@Override
		public final float asFloat() {
			return value;
		}
	}

	static public class Bool extends Base<Boolean> {
		public Bool(boolean val) {
			super(BigDBValueType.Bool, val);
		}

		@Override
		public final boolean asBoolean() {
			return value;
		}
	}

	static public class Long extends Base<java.lang.Long> {

		public Long(long val) {
			super(BigDBValueType.Long, val);
		}

		@Override
		public final long asLong() {
			return value;
		}
	}

	/**
	 * Stores its payload in a signed int just like Int; only the tag tells them apart, so asInt on
	 * a UInt throws a mismatch.
	 */
	static public class UInt extends Base<Integer> {

		public UInt(int val) {
			super(BigDBValueType.UInt, val);
		}

		@Override
		public final int asUInt() {
			return value;
		}
	}

	static public class Int extends Base<Integer> {

		public Int(int val) {
			super(BigDBValueType.Int, val);
		}

		@Override
		public final int asInt() {
			return value;
		}
	}

	static public class String extends Base<java.lang.String> {

		public String(java.lang.String val) {
			super(BigDBValueType.String, val);
		}

		@Override
		public final java.lang.String asString() {
			return value;
		}
	}

	/**
	 * Holds the payload in a final field. Each subclass accessor returns it directly, so for
	 * ByteArray, DateTime, Array and Object every caller gets the same stored reference.
	 */
	static public class Base<T> extends BigDBValue {
		public final T value;

		/**
		 * Public, so a Base can be created directly with any tag; since Base overrides no
		 * accessor, every accessor on such a value throws.
		 */
		public Base(final BigDBValueType valueType, T value) {
			this.valueType = valueType;
			this.value = value;
		}

	}
}
