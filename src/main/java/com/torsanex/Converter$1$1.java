/*
 * Declares an empty package-private subclass of the channel's ValueObject.
 */
package com.torsanex;

class Converter$1$1 extends TorsaNexChannelGenerated.ValueObject {
}
