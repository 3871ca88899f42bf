/*
 * On a refresh result it creates PlayCodes.instance if none exists, then replaces that instance's
 * playCodes with the ones from the output.
 */
package com.torsanex;

class GameRequestsRefreshCallback extends Callback<TorsaNexChannelGenerated.GameRequestsRefreshOutput> {
   @Override
   public final void onSuccess(TorsaNexChannelGenerated.GameRequestsRefreshOutput output) {
      if (PlayCodes.instance == null) {
         PlayCodes.instance = new PlayCodes();
      }

      PlayCodes.instance.playCodes = output.playCodes;
      throw null;
   }

   @Override
   public final void onError(TorsaNexError error) {
      throw null;
   }
}
