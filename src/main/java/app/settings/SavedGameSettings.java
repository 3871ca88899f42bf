/*
 * Static helpers that read and write game settings, purchase flags and the player's name in one
 * private shared preferences file, opened by the same name in every method. Each getter opens the
 * file and returns the stored value, or a fixed default when the key is absent, so nothing has to
 * be written before the first read. Each setter fills an editor and calls commit(), which writes
 * to disk on the calling thread before returning. Getters and setters meet only through the key
 * strings, so a writer and its reader must use the identical key.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

public final class SavedGameSettings {


    /**
     * Defaults to true, so the very first read reports a first-time voice move until
     * setFirstTimeVoiceMove stores false; reading through the activity rather than the application
     * context still reaches the same file, since it is looked up by name.
     */
    public static boolean isFirstTimeVoiceMove(Activity activity) {
        return activity.getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE).getBoolean("FirstTimeUseOfVoiceMove", true);
    }

    /**
     * Written once the voice move info has been shown, so it shows on the first voice move only.
     */
    public static void setFirstTimeVoiceMove(Activity activity, boolean firstTime) {
        SharedPreferences settings = activity.getApplicationContext()
                .getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FirstTimeUseOfVoiceMove", firstTime);

        // commit() returns only after the write, so the flag is on disk before the caller moves
        // on.
        editor.commit();
    }


    /**
     * Reloads the settings file from disk, so values written elsewhere since are read afresh. A
     * null activity (a detached fragment) does nothing.
     */
    public static void refresh(Activity activity) {
        if (activity != null) {
            // The returned preferences object is discarded; only the reload side effect of opening
            // with MODE_MULTI_PROCESS matters.
            activity.getApplicationContext().getSharedPreferences(
                    "com.game.hands.h5_chess.SavedGameStates", Context.MODE_MULTI_PROCESS);
        }
    }

    /**
     * Selected chess set index, 0 when none was stored, the same set setBoughtItem falls back to.
     */
    public static int getChessSetSelectedIndex(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getInt("ChessSetSelectedIndexKey", 0);
    }

    /**
     * Difficulty level, 20 until something is stored.
     */
    public static int getDifficulty(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getInt("DifficultyKey", 20);
    }

    /**
     * Think time, 2000 until something is stored.
     */
    public static int getThinkTime(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getInt("ThinkTimeKey", 2000);
    }

    /**
     * Purchase flag, false until setFaceDetectionBought stores true.
     */
    public static boolean isFaceDetectionBought(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("BoughtItemExtraFaceDetectionFeature", false);
    }

    /**
     * Reads the key ending in 2, the same one setMicAllOnBought writes; false until then.
     */
    public static boolean isMicAllOnBought(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("BoughtItemExtraMicAllOnFeature2", false);
    }

    public static boolean isExtraFeatureBought(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("BoughtItemExtraFeature", false);
    }

    // Settings
    public static boolean isAnnouncePlayerEnabled(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("AnnouncePlayerEnabledKey", false);
    }

    /**
     * Defaults differ per setting: this one, shake, square ids and talk start as true, while
     * announce-player, smiling-face voice and tap-for-voice start as false.
     */
    public static boolean isVoiceOnFaceDetection(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("VoiceOnFaceDetectionKey", true);
    }

    public static boolean isShakeDevice(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("ShakeDeviceKey", true);
    }

    public static boolean isShowSquareIds(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("ShowSquareIdsKey", true);
    }

    public static boolean isVoiceOnSmilingFace(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("VoiceOnSmilingFaceKey", false);
    }

    public static boolean isTalkEnabled(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("TalkEnabledKey", true);
    }

    public static boolean isTapForVoiceDevice(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        return settings.getBoolean("TapForVoiceDeviceKey", false);
    }

    public static int getShakeDeviceForceLevel(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        // The key must match the writer's string character for character, otherwise this always
        // returns the default 10.
        return settings.getInt("ShakeDevcieForceLevelKey", 10);
    }

    public static int getSpokenLanguageSelection(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        // -1 when the key is absent, a value no stored non-negative index can take.
        return settings.getInt("SpokenLanguageSelectionKey", -1);
    }

    public static String getUserName(FragmentActivity activity) {
        SharedPreferences settings = activity.getApplicationContext().getSharedPreferences(
                "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        // null when no name has been saved; saveUserNameAndFlag is the writer.
        return settings.getString("UserNameKey", null);
    }

    // Save
    public static void saveUserNameAndFlag(Activity activity, String name, int selectedIndex) {
        SharedPreferences settings = activity.getApplicationContext()
                .getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        // Name and flag index go into one editor and one commit, so they are stored together.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("UserNameKey", name);
        editor.putInt("FlagSelectionKey", selectedIndex);

        editor.commit();
    }

    public static void setFaceDetectionBought(FragmentActivity activity, boolean bought) {
        SharedPreferences settings = activity.getApplicationContext()
                .getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // Writes the flag isFaceDetectionBought reads; passing false clears it.
        editor.putBoolean("BoughtItemExtraFaceDetectionFeature", bought);

        editor.commit();
    }

    public static void setMicAllOnBought(FragmentActivity activity, boolean bought) {
        SharedPreferences settings = activity.getApplicationContext()
                .getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // Same key ending in 2 as isMicAllOnBought reads.
        editor.putBoolean("BoughtItemExtraMicAllOnFeature2", bought);

        editor.commit();
    }

    public static void setExtraFeatureBought(FragmentActivity activity, boolean bought) {
        SharedPreferences settings = activity.getApplicationContext()
                .getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("BoughtItemExtraFeature", bought);

        editor.commit();
    }

    public static void setBoughtItem(FragmentActivity activity, int id, boolean val) {
        SharedPreferences settings = activity.getApplicationContext()
                .getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // One flag per chess set under a key built from the id, e.g. id 3 gives
        // BoughtItemsArrayKeyPrefix_3.
        editor.putBoolean("BoughtItemsArrayKeyPrefix_" + id, val);

        // The bought chess set also becomes the selected one; a revoked set that was selected
        // gives way to set 0. Both keys are written in one commit.
        if (val) {
            editor.putInt("ChessSetSelectedIndexKey", id);
        } else if (settings.getInt("ChessSetSelectedIndexKey", 0) == id) {
            editor.putInt("ChessSetSelectedIndexKey", 0);
        }
        editor.commit();
    }
}
