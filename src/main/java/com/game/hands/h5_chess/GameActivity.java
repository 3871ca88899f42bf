package com.game.hands.h5_chess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.game.hands.h5_chess.ai.DfsMinMaxBrain;
import com.game.hands.h5_chess.ai.RePlayBrain;
import com.game.hands.h5_chess.ai.StockFish14AI;
import com.game.hands.h5_chess.ai.TemplateBrain;
import com.game.hands.h5_chess.database.PlayerStats;
import com.game.hands.h5_chess.database.PlayerStatsDao;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import app.movelist.DifficultyFragment;
import app.movelist.MoveListFragment;
import app.settings.SavedGameSettings;
import chess.BishopPromotionListener;
import chess.KnightPromotionListener;
import chess.PieceMoveGenerator.PieceColor;
import chess.QueenPromotionListener;
import chess.RookPromotionListener;
import game.board.Board;
import game.board.Position;
import handlers.GameStateHandler;
import items.SavedGameItem;
import manager.GameManager;

/**
 * The game screen. Its callers hand it the game's settings through startGameActivity; it sets up
 * the rules (GameManager), the brains' handler and the brains of the game type (startGame), and
 * shows the board, whose touches play the local player's moves (onSquareTouched).
 */
public class GameActivity extends AppCompatActivity implements GameManager.GameListener {
    // Online play (multiplayerio): the game being requested or played, the connection wrapper,
    // its callback, and the reconnect dialog that DelayedReconnectTask closes. The announce*
    // methods are called by PIOCallback on its message thread; the game screen's online side
    // fills them in.
    public static com.game.hands.h5_chess.multiplayerio.NetworkGame networkGame;
    public androidx.fragment.app.DialogFragment reConnect;
    public com.game.hands.h5_chess.multiplayerio.WrapperTorsaNex wrapperTorsaNex;
    public com.game.hands.h5_chess.multiplayerio.PIOCallback pioCallback;
    public void announceIncomingGameRequest() {}
    public void announceIncomingGameAccepted() {}
    public void announceIncomingGameRejected() {}
    public void announceIncomingGameGiveUp() {}
    public void announcePlayerEntryOrExit(String name, boolean entered) {}
    public static class ReconnectCallback { public GameActivity activity; public int initArg; }

    /** GamePlayerTypeFragment's Play broadcasts this (extras GameType, LocalUserSelectedBlackKey). */
    public static final String ACTION_START_GAME = "ACTION.START.GAME.CHESS.H5";

    /** The Stockfish brain of game types 0 and 4, which the difficulty dialog changes. */
    public StockFish14AI stockFish10AI;
    /** Asks for the camera and the microphone; once both are given the camera starts (CameraStarter). */
    public ActivityResultLauncher<String[]> requestPermissionLauncher2;
    /** Talk and voice moves; speak and announce are for the online announcements too. */
    public GameVoice voice;

    protected final Board board = new Board();
    protected GameManager gameManager;
    protected GameStateHandler gameStateHandler;
    /** The brain of each side by PieceColor ordinal (BLACK, WHITE); null for a local player. */
    protected final TemplateBrain[] brains = new TemplateBrain[2];
    protected int gameType;
    protected SavedGameItem savedGame;
    protected Vector<String> savedMoves = new Vector<>();
    protected BoardView boardView;
    protected TextView statusTv;

    /**
     * startMode is the local player's side in games against the computer: 1 black, else white.
     */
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

    /**
     * For MainActivity's receiver of ACTION_START_GAME: a game of the intent's GameType (0 or 5)
     * on the side it names, with the stored settings.
     */
    public static void startGameFromIntent(FragmentActivity a, Intent intent) {
        startGameActivity(a, true, intent.getBooleanExtra("LocalUserSelectedBlackKey", false) ? 1 : 0, intent.getIntExtra("GameType", 0), null, SavedGameSettings.getThinkTime(a), SavedGameSettings.isTalkEnabled(a), SavedGameSettings.isShowSquareIds(a), SavedGameSettings.isExtraFeatureBought(a), SavedGameSettings.isShakeDevice(a), SavedGameSettings.getChessSetSelectedIndex(a), SavedGameSettings.isFirstTimeVoiceMove(a), SavedGameSettings.getUserName(a), 0, SavedGameSettings.getShakeDeviceForceLevel(a), SavedGameSettings.isTapForVoiceDevice(a), SavedGameSettings.isMicAllOnBought(a), SavedGameSettings.isAnnouncePlayerEnabled(a), SavedGameSettings.getSpokenLanguageSelection(a), SavedGameSettings.isVoiceOnFaceDetection(a) && SavedGameSettings.isFaceDetectionBought(a), SavedGameSettings.isVoiceOnSmilingFace(a) && SavedGameSettings.isFaceDetectionBought(a));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        gameType = getIntent().getIntExtra("GameType", 0);
        savedGame = (SavedGameItem) getIntent().getSerializableExtra("SavedGame");
        if (savedGame != null) {
            savedMoves.addAll(Arrays.asList(new Gson().fromJson(savedGame.gameMoves, String[].class)));
        }
        gameManager = new GameManager(board);
        gameStateHandler = new GameStateHandler(Looper.getMainLooper(), gameManager);
        boardView = findViewById(R.id.boardView);
        boardView.setUp(gameManager, getIntent().getIntExtra("ChessSetIndex", 0), getIntent().getBooleanExtra("ShowSquareIds", true));
        statusTv = findViewById(R.id.statusTv);
        startGame();
        gameManager.setListener(this);
        voice = new GameVoice(this);
        onBoardChanged();
    }

    /**
     * Creates the brains of the game type and sets them going.
     */
    protected void startGame() {
        PieceColor computer = getIntent().getIntExtra("StartMode", 0) == 1 ? PieceColor.WHITE : PieceColor.BLACK;
        int thinkTime = getIntent().getIntExtra("ThinkTime", 2000);
        switch (gameType) {
            case 0:
                stockFish10AI = StockFish14AI.startStockFish10AI(computer, gameManager, board, gameStateHandler, SavedGameSettings.getDifficulty(this), thinkTime);
                brains[computer.ordinal()] = stockFish10AI;
                break;
            case 5:
                brains[computer.ordinal()] = DfsMinMaxBrain.startDfsMinMaxBrain(computer, gameManager, board, gameStateHandler);
                break;
            case 3:
                // Both sides take their moves, in turn, from the one queue of saved moves.
                Vector<String> queue = new Vector<>(savedMoves);
                brains[0] = RePlayBrain.startRePlayBrain(PieceColor.BLACK, gameManager, board.getPieces(), gameStateHandler, queue);
                brains[1] = RePlayBrain.startRePlayBrain(PieceColor.WHITE, gameManager, board.getPieces(), gameStateHandler, queue);
                break;
            case 4:
                for (String move : savedMoves) {
                    gameManager.playMove(move);
                }
                for (PieceColor colour : PieceColor.values()) {
                    if (Boolean.parseBoolean(colour == PieceColor.WHITE ? savedGame.isWhiteAI : savedGame.isBlackAI)) {
                        stockFish10AI = StockFish14AI.startStockFish10AI(colour, gameManager, board, gameStateHandler, SavedGameSettings.getDifficulty(this), thinkTime);
                        brains[colour.ordinal()] = stockFish10AI;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A touch on the board: the local player's select, or move of the selected piece. Refused
     * while the computer is to move or the game is over.
     */
    public void onSquareTouched(Position square) {
        if (brains[gameManager.getCurrentColour().ordinal()] != null || gameManager.isGameOver()) {
            return;
        }
        boolean hadSelection = gameManager.getSelected() != null;
        if (!(hadSelection && gameManager.move(square, -1)) && gameManager.select(square).isEmpty() && hadSelection) {
            Toast.makeText(this, R.string.illegal_move, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBoardChanged() {
        boolean over = gameManager.isGameOver();
        statusTv.setText(getResources().getStringArray(R.array.game_status)[gameManager.getStatus().ordinal()]
                + (over ? "" : " - " + gameManager.getCurrentColour().name().toLowerCase() + " " + getString(R.string.to_move)));
        boardView.invalidate();
        voice.onBoardChanged();
        // A watched game stops once all its saved moves are played.
        if (gameType == 3 && !over && board.moves.size() >= savedMoves.size()) {
            stopBrains();
            statusTv.setText(R.string.replay_finished);
        }
    }

    /**
     * The local player's pawn reached the last rank: the four promotion listeners promote it and
     * call notifyWaitingThread.
     */
    @Override
    public void onPromotion(Position square) {
        LinearLayout row = new LinearLayout(this);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.promote_to).setView(row).setCancelable(false).create();
        String[] names = getResources().getStringArray(R.array.promotion_pieces);
        View.OnClickListener[] listeners = {new QueenPromotionListener(square, board.getPieces(), this, dialog),
                new RookPromotionListener(square, board.getPieces(), this, dialog),
                new BishopPromotionListener(square, board.getPieces(), this, dialog),
                new KnightPromotionListener(square, board.getPieces(), this, dialog)};
        for (int i = 0; i < 4; i++) {
            Button button = new Button(this);
            button.setText(names[i]);
            button.setOnClickListener(listeners[i]);
            row.addView(button);
        }
        dialog.show();
    }

    /**
     * The promoted piece is in place: the move ends and the turn passes.
     */
    public void notifyWaitingThread() {
        gameManager.completePromotion();
    }

    @Override
    public void onGameOver(GameManager.GameStatus status) {
        stopBrains();
        String result = getResources().getStringArray(R.array.game_status)[status.ordinal()];
        new AlertDialog.Builder(this).setTitle(R.string.game_over).setMessage(result)
                .setPositiveButton(android.R.string.ok, null).show();
        // Counted for the local player of a game against the computer: 0 win, 1 loss, 2 draw.
        PieceColor local = brains[0] != null && brains[1] == null ? PieceColor.WHITE
                : brains[1] != null && brains[0] == null ? PieceColor.BLACK : null;
        if (local == null) {
            return;
        }
        boolean mate = status == GameManager.GameStatus.WHITE_IN_CHECK_MATE || status == GameManager.GameStatus.BLACK_IN_CHECK_MATE;
        int outcome = !mate ? 2 : gameManager.getCurrentColour() == local ? 1 : 0;
        PlayerStatsDao dao = ((ChessH5App) getApplication()).getDatabase().playerStatsDao();
        new Thread(() -> {
            List<PlayerStats> rows = dao.getAll();
            PlayerStats stats = rows.isEmpty() ? new PlayerStats() : rows.get(0);
            if (rows.isEmpty()) {
                stats.wins = stats.losses = stats.draws = "0";
            }
            if (outcome == 0) {
                stats.wins = "" + (Integer.parseInt(stats.wins) + 1);
            } else if (outcome == 1) {
                stats.losses = "" + (Integer.parseInt(stats.losses) + 1);
            } else {
                stats.draws = "" + (Integer.parseInt(stats.draws) + 1);
            }
            if (rows.isEmpty()) {
                dao.insertAll(stats);
            } else {
                dao.updateStats(stats);
            }
        }).start();
    }

    protected void stopBrains() {
        for (TemplateBrain brain : brains) {
            if (brain instanceof StockFish14AI) {
                ((StockFish14AI) brain).cleanUpOnClose();
            } else if (brain instanceof RePlayBrain) {
                ((RePlayBrain) brain).cleanUpOnClose();
            } else if (brain != null) {
                brain.setIsRunning(false);
                brain.notifySelectComplete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopBrains();
        if (stockFish10AI != null) {
            new Thread(StockFish14AI.CMain.INSTANCE::gameActivityClosing).start();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_options, menu);
        menu.findItem(R.id.difficultyItem).setVisible(stockFish10AI != null);
        voice.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.moveListItem) {
            new MoveListFragment(board.moves, gameManager.isGameOver(), brains[1] != null, brains[0] != null,
                    playerName(PieceColor.WHITE), playerName(PieceColor.BLACK)).show(getSupportFragmentManager(), "MoveListFragment");
        } else if (item.getItemId() == R.id.difficultyItem) {
            new DifficultyFragment().show(getSupportFragmentManager(), "DifficultyFragment");
        } else if (item.getItemId() == R.id.voiceMoveItem) {
            voice.startListening();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected String playerName(PieceColor colour) {
        TemplateBrain brain = brains[colour.ordinal()];
        String userName = getIntent().getStringExtra("UserName");
        return brain != null ? brain.getName() : userName != null ? userName : getString(R.string.player);
    }
}
