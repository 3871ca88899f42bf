package com.game.hands.h5_chess;

import i8.p_2;

import j8.h_2;
import j8.i_2;

import app.settings.SavedGameSettings;

import ui.LoadingMessages;

import z7.g_2;

/**
 * Takes a username and an Integer flag, saves both, shows a loading toast, then starts
 * GameActivity from the stored settings.
 */
public final class StartGameAction extends i_2 implements p_2 {
    public final MainActivity activity;

    public StartGameAction(MainActivity mainActivity) {
        super(2);
        this.activity = mainActivity;
    }

    @Override
    public final Object e(Object nameArg, Object flagArg) {
        // The argument order is name then flag; arguments of other types fail these casts.
        Integer flagValue = (Integer) flagArg;
        String userName = (String) nameArg;
        h_2.c(flagValue);
        MainActivity mainActivity = this.activity;
        int flag = flagValue.intValue();
        SavedGameSettings.saveUserNameAndFlag(mainActivity, userName, flag);
        LoadingMessages.showLoadingToast("Loading...", "Please wait!", mainActivity);
        // Voice on face and voice on smile are passed as true only when face detection is also
        // bought.
        GameActivity.startGameActivity(this.activity, true, 0, 6, null, SavedGameSettings.getThinkTime(this.activity), SavedGameSettings.isTalkEnabled(this.activity), SavedGameSettings.isShowSquareIds(this.activity), SavedGameSettings.isExtraFeatureBought(this.activity), SavedGameSettings.isShakeDevice(this.activity), SavedGameSettings.getChessSetSelectedIndex(this.activity), SavedGameSettings.isFirstTimeVoiceMove(this.activity), userName, flagValue, SavedGameSettings.getShakeDeviceForceLevel(this.activity), SavedGameSettings.isTapForVoiceDevice(this.activity), SavedGameSettings.isMicAllOnBought(this.activity), SavedGameSettings.isAnnouncePlayerEnabled(this.activity), SavedGameSettings.getSpokenLanguageSelection(this.activity), SavedGameSettings.isVoiceOnFaceDetection(this.activity) && SavedGameSettings.isFaceDetectionBought(this.activity), SavedGameSettings.isVoiceOnSmilingFace(this.activity) && SavedGameSettings.isFaceDetectionBought(this.activity));
        return g_2.a;
    }
}
