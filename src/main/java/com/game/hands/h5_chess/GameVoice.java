/*
 * Reads the game screen's voice settings from the launching Intent once, in the constructor, and
 * ties text-to-speech, speech recognition, the accelerometer, touches and camera permission to the
 * activity's lifecycle. Spoken output goes one way: onBoardChanged builds the move and turn
 * sentences, and speak queues them. Voice input runs as a loop. A trigger calls startListening,
 * and the recognizer answers in onResults or onError. playVoiceMove turns the first hypothesis
 * into a select and a move on GameManager, and listenAgain restarts listening when the mic is
 * always on. The listening flag is the shared guard that keeps a trigger from starting a second
 * session, and every path that ends a session clears it.
 */
package com.game.hands.h5_chess;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.camera.CameraStarter;
import app.settings.SavedGameSettings;
import app.ui.dialog.ScrollErrorDialog;
import chess.MoveHelper;
import chess.PieceMoveGenerator.PieceColor;
import game.board.Position;
import kotlin.Unit;
import manager.GameManager;

/**
 * Talk and voice moves of the game screen, as GameActivity's extras allow them: moves and turns
 * spoken (TextToSpeech in the voice the settings listed), and moves said as two squares
 * (SpeechRecognizer), listening started by the mic menu item, a shake, a tap below the board, the
 * mic always on, or the camera (CameraStarter; nothing detects a face here).
 */
public class GameVoice implements TextToSpeech.OnInitListener, RecognitionListener, SensorEventListener, DefaultLifecycleObserver {

    /** A square as MoveHelper.parseSquare reads it: a letter and a digit, spaces between allowed. */
    private static final Pattern SQUARE = Pattern.compile("([A-Z])\\s*([0-9])");

    private final GameActivity activity;
    private final GameManager gameManager;
    /**
     * All five are fixed for the screen's life. shake and tap also need ExtraFeatureBought, while
     * micAllOn depends only on its own extra.
     */
    private final boolean talk, announcePlayer, shake, tap, micAllOn;
    /**
     * An index into the engine's voice list, or -1 when the extra is absent, which leaves the
     * engine's default voice.
     */
    private final int spokenLanguage;
    /** The shake force in G that starts listening, as the settings screen shows it. */
    private final float shakeForce;
    /**
     * listening blocks overlapping starts and is cleared whenever a session ends or is cancelled.
     * micAllowed becomes false after a refused permission and then stops the always-on restarts.
     */
    private boolean firstTimeVoiceMove, listening, micAllowed = true;
    /**
     * The side to move at the last board change, so that onBoardChanged speaks only when the turn
     * passes.
     */
    private PieceColor lastColour;
    private TextToSpeech tts;
    private SpeechRecognizer recognizer;
    private final ActivityResultLauncher<String> audioPermissionLauncher;

    public GameVoice(GameActivity activity) {
        this.activity = activity;
        gameManager = activity.gameManager;
        lastColour = gameManager.getCurrentColour();
        Intent intent = activity.getIntent();
        talk = intent.getBooleanExtra("Talk", false);
        announcePlayer = intent.getBooleanExtra("AnnouncePlayer", false);
        spokenLanguage = intent.getIntExtra("SpokenLanguage", -1);
        firstTimeVoiceMove = intent.getBooleanExtra("FirstTimeVoiceMove", false);
        boolean extraFeatureBought = intent.getBooleanExtra("ExtraFeatureBought", false);
        shake = extraFeatureBought && intent.getBooleanExtra("ShakeDevice", false);
        tap = extraFeatureBought && intent.getBooleanExtra("TapForVoice", false);
        micAllOn = intent.getBooleanExtra("MicAllOnBought", false);
        // Level 10, the default, gives 10 × 0.1 + 1.1 = 2.1 G. Level 0 gives 1.1 G, which is still
        // above the 1 G a resting device reads.
        shakeForce = intent.getIntExtra("ShakeForceLevel", 10) * 0.1f + 1.1f;
        if (talk || announcePlayer) {
            // The engine the settings screen lists its voices from, so spokenLanguage picks the same.
            tts = new TextToSpeech(activity, this, "com.google.android.tts");
        }
        // AndroidX requires launchers to be registered before the activity is started, so this
        // constructor has to run during onCreate.
        audioPermissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            // Cleared first because startListening set it before asking for the permission;
            // without this, the retry below would return at once.
            listening = false;
            micAllowed = granted;
            if (granted) {
                startListening();
            } else {
                refuse(activity.getString(R.string.voice_needs_mic));
            }
        });
        // Only a result in which every requested permission is granted starts the camera. An empty
        // map, as from a cancelled request, does nothing.
        activity.cameraPermissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            if (!result.isEmpty() && !result.containsValue(false)) {
                CameraStarter.INSTANCE.startCamera(activity);
            }
        });
        if (intent.getBooleanExtra("VoiceOnFace", false) || intent.getBooleanExtra("VoiceOnSmile", false)) {
            CameraStarter.INSTANCE.requestPermissions(activity);
        }
        if (tap) {
            // Touches the board does not take: the screen around and below it.
            activity.findViewById(android.R.id.content).setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startListening();
                }
                // Returning false leaves the touch unconsumed, so the view's own handling of it
                // still runs.
                return false;
            });
        }
        // The lifecycle callbacks below run from here on. An observer added late is brought up to
        // the current state, so onResume can follow straight away.
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onInit(int status) {
        // A failed init, or no chosen voice, keeps the engine's default voice.
        if (status == TextToSpeech.SUCCESS && spokenLanguage >= 0) {
            // In the order VoiceListInitListener lists them for the settings.
            Set<Voice> voices = tts.getVoices();
            // A null voice set counts as empty, so any index is then out of range and no voice is
            // set.
            List<Voice> voiceList = voices != null ? new ArrayList<>(voices) : new ArrayList<>();
            if (spokenLanguage < voiceList.size()) {
                tts.setVoice(voiceList.get(spokenLanguage));
            }
        }
    }

    /**
     * Says text when talk or announcePlayer is on.
     */
    public void speak(String text) {
        if (tts != null) {
            // QUEUE_ADD plays after anything already queued, so a move and the turn announcement
            // after it are heard in order instead of cutting each other off.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, "GameVoice");
        }
    }

    /**
     * Says text when announcePlayer is on: whose turn it is, and (online) who joined or left.
     */
    public void announce(String text) {
        if (announcePlayer) {
            speak(text);
        }
    }

    /**
     * From GameActivity.onBoardChanged: once the turn has passed, the move played and the player
     * to move are spoken.
     */
    public void onBoardChanged() {
        PieceColor colour = gameManager.getCurrentColour();
        // A board change that leaves the same side to move says nothing.
        if (colour == lastColour) {
            return;
        }
        lastColour = colour;
        List<String> moves = activity.board.moves;
        if (talk && !moves.isEmpty()) {
            // Moves are in coordinate form: "e2e4" speaks from e2 to e4. "e7e8q" adds a fifth
            // letter, and "qrbn".indexOf maps q, r, b and n to entries 0 to 3 of promotion_pieces.
            String move = moves.get(moves.size() - 1);
            String to = move.substring(2, 4);
            if (move.length() > 4) {
                to += " " + activity.getResources().getStringArray(R.array.promotion_pieces)["qrbn".indexOf(move.charAt(4))];
            }
            speak(activity.getString(R.string.voice_move_spoken, move.substring(0, 2), to));
        }
        // Once the game is over, no turn is announced, though the final move was still spoken
        // above.
        if (!gameManager.isGameOver()) {
            announce(activity.getString(R.string.voice_turn_spoken, activity.playerName(colour), colour.name().toLowerCase()));
        }
    }

    public void onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.voiceMoveItem, Menu.NONE, R.string.voice_move).setIcon(R.drawable.ic_mic_24px);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The icon is dark; on the dark action bar it shows white.
        MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(Color.WHITE));
    }

    /**
     * Listens for one move. The first time, the voice move info is shown instead, and its OK
     * starts listening.
     */
    public void startListening() {
        // One session at a time: a shake or a tap that comes during listening is dropped.
        if (listening) {
            return;
        }
        if (firstTimeVoiceMove) {
            // Cleared both in memory and in the saved settings before the dialog opens. The
            // dialog's OK calls back here, goes straight on to listening, and the info is not
            // shown again.
            firstTimeVoiceMove = false;
            SavedGameSettings.setFirstTimeVoiceMove(activity, false);
            new ScrollErrorDialog(activity.getString(R.string.voice_move_info), () -> {
                startListening();
                return Unit.INSTANCE;
            }).show(activity.getSupportFragmentManager(), "ScrollErrorDialog");
            return;
        }
        // Set before the permission request too, so triggers during the system dialog are dropped;
        // the launcher's result clears it.
        listening = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            return;
        }
        // Created on first use and then reused for every session until onDestroy destroys it.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            recognizer.setRecognitionListener(this);
        }
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }

    /**
     * A move said as two squares, played as a touch move is; anything else is refused.
     */
    protected void playVoiceMove(String text) {
        List<Position> squares = new ArrayList<>();
        boolean onBoard = true;
        // Input is uppercased to fit the pattern. "pawn e2 to e4" becomes "PAWN E2 TO E4", whose
        // only letter-digit matches are E2 and E4.
        Matcher matcher = SQUARE.matcher(text.toUpperCase());
        while (matcher.find()) {
            Position square = MoveHelper.parseSquare(matcher.group(1) + matcher.group(2));
            // One square outside 0 to 7 on either axis refuses the whole text, even when exactly
            // two squares were found.
            onBoard &= square.x >= 0 && square.x < 8 && square.y >= 0 && square.y < 8;
            squares.add(square);
        }
        // Exactly two squares are needed, so both "e2 e4 e5" and a single square are refused as
        // not understood.
        if (!onBoard || squares.size() != 2) {
            refuse(activity.getString(R.string.voice_not_understood, text));
        } else if (!activity.isLocalTurn()) {
            refuse(activity.getString(R.string.voice_not_your_turn));
        } else if (gameManager.select(squares.get(0)).isEmpty() || !gameManager.move(squares.get(1), -1)) {
            refuse(activity.getString(R.string.illegal_move));
        }
    }

    /**
     * Every refusal is shown as a toast and also spoken, though the speech only happens when
     * text-to-speech was created.
     */
    private void refuse(String word) {
        Toast.makeText(activity, word, Toast.LENGTH_SHORT).show();
        speak(word);
    }

    @Override
    public void onResults(Bundle results) {
        // Cleared before playVoiceMove and listenAgain so that the restart is not blocked.
        listening = false;
        List<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (heard != null && !heard.isEmpty()) {
            // Only the first hypothesis, the recognizer's best guess, is tried.
            playVoiceMove(heard.get(0));
        }
        listenAgain();
    }

    @Override
    public void onError(int error) {
        listening = false;
        // Only no-match and timeout restart the always-on loop. Any other error ends it until the
        // next onResume.
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            listenAgain();
        }
    }

    /** With the mic always on, listening goes on while the screen is in front. */
    private void listenAgain() {
        // RESUMED is required because onPause cancels the recognizer; this keeps a late result
        // from restarting listening in the background.
        if (micAllOn && micAllowed && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            startListening();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // This is the acceleration magnitude in G with gravity included, about 1 at rest, so only
        // a jolt above shakeForce starts listening.
        if (Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH > shakeForce) {
            startListening();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered only when shake is on and an accelerometer exists. onPause unregisters it, so
        // no readings arrive while the screen is paused.
        if (shake && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        // Always-on listening restarts at every resume unless the mic permission was refused.
        if (micAllOn && micAllowed) {
            startListening();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        // Cancelling ends the session without onResults. Clearing listening lets the next resume
        // or trigger start a new one.
        if (recognizer != null) {
            recognizer.cancel();
        }
        listening = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Both engines are released only here; onPause only cancels.
        if (tts != null) {
            tts.shutdown();
        }
        if (recognizer != null) {
            recognizer.destroy();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
