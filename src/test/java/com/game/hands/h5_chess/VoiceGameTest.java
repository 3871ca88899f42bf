/*
 * Tests the voice features of the game screen. Each test starts GameActivity the way the app does,
 * through startGameActivity from a throwaway caller, then builds the activity from the intent the
 * caller recorded. Robolectric's shadow speech recognizer, text-to-speech and sensor manager stand
 * in for the device. This lets the tests feed recognition results, shakes and touches, then check
 * what was spoken, which moves were played, whether listening started and which permissions were
 * requested.
 */
package com.game.hands.h5_chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.camera.CameraStarter;
import app.settings.SavedGameSettings;

/**
 * Talk and voice moves in a game of two local players (a saved game with no moves, played on),
 * started as the app starts it, with the settings each test names.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceGameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps startGameActivity's long argument list, so each test names only the settings it
     * varies. The rest are fixed, including the player name "Ann" and a saved game with no moves.
     */
    private GameActivity start(boolean talk, boolean extraFeature, boolean shake, boolean firstTime, int shakeLevel,
                               boolean tap, boolean announce, int language, boolean face) {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        GameActivity.startGameActivity(caller, true, 0, 4, GameScreenTest.saved("[]", false, false, false), 300, talk, true,
                extraFeature, shake, 0, firstTime, "Ann", 0, shakeLevel, tap, false, announce, language, face, false);
        // The caller only records the intent it would have started; that intent is read back and
        // the game screen is set up from it.
        return Robolectric.buildActivity(GameActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Hands one recognition result to the most recent recognizer, as if the user had said the
     * text, then idles so the move is applied.
     */
    private static void hear(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean listening() {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // True once a recognizer exists and has been started with an intent.
        return recognizer != null && shadowOf(recognizer).getLastRecognizerIntent() != null;
    }

    @Test
    public void talkSpeaksEachMoveAndTheNextPlayerInTheChosenVoice() {
        // Two voices are registered so the test can check that language 1 picks the second.
        ShadowTextToSpeech.addVoice(new Voice("first", Locale.UK, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, Collections.emptySet()));
        ShadowTextToSpeech.addVoice(new Voice("second", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, Collections.emptySet()));
        GameActivity game = start(true, false, false, false, 10, false, true, 1, false);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's success is reported by hand, since nothing is spoken before init.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        GameScreenTest.tap(game, "e2");
        GameScreenTest.tap(game, "e4");

        // After a move, the screen says the move and then whose turn it is, using the player's
        // name.
        assertEquals(Arrays.asList("e2 to e4", "Ann, black to move"), shadowOf(tts).getSpokenTextList());
        assertEquals(new ArrayList<>(tts.getVoices()).get(1), shadowOf(tts).getCurrentVoice());
    }

    @Test
    public void aSpokenMoveIsPlayedAndAnUnreadableOrIllegalOneRefusedAfterTheInfoShownOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // firstTime is true, so the first voice-move request shows an info dialog instead of
        // listening.
        GameActivity game = start(false, false, false, true, 10, false, false, -1, false);

        shadowOf(game).clickMenuItem(R.id.voiceMoveItem);
        DialogInterface info = GameScreenTest.dialogOf(game, "ScrollErrorDialog");
        assertFalse(listening());
        // The first-time flag is cleared as soon as the info is shown, so it appears only once.
        assertFalse(SavedGameSettings.isFirstTimeVoiceMove(game));
        ((androidx.appcompat.app.AlertDialog) info).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the info starts listening.
        assertTrue(listening());
        hear("e2 e4");
        // The spoken squares e2 and e4 become the move e2e4.
        assertEquals(Collections.singletonList("e2e4"), game.board.moves);

        shadowOf(game).clickMenuItem(R.id.voiceMoveItem);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(game.getSupportFragmentManager().findFragmentByTag("ScrollErrorDialog"));
        // A square off the board is refused, and the heard text is echoed back.
        hear("z9 e4");
        assertEquals("Say a move as two squares, like e2 e4. Heard: z9 e4", ShadowToast.getTextOfLatestToast());
        // e7 e4 is readable, but a pawn cannot move three squares, so the move list stays at one.
        hear("e7 e4");
        assertEquals("Illegal move", ShadowToast.getTextOfLatestToast());
        assertEquals(1, game.board.moves.size());
    }

    @Test
    public void aShakePastTheLevelStartsListeningAndOneBelowDoesNot() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Gives the screen an accelerometer to register its shake listener on.
        shadowOf(sensors).addSensor(accelerometer);
        // Level 10: 2.1 G, as the settings screen shows it.
        start(false, true, true, false, 10, false, false, -1, false);

        // Read as vector length over standard gravity, 0, 12, 15 is about 1.96 G, below 2.1.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 12f, 15f}).build());
        assertFalse(listening());
        // The same reading gives 0, 16, 15 about 2.24 G, past the level, so listening starts.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 16f, 15f}).build());
        assertTrue(listening());
    }

    @Test
    public void aTapBesideTheBoardStartsListeningOnlyWhenSetAndBought() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each pair is the extra-feature flag and the tap setting; only when both are true may a
        // tap start listening.
        for (boolean[] setting : new boolean[][]{{true, false}, {false, true}, {true, true}}) {
            GameActivity game = start(false, setting[0], false, false, 10, setting[1], false, -1, false);
            View content = game.findViewById(android.R.id.content);
            // The touch must land below the board, so at least ten pixels of room are needed under
            // it.
            assertTrue(content.getHeight() > game.findViewById(R.id.boardView).getBottom() + 10);
            long t = SystemClock.uptimeMillis();
            // A down event 20 pixels from the left and 5 above the bottom edge, which is beside
            // the board.
            content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, content.getHeight() - 5, 0));
            assertEquals(setting[0] && setting[1], listening());
        }
    }

    @Test
    public void aFaceSettingAsksForTheCameraAndStartsItOnceGiven() {
        // The executor is static, so a value left by another test could otherwise satisfy the
        // not-null check below.
        CameraStarter.cameraExecutor = null;
        GameActivity game = start(false, false, false, false, 10, false, false, -1, true);

        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The face setting asks for the camera and the microphone in one request.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        // The camera does not start before the permissions are granted.
        assertNull(CameraStarter.cameraExecutor);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The grant is fed back through onRequestPermissionsResult with the same request code.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CameraStarter.cameraExecutor);
    }
}
