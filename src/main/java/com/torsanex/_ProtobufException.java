/*
 * Unchecked exception family for decoding failures: missing required fields, bad format, excessive
 * nesting, and a field whose wire type doesn't match the expected type.
 */
package com.torsanex;

class _ProtobufException extends RuntimeException
{
	public _ProtobufException(String message)
	{
		super(message);
	}

	
	public static class RequiredField extends _ProtobufException
    {
		protected RequiredField()
		{
			super(null);
		}
	}
	
	public static class InvalidFormat extends _ProtobufException
    {
		protected InvalidFormat()
		{
			super(null);
		}
	}
	
	public static class RecursionLimitExceeded extends _ProtobufException
    {
		public RecursionLimitExceeded(String message) 
	    {
	    	super(message);
	    }
	}
	
	public static class InvalidProtobufStream extends _ProtobufException
    {
		public InvalidProtobufStream(int field, String canDeserialize)
	    {
	    	// For example, field 3 with "Foo" produces "...Tag 3 was of wrong wiretype. Are you
	    	// sure you can deserialize the stream as a Foo?".
	    	super("Unable to read message; Tag " + field + " was of wrong wiretype. Are you sure you can "
	           + "deserialize the stream as a " + canDeserialize + "?");
	    }
	}
}
