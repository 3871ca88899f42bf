/*
 * Declares GameRequests and its nested GameRequestSendDialogResult interface, which has no
 * methods.
 */
package com.torsanex;

public class GameRequests {
   public GameRequests() {
      throw null;
   }

   public interface GameRequestSendDialogResult {
   }
}
