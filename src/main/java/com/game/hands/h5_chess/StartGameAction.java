/*
 * Two-argument Kotlin function called with a username and a flag number. It saves both to the
 * stored game settings, shows a loading toast, then starts the game activity, passing the name and
 * flag along with the other options read back from storage.
 */
package com.game.hands.h5_chess;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.settings.SavedGameSettings;

import app.ui.dialog.ToastUtils;

import kotlin.Unit;

public final class StartGameAction extends Lambda implements Function2 {
    public final MainActivity activity;

    public StartGameAction(MainActivity mainActivity) {
        super(2);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object nameArg, Object flagArg) {
        // The first argument must be a String and the second an Integer, or the casts throw
        // ClassCastException; a null flag passes the cast but fails the not-null check.
        Integer flagValue = (Integer) flagArg;
        String userName = (String) nameArg;
        Intrinsics.checkNotNull(flagValue);
        MainActivity mainActivity = this.activity;
        int flag = flagValue.intValue();
        SavedGameSettings.saveUserNameAndFlag(mainActivity, userName, flag);
        ToastUtils.showLoadingToast("Loading...", "Please wait!", mainActivity);
        // Each face-detection voice option is passed as true only when that option is enabled and
        // the face-detection purchase is recorded.
        GameActivity.startGameActivity(this.activity, true, 0, 6, null, SavedGameSettings.getThinkTime(this.activity), SavedGameSettings.isTalkEnabled(this.activity), SavedGameSettings.isShowSquareIds(this.activity), SavedGameSettings.isExtraFeatureBought(this.activity), SavedGameSettings.isShakeDevice(this.activity), SavedGameSettings.getChessSetSelectedIndex(this.activity), SavedGameSettings.isFirstTimeVoiceMove(this.activity), userName, flagValue, SavedGameSettings.getShakeDeviceForceLevel(this.activity), SavedGameSettings.isTapForVoiceDevice(this.activity), SavedGameSettings.isMicAllOnBought(this.activity), SavedGameSettings.isAnnouncePlayerEnabled(this.activity), SavedGameSettings.getSpokenLanguageSelection(this.activity), SavedGameSettings.isVoiceOnFaceDetection(this.activity) && SavedGameSettings.isFaceDetectionBought(this.activity), SavedGameSettings.isVoiceOnSmilingFace(this.activity) && SavedGameSettings.isFaceDetectionBought(this.activity));
        return Unit.INSTANCE;
    }
}
