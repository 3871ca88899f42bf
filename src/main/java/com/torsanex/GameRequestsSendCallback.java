/*
 * Handles the result of sending game requests, overriding both the success and the error handler.
 */
package com.torsanex;

class GameRequestsSendCallback extends Callback<TorsaNexChannelGenerated.GameRequestsSendOutput> {
   @Override
   public final void onSuccess(TorsaNexChannelGenerated.GameRequestsSendOutput output) {
      throw null;
   }

   @Override
   public final void onError(TorsaNexError error) {
      throw null;
   }
}
