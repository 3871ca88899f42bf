/*
 * Handles a dialog result delivered as a map of names to values; success does nothing.
 */
package com.torsanex;

import java.util.Map;

class GameRequestsDialogCallback extends Callback<Map<String, Object>> {
   @Override
   public final void onError(TorsaNexError error) {
      throw null;
   }

   @Override
   public final void onSuccess(Map<String, Object> result) {
   }
}
