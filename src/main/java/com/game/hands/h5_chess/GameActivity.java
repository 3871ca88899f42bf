/*
 * Runs one chess game on screen. onCreate reads the launch extras and builds the Board, the
 * GameManager that applies the rules and a GameStateHandler on the main looper, then startGame
 * fills brains with the computer or replay players of the game type. Touches pass through
 * isLocalTurn to the GameManager, which calls back onBoardChanged, onPromotion and onGameOver;
 * those update the status line, the voice and the stats, and stop the brains. For game type 6,
 * broadcasts from the connection layer arrive in onShowDialog, which opens dialogs and plays the
 * opponent's moves, while sendLocalMove forwards each local move.
 */
package com.game.hands.h5_chess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.hands.h5_chess.ai.DfsMinMaxBrain;
import com.game.hands.h5_chess.ai.RePlayBrain;
import com.game.hands.h5_chess.ai.StockFish14AI;
import com.game.hands.h5_chess.ai.TemplateBrain;
import com.game.hands.h5_chess.database.PlayerStats;
import com.game.hands.h5_chess.database.PlayerStatsDao;
import com.game.hands.h5_chess.ai.NetworkHuman;
import com.game.hands.h5_chess.database.OnlinePlayerStats;
import com.game.hands.h5_chess.database.OnlinePlayerStatsDao;
import com.game.hands.h5_chess.multiplayerio.MessageConstants;
import com.game.hands.h5_chess.multiplayerio.OnlinePlayersListDialog;
import com.game.hands.h5_chess.multiplayerio.NetworkGame;
import com.game.hands.h5_chess.multiplayerio.PIOCallback;
import com.game.hands.h5_chess.multiplayerio.ReceivedGameRequestDialog;
import com.game.hands.h5_chess.multiplayerio.WaitingForOpponentToReJoin;
import com.game.hands.h5_chess.multiplayerio.WaitingForResponseDialog;
import com.game.hands.h5_chess.multiplayerio.WrapperTorsaNex;
import com.game.hands.h5_chess.multiplayermodels.GameMove;
import com.game.hands.h5_chess.multiplayermodels.RequestGame;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.messaging.SendMsgCallbacks;
import app.movelist.DifficultyFragment;
import app.ui.dialog.ErrorDialog;
import app.ui.dialog.SendEmojiDialog;
import app.movelist.MoveListFragment;
import app.settings.SavedGameSettings;
import chess.BishopPromotionListener;
import chess.MoveHelper;
import chess.KnightPromotionListener;
import chess.PieceMoveGenerator.PieceColor;
import chess.QueenPromotionListener;
import chess.RookPromotionListener;
import game.board.Board;
import game.board.Position;
import handlers.GameStateHandler;
import items.SavedGameItem;
import kotlin.Unit;
import manager.GameManager;

/**
 * The game screen. Its callers hand it the game's settings through startGameActivity; it sets up
 * the rules (GameManager), the brains' handler and the brains of the game type (startGame), and
 * shows the board, whose touches play the local player's moves (onSquareTouched).
 */
public class GameActivity extends AppCompatActivity implements GameManager.GameListener {
    // Online play (multiplayerio): the game being requested or played, the connection wrapper,
    // its callback, and the reconnect dialog that DelayedReconnectTask closes. The announce*
    // methods are called by PIOCallback on its message thread.
    public static NetworkGame networkGame;
    public DialogFragment reConnect;
    public WrapperTorsaNex wrapperTorsaNex;
    public PIOCallback pioCallback;

    public void announceIncomingGameRequest() {
        announceOnline(getString(R.string.online_request_spoken));
    }

    public void announceIncomingGameAccepted() {
        announceOnline(getString(R.string.online_accepted_spoken));
    }

    public void announceIncomingGameRejected() {
        announceOnline(getString(R.string.online_rejected_spoken));
    }

    public void announceIncomingGameGiveUp() {
        announceOnline(getString(R.string.online_gave_up_spoken));
    }

    public void announcePlayerEntryOrExit(String name, boolean entered) {
        // The joined or left string takes the player's name as its format argument.
        announceOnline(getString(entered ? R.string.online_joined_spoken : R.string.online_left_spoken, name));
    }

    private void announceOnline(String text) {
        // No voice before onCreate (a screen only built, not yet shown).
        runOnUiThread(() -> {
            if (voice != null) {
                voice.announce(text);
            }
        });
    }

    /** What DelayedReconnectTask reconnects: this screen's wrapper, with the flag index. */
    public static class ReconnectCallback {
        public GameActivity activity;
        public int flagIndex;
    }

    /** The online dialogs open now, the colour to move last seen (to send the local moves). */
    private final Map<String, DialogFragment> onlineDialogs = new HashMap<>();
    /**
     * Starts as WHITE because a new game has white to move; sendLocalMove compares it with the
     * colour to move after each board change to notice that a turn has passed.
     */
    private PieceColor lastToMove = PieceColor.WHITE;
    /**
     * The last connection report, so that only a drop from connected to disconnected starts a
     * reconnect.
     */
    private boolean wasConnected;
    private final BroadcastReceiver showDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onShowDialog(intent);
        }
    };

    /** GamePlayerTypeFragment's Play broadcasts this (extras GameType, LocalUserSelectedBlackKey). */
    public static final String ACTION_START_GAME = "ACTION.START.GAME.CHESS.H5";

    /** The Stockfish brain of game types 0 and 4, which the difficulty dialog changes. */
    public StockFish14AI stockfishBrain;
    /** Asks for the camera and the microphone; once both are given the camera starts (CameraStarter). */
    public ActivityResultLauncher<String[]> cameraPermissionLauncher;
    /** Talk and voice moves; speak and announce are for the online announcements too. */
    public GameVoice voice;

    protected final Board board = new Board();
    protected GameManager gameManager;
    protected GameStateHandler gameStateHandler;
    /** The brain of each side by PieceColor ordinal (BLACK, WHITE); null for a local player. */
    protected final TemplateBrain[] brains = new TemplateBrain[2];
    protected int gameType;
    protected SavedGameItem savedGame;
    /**
     * The move strings of a saved game in play order; empty for a new game.
     */
    protected Vector<String> savedMoves = new Vector<>();
    protected BoardView boardView;
    protected TextView statusTv;

    /**
     * startMode is the local player's side in games against the computer: 1 black, else white.
     */
    public static void startGameActivity(Context context, boolean isNewGame, int startMode, int gameType, SavedGameItem savedGame, int thinkTime, boolean talk, boolean showSquareIds, boolean extraFeatureBought, boolean shakeDevice, int chessSetIndex, boolean firstTimeVoiceMove, String userName, Integer flag, int shakeForceLevel, boolean tapForVoice, boolean micAllOnBought, boolean announcePlayer, int spokenLanguage, boolean voiceOnFace, boolean voiceOnSmile) {
        // Every setting travels as an extra, and the readers use the same keys, so a renamed key
        // must change on both sides.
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
    public static void startGameFromIntent(FragmentActivity activity, Intent intent) {
        // A true LocalUserSelectedBlackKey becomes StartMode 1, so the computer takes white. The
        // flag is passed as 0, and the two face options are on only when face detection is also
        // bought.
        startGameActivity(activity, true, intent.getBooleanExtra("LocalUserSelectedBlackKey", false) ? 1 : 0, intent.getIntExtra("GameType", 0), null, SavedGameSettings.getThinkTime(activity), SavedGameSettings.isTalkEnabled(activity), SavedGameSettings.isShowSquareIds(activity), SavedGameSettings.isExtraFeatureBought(activity), SavedGameSettings.isShakeDevice(activity), SavedGameSettings.getChessSetSelectedIndex(activity), SavedGameSettings.isFirstTimeVoiceMove(activity), SavedGameSettings.getUserName(activity), 0, SavedGameSettings.getShakeDeviceForceLevel(activity), SavedGameSettings.isTapForVoiceDevice(activity), SavedGameSettings.isMicAllOnBought(activity), SavedGameSettings.isAnnouncePlayerEnabled(activity), SavedGameSettings.getSpokenLanguageSelection(activity), SavedGameSettings.isVoiceOnFaceDetection(activity) && SavedGameSettings.isFaceDetectionBought(activity), SavedGameSettings.isVoiceOnSmilingFace(activity) && SavedGameSettings.isFaceDetectionBought(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game starts again from the intent, so the dialogs restored with a recreated screen
        // belong to the game before it and are closed.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof DialogFragment) {
                ((DialogFragment) restored).dismissAllowingStateLoss();
            }
        }
        // Carries out the queued dismissals now, before the layout is set and any new dialog is
        // shown.
        getSupportFragmentManager().executePendingTransactions();
        setContentView(R.layout.activity_game);
        // A missing GameType gives 0, the game against Stockfish.
        gameType = getIntent().getIntExtra("GameType", 0);
        savedGame = (SavedGameItem) getIntent().getSerializableExtra("SavedGame");
        if (savedGame != null) {
            // gameMoves holds a JSON array of move strings, parsed in order into savedMoves for
            // the replay (3) and resume (4) cases.
            savedMoves.addAll(Arrays.asList(new Gson().fromJson(savedGame.gameMoves, String[].class)));
        }
        gameManager = new GameManager(board);
        gameStateHandler = new GameStateHandler(Looper.getMainLooper(), gameManager);
        boardView = findViewById(R.id.boardView);
        boardView.setUp(gameManager, getIntent().getIntExtra("ChessSetIndex", 0), getIntent().getBooleanExtra("ShowSquareIds", true));
        statusTv = findViewById(R.id.statusTv);
        // startGame runs before the listener is set, so the saved moves that case 4 plays back
        // cannot call back into this screen, whose voice is not yet built; onBoardChanged is then
        // called once by hand to show the resulting position.
        startGame();
        gameManager.setListener(this);
        voice = new GameVoice(this);
        onBoardChanged();
    }

    /**
     * Creates the brains of the game type and sets them going.
     */
    protected void startGame() {
        // StartMode 1 means the local player is black, so the computer is white; any other value
        // leaves the computer black. The think time is 2000 when the extra is absent.
        PieceColor computer = getIntent().getIntExtra("StartMode", 0) == 1 ? PieceColor.WHITE : PieceColor.BLACK;
        int thinkTime = getIntent().getIntExtra("ThinkTime", 2000);
        switch (gameType) {
            case 0:
                // Kept in stockfishBrain as well, so that the menu can show the difficulty item
                // and onDestroy can close the engine.
                stockfishBrain = StockFish14AI.startStockFish14AI(computer, gameManager, board, gameStateHandler, SavedGameSettings.getDifficulty(this), thinkTime);
                brains[computer.ordinal()] = stockfishBrain;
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
                // A resumed game first plays every saved move on the board, then starts a
                // Stockfish brain for each side that the save marks as computer.
                for (String move : savedMoves) {
                    gameManager.playMove(move);
                }
                for (PieceColor colour : PieceColor.values()) {
                    // The flags are strings, and Boolean.parseBoolean gives false for null or for
                    // anything other than true in any letter case. values() runs BLACK then WHITE,
                    // so when both sides are computer, stockfishBrain ends up as the white one.
                    if (Boolean.parseBoolean(colour == PieceColor.WHITE ? savedGame.isWhiteAI : savedGame.isBlackAI)) {
                        stockfishBrain = StockFish14AI.startStockFish14AI(colour, gameManager, board, gameStateHandler, SavedGameSettings.getDifficulty(this), thinkTime);
                        brains[colour.ordinal()] = stockfishBrain;
                    }
                }
                break;
            default:
                // Game types other than 0, 3, 4, 5 and 6 start no brain, so both sides are played
                // by touch.
                if (gameType == 6) {
                    startOnline();
                }
                break;
        }
    }

    /**
     * Online (game type 6): shows the players list and connects as the intent's user and flag.
     * The dialogs of the online game follow the broadcasts of ACTION.SHOW.A.DIALOG.CHESS.H5.
     */
    protected void startOnline() {
        String name = getIntent().getStringExtra("UserName");
        int flag = getIntent().getIntExtra("Flag", 0);
        // networkGame is static and outlives the screen, so it is cleared here; otherwise a
        // request or game from an earlier screen would be taken as current.
        networkGame = null;
        // Registered here only, which is why onDestroy unregisters it only when wrapperTorsaNex is
        // set.
        LocalBroadcastManager.getInstance(this).registerReceiver(showDialogReceiver, new IntentFilter("ACTION.SHOW.A.DIALOG.CHESS.H5"));
        pioCallback = new PIOCallback(this, () -> null, () -> null);
        pioCallback.setUsername(name);
        // This runs before the wrapper exists, so showPlayersList skips its status update here and
        // the observer below supplies the first status.
        showPlayersList();
        wrapperTorsaNex = WrapperTorsaNex.createTorsaNex(this, name, flag, pioCallback);
        // A lost connection is tried again once, 3 s later (off the main thread).
        wrapperTorsaNex.getIsCurrentlyConnected().observe(this, connected -> {
            pioCallback.getOnlinePlayersListDialog().updateConnectionStatus(connected);
            // Only a change from connected to disconnected counts: a first report of false at
            // start, with wasConnected still false, starts nothing.
            if (!connected && wasConnected) {
                ReconnectCallback callback = new ReconnectCallback();
                callback.activity = this;
                callback.flagIndex = flag;
                reConnect = new ErrorDialog(getString(R.string.online_reconnecting), "", () -> Unit.INSTANCE);
                reConnect.show(getSupportFragmentManager(), "ReconnectDialog");
                new Thread(new DelayedReconnectTask(callback)).start();
            }
            wasConnected = connected;
        });
    }

    /** The players list, kept up to date by PIOCallback: on start, and again once an online game is over. */
    private void showPlayersList() {
        // A fresh dialog each time, registered with PIOCallback so that its player updates reach
        // the list on screen.
        OnlinePlayersListDialog list = new OnlinePlayersListDialog(pioCallback.getOnlinePlayers());
        pioCallback.setOnlinePlayersListDialog(list);
        showOnline(list, OnlinePlayersListDialog.TAG);
        if (wrapperTorsaNex != null) {
            // Shown again, the list's status line starts from the connection as it is now.
            getSupportFragmentManager().executePendingTransactions();
            list.updateConnectionStatus(Boolean.TRUE.equals(wrapperTorsaNex.getIsCurrentlyConnected().getValue()));
        }
    }

    private void showOnline(DialogFragment dialog, String tag) {
        // Closing any dialog under the same tag first keeps at most one tracked dialog per tag.
        dismissOnline(tag);
        onlineDialogs.put(tag, dialog);
        dialog.show(getSupportFragmentManager(), tag);
    }

    private void dismissOnline(String tag) {
        DialogFragment dialog = onlineDialogs.remove(tag);
        // isAdded skips a dialog the user has already closed; dismissAllowingStateLoss still works
        // after the state is saved, for example when a broadcast arrives while the screen is
        // stopped.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /** A command to WrapperTorsaNex, addressed to the opponent of networkGame. */
    private Intent toOpponent(String command) {
        // Requires networkGame to be set. The opponent plays the other colour: a local black
        // player addresses wp and wpId. The id string is parsed to an int, which throws
        // NumberFormatException if it is not numeric.
        RequestGame game = networkGame.getRequestGame();
        boolean black = networkGame.isLocalPlayerBlack();
        return new Intent(WrapperTorsaNex.ACTION_SEND_PIO_MESSAGE).putExtra(WrapperTorsaNex.COMMAND_KEY, command)
                .putExtra(WrapperTorsaNex.LOCAL_USER_SELECTED_BLACK_KEY, black)
                .putExtra(WrapperTorsaNex.OPPONENT_PLAYER_NAME_KEY, black ? game.wp : game.bp)
                .putExtra(WrapperTorsaNex.OPPONENT_PLAYER_ID_KEY, Integer.parseInt(black ? game.wpId : game.bpId));
    }

    private void send(Intent command) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(command);
    }

    private boolean inOnlineGame() {
        return networkGame != null && networkGame.isInGame();
    }

    private PieceColor localColour() {
        return networkGame.isLocalPlayerBlack() ? PieceColor.BLACK : PieceColor.WHITE;
    }

    /** The dialogs and game steps of online play, by DialogTypeKey (see PIOCallback). */
    protected void onShowDialog(Intent intent) {
        String opponent = intent.getStringExtra("OpponentPlayerNameKey");
        // A missing DialogTypeKey gives -99, which falls to the default and does nothing.
        switch (intent.getIntExtra("DialogTypeKey", -99)) {
            case -1:
                showOnline(new ErrorDialog(getString(R.string.online_error), getString(R.string.online_error_message), () -> Unit.INSTANCE), "ErrorDialog");
                break;
            case 0:
                // 0 clears any pending request, received or sent, and forgets its game.
                dismissOnline(ReceivedGameRequestDialog.TAG);
                dismissOnline(WaitingForResponseDialog.TAG);
                networkGame = null;
                break;
            case 1: {
                int opponentId = intent.getIntExtra("OpponentPlayerNameIdKey", -1);
                boolean black = intent.getBooleanExtra("LocalUserSelectedBlackKey", false);
                showOnline(new ReceivedGameRequestDialog(intent.getStringExtra("OnlineUserNameKey"), opponent, opponentId, black, () -> {
                    // Accepting addresses AcceptGame from the request's own extras rather than
                    // through toOpponent, then starts the game at once.
                    send(new Intent(WrapperTorsaNex.ACTION_SEND_PIO_MESSAGE).putExtra(WrapperTorsaNex.COMMAND_KEY, "AcceptGame")
                            .putExtra(WrapperTorsaNex.OPPONENT_PLAYER_NAME_KEY, opponent)
                            .putExtra(WrapperTorsaNex.OPPONENT_PLAYER_ID_KEY, opponentId)
                            .putExtra(WrapperTorsaNex.LOCAL_USER_SELECTED_BLACK_KEY, black));
                    startOnlineGame();
                    return Unit.INSTANCE;
                }), ReceivedGameRequestDialog.TAG);
                break;
            }
            case 2:
                showOnline(new WaitingForResponseDialog(() -> Unit.INSTANCE), WaitingForResponseDialog.TAG);
                break;
            case 3:
                // 3: the sent request was refused, so the waiting dialog closes and the game is
                // dropped.
                dismissOnline(WaitingForResponseDialog.TAG);
                networkGame = null;
                Toast.makeText(this, R.string.online_rejected_spoken, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // 4: the opponent accepted the sent request.
                dismissOnline(WaitingForResponseDialog.TAG);
                startOnlineGame();
                break;
            case 5:
                // 5: the opponent gave up, which is counted as a win (outcome 0).
                endOnlineGame(0, getString(R.string.online_gave_up_spoken));
                break;
            case 6:
                // 6: the opponent's move, sent as JSON in MoveInString.
                playRemoteMove(new Gson().fromJson(intent.getStringExtra("MoveInString"), GameMove.class));
                break;
            case 7:
                // 7: the opponent is away; leaving the wait drops the game and shows the players
                // list again.
                showOnline(new WaitingForOpponentToReJoin(() -> {
                    networkGame = null;
                    showPlayersList();
                    return Unit.INSTANCE;
                }), WaitingForOpponentToReJoin.TAG);
                break;
            case 8:
                dismissOnline(WaitingForOpponentToReJoin.TAG);
                break;
            case 9:
                // 9: answered with a PING through the wrapper.
                send(new Intent(WrapperTorsaNex.ACTION_SEND_PIO_MESSAGE).putExtra(WrapperTorsaNex.COMMAND_KEY, WrapperTorsaNex.PING));
                break;
            case 10:
                // 10: an emoji message from the opponent, shown as a long toast.
                Toast.makeText(this, intent.getStringExtra("EmojiText"), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /** The request was accepted (either way): a new game starts on this board, white to move. */
    private void startOnlineGame() {
        // Requires networkGame to be set; from here on, isLocalTurn and sendLocalMove treat the
        // game as running.
        networkGame.setInGame(true);
        dismissOnline(OnlinePlayersListDialog.TAG);
        gameManager.newGame();
        // Redraws the new board and lets sendLocalMove note the colour now to move.
        onBoardChanged();
    }

    /** The opponent's move: played on the board; a promotion to the piece it names (NetworkHuman). */
    private void playRemoteMove(GameMove move) {
        // Drops the move when no online game runs or when it is the local side's turn, so a late
        // or repeated message cannot move the local pieces.
        if (!inOnlineGame() || gameManager.getCurrentColour() == localColour()) {
            return;
        }
        // -1 means no promotion, as in a touch move.
        int promotion = -1;
        if (move.promoted != null) {
            NetworkHuman human = new NetworkHuman();
            human.setPromoteToStr(move.promoted);
            promotion = human.getPromoteTo();
        }
        // The remote move goes through the same select-then-move path as a touch.
        gameManager.select(new Position(move.origx, move.origy));
        gameManager.move(new Position(move.newx, move.newy), promotion);
    }

    /** Sends the local player's move once the turn has passed (touch and voice moves alike). */
    private void sendLocalMove() {
        PieceColor toMove = gameManager.getCurrentColour();
        // A move is sent only when the turn has just changed and the side that moved is the local
        // one, so a remote move is never echoed back. The isEmpty check keeps a turn change with
        // no move on record from sending anything.
        if (toMove != lastToMove && inOnlineGame() && lastToMove == localColour() && !board.moves.isEmpty()) {
            // The last move is in UCI form, for example e7e8q: squares E7 and E8, and the fifth
            // letter q is at index 0 in qrbn, so Promoted is Queen.
            String uci = board.moves.lastElement();
            Position from = MoveHelper.parseSquare(uci.substring(0, 2).toUpperCase());
            Position to = MoveHelper.parseSquare(uci.substring(2, 4).toUpperCase());
            Intent move = toOpponent(MessageConstants.GAME_MOVE_COMMAND).putExtra("Colour", lastToMove.name())
                    .putExtra("OrigX", from.x).putExtra("OrigY", from.y).putExtra("NewX", to.x).putExtra("NewY", to.y);
            if (uci.length() > 4) {
                move.putExtra("Promoted", new String[]{"Queen", "Rook", "Bishop", "Knight"}["qrbn".indexOf(uci.charAt(4))]);
            }
            // Delivered at once: a move that ends the game clears networkGame, which the receiver reads.
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(move);
        }
        // Updated on every call, even when nothing is sent, so that the next comparison starts
        // from the current turn.
        lastToMove = toMove;
    }

    /**
     * The online game ends: 0 win, 1 loss, 2 draw, counted in the online stats. Once its message
     * is closed, the players list shows again.
     */
    private void endOnlineGame(int outcome, String message) {
        // Returns at once when no game runs, so an end reported twice, such as giving up and then
        // onGameOver, is counted once; clearing networkGame first is what makes this hold.
        if (!inOnlineGame()) {
            return;
        }
        networkGame = null;
        new AlertDialog.Builder(this).setTitle(R.string.game_over).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).setOnDismissListener(d -> showPlayersList()).show();
        // The DAO is fetched on the main thread, but the queries run on a new thread because Room
        // refuses main-thread queries by default.
        OnlinePlayerStatsDao dao = ((ChessH5App) getApplication()).getDatabase().onlinePlayerStatsDao();
        new Thread(() -> {
            List<OnlinePlayerStats> rows = dao.getAll();
            // The stats live in one row, the first one returned; when there is none, a new row is
            // built and inserted instead of updated.
            OnlinePlayerStats stats = rows.isEmpty() ? new OnlinePlayerStats() : rows.get(0);
            // Counts are stored as strings. counted adds one for the outcome; for example, a loss
            // (1) on 4, 2, 1 gives 4, 3, 1.
            String[] counts = counted(outcome, stats.onlinewins, stats.onlinelosses, stats.onlinedraws);
            stats.onlinewins = counts[0];
            stats.onlinelosses = counts[1];
            stats.onlinedraws = counts[2];
            if (rows.isEmpty()) {
                dao.insertAll(stats);
            } else {
                dao.updateStats(stats);
            }
        }).start();
    }

    /**
     * A touch on the board: the local player's select, or move of the selected piece. Refused
     * while the computer is to move or the game is over.
     */
    public void onSquareTouched(Position square) {
        if (!isLocalTurn()) {
            return;
        }
        boolean hadSelection = gameManager.getSelected() != null;
        // With a piece selected, the touch is first tried as a move, with -1 for no promotion. If
        // that fails, the touch selects the square instead, and an empty result means it was
        // neither a move nor a new selection, so it is reported as illegal. Example: the pawn on
        // e2 is selected and e5 is empty; the move fails, select is empty, and the toast shows.
        // With nothing selected, an empty select stays silent.
        if (!(hadSelection && gameManager.move(square, -1)) && gameManager.select(square).isEmpty() && hadSelection) {
            Toast.makeText(this, R.string.illegal_move, Toast.LENGTH_SHORT).show();
        }
    }

    /** The side to move is a local player's (not a brain's, not the online opponent's) and the game goes on. */
    public boolean isLocalTurn() {
        PieceColor colour = gameManager.getCurrentColour();
        // && binds tighter than ||: any game type other than 6 needs only the first two tests,
        // while type 6 also needs a running game with the local colour to move.
        return brains[colour.ordinal()] == null && !gameManager.isGameOver()
                && (gameType != 6 || inOnlineGame() && colour == localColour());
    }

    @Override
    public void onBoardChanged() {
        if (gameType == 6) {
            // Runs first, while lastToMove still holds the colour from before this change.
            sendLocalMove();
        }
        boolean over = gameManager.isGameOver();
        // The game_status array must list its texts in GameStatus order, since the status ordinal
        // indexes it; while the game runs, the colour to move is appended.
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
        // One under the other, so that each word shows on a narrow screen.
        row.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.promote_to).setView(row).setCancelable(false).create();
        String[] names = getResources().getStringArray(R.array.promotion_pieces);
        // The listeners follow the order of the promotion_pieces names: queen, rook, bishop,
        // knight.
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
        // The dialog cannot be cancelled, so the move stays open until a piece is picked and
        // notifyWaitingThread runs.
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
        // Stopped first so that no brain keeps playing on a finished board.
        stopBrains();
        String result = getResources().getStringArray(R.array.game_status)[status.ordinal()];
        // Any status other than mate counts as a draw. At mate, the side to move is the one mated:
        // the local player to move means a loss (1), and otherwise a win (0).
        boolean mate = status == GameManager.GameStatus.WHITE_IN_CHECK_MATE || status == GameManager.GameStatus.BLACK_IN_CHECK_MATE;
        // An online game is counted only in the online stats, not in the stats below.
        if (gameType == 6 && inOnlineGame()) {
            endOnlineGame(!mate ? 2 : gameManager.getCurrentColour() == localColour() ? 1 : 0, result);
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.game_over).setMessage(result)
                .setPositiveButton(android.R.string.ok, null).show();
        // Counted for the local player of a game against the computer: 0 win, 1 loss, 2 draw.
        PieceColor local = brains[0] != null && brains[1] == null ? PieceColor.WHITE
                : brains[1] != null && brains[0] == null ? PieceColor.BLACK : null;
        if (local == null) {
            return;
        }
        int outcome = !mate ? 2 : gameManager.getCurrentColour() == local ? 1 : 0;
        // The same single-row update as in endOnlineGame, on the offline stats table.
        PlayerStatsDao dao = ((ChessH5App) getApplication()).getDatabase().playerStatsDao();
        new Thread(() -> {
            List<PlayerStats> rows = dao.getAll();
            PlayerStats stats = rows.isEmpty() ? new PlayerStats() : rows.get(0);
            String[] counts = counted(outcome, stats.wins, stats.losses, stats.draws);
            stats.wins = counts[0];
            stats.losses = counts[1];
            stats.draws = counts[2];
            if (rows.isEmpty()) {
                dao.insertAll(stats);
            } else {
                dao.updateStats(stats);
            }
        }).start();
    }

    /** A stats row's counts (wins, losses, draws; null in a new row) with the outcome's one added. */
    static String[] counted(int outcome, String... counts) {
        // Each count is parsed, with null taken as 0, and 1 is added at the outcome's index; for
        // example, outcome 2 on (3, null, 1) gives 3, 0, 2. A non-numeric count throws
        // NumberFormatException.
        String[] result = new String[counts.length];
        for (int i = 0; i < counts.length; i++) {
            result[i] = "" + ((counts[i] == null ? 0 : Integer.parseInt(counts[i])) + (i == outcome ? 1 : 0));
        }
        return result;
    }

    protected void stopBrains() {
        for (TemplateBrain brain : brains) {
            // Stockfish and replay brains have their own close. Other brains have the running flag
            // cleared before notifySelectComplete, so that on being notified they see they have
            // stopped.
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
        if (stockfishBrain != null) {
            // The engine is told of the closing on its own thread, so onDestroy does not wait for
            // it.
            new Thread(StockFish14AI.CMain.INSTANCE::gameActivityClosing).start();
        }
        // Only an online game created the wrapper and registered the receivers, so only then are
        // they removed and the connection closed.
        if (wrapperTorsaNex != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(showDialogReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wrapperTorsaNex.commandReceiver);
            if (wrapperTorsaNex.getConnection() != null) {
                wrapperTorsaNex.getConnection().close();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_options, menu);
        // The difficulty item shows only when a Stockfish brain plays; give up and emoji show only
        // in online games.
        menu.findItem(R.id.difficultyItem).setVisible(stockfishBrain != null);
        voice.onCreateOptionsMenu(menu);
        menu.findItem(R.id.giveUpItem).setVisible(gameType == 6);
        menu.findItem(R.id.sendEmojiItem).setVisible(gameType == 6);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.moveListItem) {
            // A non-null brains[1] tells the list that white is a computer, and brains[0] that
            // black is.
            new MoveListFragment(board.moves, gameManager.isGameOver(), brains[1] != null, brains[0] != null,
                    playerName(PieceColor.WHITE), playerName(PieceColor.BLACK)).show(getSupportFragmentManager(), "MoveListFragment");
        } else if (item.getItemId() == R.id.difficultyItem) {
            new DifficultyFragment().show(getSupportFragmentManager(), "DifficultyFragment");
        } else if (item.getItemId() == R.id.voiceMoveItem) {
            voice.startListening();
        } else if (item.getItemId() == R.id.giveUpItem) {
            if (inOnlineGame()) {
                // Giving up tells the opponent first, then counts a loss (1) locally.
                send(toOpponent(MessageConstants.GIVE_UP_COMMAND));
                endOnlineGame(1, getString(R.string.online_you_gave_up));
            }
        } else if (item.getItemId() == R.id.sendEmojiItem) {
            if (inOnlineGame()) {
                RequestGame game = networkGame.getRequestGame();
                // The emoji goes to the opponent's id, which is white's when the local player is
                // black.
                new SendEmojiDialog(new SendMsgCallbacks(this, networkGame.isLocalPlayerBlack() ? game.wpId : game.bpId))
                        .show(getSupportFragmentManager(), "SendEmojiDialog");
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected String playerName(PieceColor colour) {
        TemplateBrain brain = brains[colour.ordinal()];
        String userName = getIntent().getStringExtra("UserName");
        // Online names come from the request whatever the brains are; otherwise the name is a
        // brain's name, then the user name, then the generic player text.
        if (gameType == 6 && networkGame != null) {
            return colour == PieceColor.WHITE ? networkGame.getRequestGame().wp : networkGame.getRequestGame().bp;
        }
        return brain != null ? brain.getName() : userName != null ? userName : getString(R.string.player);
    }
}
