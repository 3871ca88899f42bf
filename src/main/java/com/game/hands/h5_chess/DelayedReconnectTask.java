/*
 * Runnable that sleeps three seconds, dismisses the owner activity's reconnect dialog if it is
 * attached, then re-initialises the connection wrapper with the saved username and the owner's
 * flag index.
 */
package com.game.hands.h5_chess;

public final class DelayedReconnectTask implements Runnable {
	public final GameActivity.ReconnectCallback owner;

	public DelayedReconnectTask(GameActivity.ReconnectCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (owner.activity.reConnect != null && owner.activity.reConnect.isAdded()) {
			owner.activity.reConnect.dismiss();
		}
		owner.activity.wrapperTorsaNex.init(owner.activity, owner.activity.pioCallback.getUsername(), owner.flagIndex);
	}
}
