/*
 * Handles the result of deleting game requests. Its success handler first reads the output's list
 * of waiting game requests.
 */
package com.torsanex;

import java.util.ArrayList;

class GameRequestsDeleteCallback extends Callback<TorsaNexChannelGenerated.GameRequestsDeleteOutput> {
   @Override
   public final void onSuccess(TorsaNexChannelGenerated.GameRequestsDeleteOutput output) {
      ArrayList<TorsaNexChannelGenerated.WaitingGameRequest> requests = output.requests;
      throw null;
   }

   @Override
   public final void onError(TorsaNexError error) {
      throw null;
   }
}
