/*
 * Public class with no members beyond the implicit default constructor.
 */
package com.torsanex;

public class RoomInfo {
}
