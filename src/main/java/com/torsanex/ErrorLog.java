/*
 * Declares the public ErrorLog class with one no-argument constructor.
 */
package com.torsanex;

public class ErrorLog {
   public ErrorLog() {
      throw null;
   }
}
