package com.game.hands.h5_chess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import items.SavedGameItem;

/**
 * The game screen. Its callers hand it the game's settings through startGameActivity.
 */
public class GameActivity extends AppCompatActivity {

    public static void startGameActivity(Context context, boolean isNewGame, int startMode, int gameType, SavedGameItem savedGame, int thinkTime, boolean talk, boolean showSquareIds, boolean extraFeatureBought, boolean shakeDevice, int chessSetIndex, boolean firstTimeVoiceMove, String userName, Integer flag, int shakeForceLevel, boolean tapForVoice, boolean micAllOnBought, boolean announcePlayer, int spokenLanguage, boolean voiceOnFace, boolean voiceOnSmile) {
        Intent intent = new Intent(context, GameActivity.class)
                .putExtra("IsNewGame", isNewGame)
                .putExtra("StartMode", startMode)
                .putExtra("GameType", gameType)
                .putExtra("SavedGame", savedGame)
                .putExtra("ThinkTime", thinkTime)
                .putExtra("Talk", talk)
                .putExtra("ShowSquareIds", showSquareIds)
                .putExtra("ExtraFeatureBought", extraFeatureBought)
                .putExtra("ShakeDevice", shakeDevice)
                .putExtra("ChessSetIndex", chessSetIndex)
                .putExtra("FirstTimeVoiceMove", firstTimeVoiceMove)
                .putExtra("UserName", userName)
                .putExtra("Flag", flag == null ? -1 : flag)
                .putExtra("ShakeForceLevel", shakeForceLevel)
                .putExtra("TapForVoice", tapForVoice)
                .putExtra("MicAllOnBought", micAllOnBought)
                .putExtra("AnnouncePlayer", announcePlayer)
                .putExtra("SpokenLanguage", spokenLanguage)
                .putExtra("VoiceOnFace", voiceOnFace)
                .putExtra("VoiceOnSmile", voiceOnSmile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
