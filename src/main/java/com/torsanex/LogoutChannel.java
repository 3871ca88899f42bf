/*
 * Wraps another TorsaNexChannel and reports that channel's token as its own.
 */
package com.torsanex;

class LogoutChannel extends TorsaNexChannel {
   public final TorsaNexChannel channel;

   public LogoutChannel(TorsaNexChannel channel) {
      this.channel = channel;
   }

   @Override
   public final String getToken() {
      return this.channel.getToken();
   }
}
