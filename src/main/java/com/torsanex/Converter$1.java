/*
 * Declares an empty final subclass of the channel's ObjectProperty.
 */
package com.torsanex;

final class Converter$1 extends TorsaNexChannelGenerated.ObjectProperty {
}
