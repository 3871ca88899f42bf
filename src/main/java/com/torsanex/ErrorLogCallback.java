/*
 * Handles the result of writing an error report: a failure prints one line with the error's text
 * to standard output, and success does nothing.
 */
package com.torsanex;

import java.io.PrintStream;

class ErrorLogCallback extends Callback<TorsaNexChannelGenerated.WriteErrorOutput> {
   @Override
   public final void onError(TorsaNexError error) {
      PrintStream out = System.out;
      StringBuilder message = new StringBuilder("Unable to write error to Player.IO: ");
      message.append(error.toString());
      out.println(message.toString());
   }

   @Override
   public final void onSuccess(TorsaNexChannelGenerated.WriteErrorOutput output) {
   }
}
