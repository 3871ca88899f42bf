/*
 * Decoded field header holding the field number and the wire type taken from one tag.
 */
package com.torsanex;

class _ProtobufHeader
{
	public final int fieldNumber;
	public final _WireType wireType;
	
	public _ProtobufHeader(int fieldNumber, _WireType wireType)
	{
		this.wireType = wireType;
		this.fieldNumber = fieldNumber;
	}
}
