/*
 * Declares GameRequest, a public class with no members of its own.
 */
package com.torsanex;

public class GameRequest {
}
