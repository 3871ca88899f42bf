/*
 * Lets a message type read its fields, write an instance, and report that instance's encoded size.
 */
package com.torsanex;

import java.io.IOException;

interface _IProtobufMessage {
	void mergeFrom( _ProtobufReader reader) throws IOException;

	void writeTo( _ProtobufWriter writer, Object message) throws IOException;

	int getSerializedSize(Object message);
}
