/*
 * Lists the eleven tags a BigDBValue carries; getValue and appendValue switch on them.
 */
package com.torsanex;

enum BigDBValueType {
	String,
	Int,
	UInt,
	Long,
	Bool,
	Float,
	Double,
	ByteArray,
	DateTime,
	Array,
	Obj,
}
