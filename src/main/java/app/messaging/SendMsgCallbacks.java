/*
 * Adapts a Kotlin one-argument callback into a local broadcast: each invoke sends one
 * ACTION.PLAYER.IO.MSG intent carrying the command, the given text and the stored player id, then
 * returns Unit.
 */
package app.messaging;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * SendEmojiDialog's onSend: the text goes to the online opponent (playerId) as a PrivateEmoji
 * command to WrapperTorsaNex.
 */
public final class SendMsgCallbacks implements Function1<String, Unit> {
    private final Context context;
    private final String playerId;

    public SendMsgCallbacks(Context context, String playerId) {
        this.context = context;
        this.playerId = playerId;
    }

    @Override
    public Unit invoke(String text) {
        // Local broadcasts reach only receivers registered in this process for this action; with
        // none registered, the text goes nowhere.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION.PLAYER.IO.MSG")
                .putExtra("CommandKey", "PrivateEmoji").putExtra("EmojiTextToSend", text).putExtra("PlayerIdToSendEmoji", playerId));
        return Unit.INSTANCE;
    }
}
