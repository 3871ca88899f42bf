/*
 * Declares a package-private class implementing GameRequests.GameRequestSendDialogResult, with a
 * no-argument constructor.
 */
package com.torsanex;

class GameRequestSendDialogResultImpl implements GameRequests.GameRequestSendDialogResult {
   public GameRequestSendDialogResultImpl() {
      throw null;
   }
}
