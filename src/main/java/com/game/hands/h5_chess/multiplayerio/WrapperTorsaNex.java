/*
 * Connects to TorsaNex as soon as it is built, then joins a room and relays traffic both ways. The
 * constructor starts a thread that loads the stored online stats, registers a local receiver that
 * turns command intents into JSON messages, and finally calls init. init authenticates, builds
 * join data from the first stored stats row (or zeros), and on a successful createJoinRoom keeps
 * the Connection, adds a wildcard message listener and a disconnect listener, and sends a ping.
 * The connection field is the shared state: the senders check it through getIsConnected, and
 * changes are published through isCurrentlyConnected.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.hands.h5_chess.ChessH5App;
import com.game.hands.h5_chess.GameActivity;
import com.game.hands.h5_chess.database.OnlinePlayerStats;
import com.game.hands.h5_chess.multiplayermodels.AcceptGame;
import com.game.hands.h5_chess.multiplayermodels.EmojMessage;
import com.game.hands.h5_chess.multiplayermodels.GameMove;
import com.game.hands.h5_chess.multiplayermodels.GiveUp;
import com.game.hands.h5_chess.multiplayermodels.RejectGame;
import com.game.hands.h5_chess.multiplayermodels.RequestGame;
import com.google.gson.Gson;
import com.torsanex.Callback;
import com.torsanex.Client;
import com.torsanex.Connection;
import com.torsanex.DisconnectListener;
import com.torsanex.ErrorCode;
import com.torsanex.Message;
import com.torsanex.MessageListener;
import com.torsanex.TorsaNex;
import com.torsanex.TorsaNexError;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bridges the app to one TorsaNex client and one room connection. Outgoing commands arrive as
 * local broadcasts with action ACTION_SEND_PIO_MESSAGE. Incoming room messages are passed to the
 * ITorsaNexCallback on a worker pool.
 */
public class WrapperTorsaNex {

    private static final String connectionId = "public";

    /**
     * Where failed connects are reported (a GET with the error in "media"): the system property
     * "chess.errorReportUrl", by default this machine, where the TorsaNex stand-in server answers.
     */
    public static final String ERROR_REPORT_URL = System.getProperty("chess.errorReportUrl", "http://127.0.0.1:8180/LChess/block.gif/");

    private static final int MAX_RETRY_COUNTER = 3;

    private static final String TAG = WrapperTorsaNex.class.getName();

    private static final String gameId = "YOUR_TORSANEX_GAME_ID";
    private static final String roomId = "mainroom";
    private static final String roomType = "Chat";
    /**
     * Used as a map key, not a value: init puts the username under the literal key "userId" in the
     * authentication data.
     */
    private static final String userId = "userId";

    /**
     * Keys of the room join data built after authentication. flagIndex is sent as its decimal
     * string, so 7 becomes "7".
     */
    private static final String joinDataNameKey = "name";
    private static final String joinFlagIndexKey = "flagIndex";

    /**
     * Set only in the authenticate success callback and null until then, which
     * getTotalNumberOfOnlinePlayers reports as -2.
     */
    private Client mClient;
    /**
     * Written from TorsaNex callbacks (room success, disconnect, errors) and read by the send
     * helpers. It is null before the first room join and after a disconnect or error.
     */
    private Connection connection;
    private String localUserName;
    private ITorsaNexCallback torsaNexCallback;

    private Gson gson;

    /**
     * True only while a connection object is held and its flag connected is set. The field is cleared to
     * null on disconnect and on room or connect errors.
     */
    public boolean getIsConnected() {
        return null != connection && connection.connected;
    }

    /**
     * Returns the count read from the client's player insight state, or a negative code: -2 when
     * no client exists yet, and -3 when the state holds -1, the access-denied case that is thrown
     * and caught here. A state of 12 returns 12; a state of -1 prints a stack trace and returns
     * -3.
     */
    public int getTotalNumberOfOnlinePlayers() {
        int playersonline;
        try{
            if (null != mClient) {
                playersonline = mClient.playerInsight.state.playersOnline;
                if (playersonline == -1) {
                    throw new TorsaNexError(ErrorCode.AccessDenied,
                            "The current connection does not have the rights required to read the playersonline variable.");
                }
            }
            else {
                playersonline = -2;
            }
        }
        catch (TorsaNexError pioException) {
            pioException.printStackTrace();
            playersonline = -3;
        }
        return playersonline;
    }
    private LocalBroadcastManager localBroadcastManager;
    /** The receiver of the commands; the game screen unregisters it when it closes. */
    public BroadcastReceiver commandReceiver;

    private int connectionCounter = 0;
    /**
     * Updated with postValue from callback and network threads, so observers receive changes on
     * the main thread. It holds no value until a room join or a network callback posts one.
     */
    private MutableLiveData<Boolean> isCurrentlyConnected = new MutableLiveData<>();

    /**
     * One thread, so handleMessage calls run one at a time in arrival order (a move, a join or a
     * left must not overtake the one before it).
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Filled by the loader thread started in the constructor. If authentication succeeds before
     * that thread finishes, init still sees null and sends zero stats.
     */
    private List<OnlinePlayerStats> onlinePlayerStatsList = null;

    /**
     * Order matters here. The command receiver is registered before init, so it can receive
     * commands while the connection is still being made, but the send helpers ignore them until
     * getIsConnected holds.
     */
    private WrapperTorsaNex(final Activity activity, String username, int flagIndex, ITorsaNexCallback torsaNexCallback) {

        // Skipped when activity is null, which leaves onlinePlayerStatsList null so that init
        // falls back to zero stats.
        if(null != activity) {
            // Load the locally stored online stats off the main thread
            new Thread(() -> onlinePlayerStatsList = ((ChessH5App) activity.getApplication()).getDatabase()
                    .onlinePlayerStatsDao().getAll()).start();
        }


        gson = new Gson();

        this.localUserName = username;

        this.torsaNexCallback = torsaNexCallback;


        this.localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // The constructor parameter torsaNexCallback, not the field, is captured here, so later
        // calls to setTorsaNexCallback do not change which callback supplies myId.
        this.localBroadcastManager.registerReceiver(commandReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Repeats the check the IntentFilter already makes, so only
                // ACTION_SEND_PIO_MESSAGE intents build messages.
                if(intent.getAction().equals(ACTION_SEND_PIO_MESSAGE))
                {

                    String jsonMsg = "";
                    GameMove gameMove = null;
                    String playerToSendMsgToId = "";
                    // The id is read at receive time, so it reflects the callback's current
                    // TorsaNex id, not the one at construction.
                    int myId = torsaNexCallback.getPioId();


                    // Extract the relevant data from the intent.
                    String localUserName = username;
                    String opponentPlayerName = intent.getStringExtra(OPPONENT_PLAYER_NAME_KEY);
                    // A missing id defaults to -1, which then goes into the message as the string
                    // "-1".
                    int opponentPlayerId = intent.getIntExtra(OPPONENT_PLAYER_ID_KEY, -1);
                    String commandType = intent.getStringExtra(COMMAND_KEY);
                    // Decides the colour slots in the RequestGame, AcceptGame, RejectGame and
                    // GiveUp cases. When true, the local user fills bp/bpId and the opponent fills
                    // wp/wpId; when false, the slots are swapped.
                    boolean localUserSelectedBlack = intent.getBooleanExtra(LOCAL_USER_SELECTED_BLACK_KEY, false);

                    // An intent with no command is logged and ignored. An unknown command matches
                    // no case, so nothing is sent.
                    if(null == commandType) {
                        Log.e(TAG, "Error commandType is null!");
                        return;
                    }

                    switch (commandType)
                    {
                        case "GameMove":
                            gameMove = new GameMove();

                            // The move goes to the opponent: a black local player sends to white,
                            // and vice versa. GameActivity.networkGame and its request game must
                            // already exist.
                            if(localUserSelectedBlack) {
                                gameMove.toplayer = GameActivity.networkGame.getRequestGame().wp;
                                gameMove.toplayerid = GameActivity.networkGame.getRequestGame().wpId;
                            }
                            else {
                                gameMove.toplayer = GameActivity.networkGame.getRequestGame().bp;
                                gameMove.toplayerid = GameActivity.networkGame.getRequestGame().bpId;
                            }

                            // Piece data is copied as it stands from the extras. A missing string
                            // stays null, and a missing coordinate becomes -1.
                            gameMove.colour = intent.getStringExtra("Colour");
                            gameMove.promoted = intent.getStringExtra("Promoted");
                            gameMove.cap = intent.getStringExtra("Captured");
                            gameMove.type = intent.getStringExtra("Type");
                            gameMove.isLongRook = intent.getBooleanExtra("IsLongRook", false);
                            gameMove.isShortRook = intent.getBooleanExtra("IsShortRook", false);

                            gameMove.origx = intent.getIntExtra("OrigX", -1);
                            gameMove.origy = intent.getIntExtra("OrigY", -1);
                            gameMove.newx = intent.getIntExtra("NewX", -1);
                            gameMove.newy = intent.getIntExtra("NewY", -1);


                            jsonMsg = gson.toJson(gameMove);

                            Log.d(TAG, "Json Msg: " + jsonMsg);

                            // java.util.Base64 needs API level 26, so older devices use
                            // android.util.Base64. With DEFAULT flags it also adds line breaks, so
                            // its output can differ from the java.util encoder for the same JSON.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                jsonMsg = Base64.getEncoder().encodeToString(jsonMsg.getBytes());
                            }
                            else {
                                jsonMsg = android.util.Base64.encodeToString(jsonMsg.getBytes(), android.util.Base64.DEFAULT);
                            }

                            // toplayerid comes from the stored request game as a decimal string.
                            // parseInt turns "42" into player id 42, the one that receives the
                            // private message.
                            sendPioPrivateMessage(jsonMsg, MSG_TYPE_PRIVATE, Integer.parseInt(gameMove.toplayerid));
                            break;

                        case "RequestGame": {
                            RequestGame game = new RequestGame();

                            if (localUserSelectedBlack) {
                                game.bp = localUserName;
                                // Ids go out as decimal strings: a myId of 5 becomes "5", and an
                                // opponent id of -1 becomes "-1".
                                game.bpId = String.valueOf(myId);
                                game.wp = opponentPlayerName;
                                game.wpId = String.valueOf(opponentPlayerId);
                            } else {
                                game.bp = opponentPlayerName;
                                game.bpId = String.valueOf(opponentPlayerId);
                                game.wp = localUserName;
                                game.wpId = String.valueOf(myId);
                            }

                            // Defaults to -1 when absent. It is stored in NetworkGame next to the
                            // local flagIndex that was passed to the constructor.
                            int opponentFlagIndex = intent.getIntExtra(OPPONENT_FLAG_INDEX_KEY, -1);

                            // The requester now waits for the answer (AcceptGame or RejectGame). It
                            // is stored before the request is sent.
                            GameActivity.networkGame = new NetworkGame(game, localUserSelectedBlack, flagIndex, opponentFlagIndex, false, true);


                            jsonMsg = gson.toJson(game);

                            Log.d(TAG, "Json Msg: " + jsonMsg);

                            // Game requests, acceptances, rejections and give-ups go out as plain
                            // public JSON. Moves and emojis, by contrast, are private and
                            // Base64-encoded.
                            sendPioMessage(jsonMsg, MSG_TYPE_PUBLIC);

                            break;
                        }

                        case PING:

                            // Both the message type and the body are the string "ping".
                            sendPioMessage("ping", PING);
                            return;

                        case "AcceptGame":
                        {
                            // Filled from this side's view, like the request: the local user takes
                            // the slot for the colour given in the intent.
                            AcceptGame acceptGame = new AcceptGame();

                            if (localUserSelectedBlack) {
                                acceptGame.bp = localUserName;
                                acceptGame.bpId = String.valueOf(myId);
                                acceptGame.wp = opponentPlayerName;
                                acceptGame.wpId = String.valueOf(opponentPlayerId);
                            } else {
                                acceptGame.bp = opponentPlayerName;
                                acceptGame.bpId = String.valueOf(opponentPlayerId);
                                acceptGame.wp = localUserName;
                                acceptGame.wpId = String.valueOf(myId);
                            }

                            jsonMsg = gson.toJson(acceptGame);

                            Log.d(TAG, "Json Msg: " + jsonMsg);

                            sendPioMessage(jsonMsg, MSG_TYPE_PUBLIC);

                            break;
                        }

                        // Unlike GameMove, the recipient is taken from the PlayerIdToSendEmoji
                        // extra rather than from the stored request game.
                        case "PrivateEmoji":
                            EmojMessage emojMessage = new EmojMessage();

                            emojMessage.emoji = intent.getStringExtra("EmojiTextToSend");

                            jsonMsg = gson.toJson(emojMessage);

                            Log.d(TAG, "Json Msg: " + emojMessage);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                jsonMsg = Base64.getEncoder().encodeToString(jsonMsg.getBytes());
                            }
                            else {
                                jsonMsg = android.util.Base64.encodeToString(jsonMsg.getBytes(), android.util.Base64.DEFAULT);
                            }

                            playerToSendMsgToId = intent.getStringExtra("PlayerIdToSendEmoji");

                            // The extra must hold a decimal player id, because parseInt throws on
                            // null or non-numeric text.
                            sendPioPrivateMessage(jsonMsg, MSG_TYPE_PRIVATE, Integer.parseInt(playerToSendMsgToId));
                            break;

                        case "RejectGame":
                        {
                            RejectGame rejectGame = new RejectGame();
                            if(localUserSelectedBlack) {
                                rejectGame.bp = localUserName;
                                rejectGame.bpId = String.valueOf(myId);
                                rejectGame.wp = opponentPlayerName;
                                rejectGame.wpId = String.valueOf(opponentPlayerId);
                            }
                            else {
                                rejectGame.bp = opponentPlayerName;
                                rejectGame.bpId = String.valueOf(opponentPlayerId);
                                rejectGame.wp = localUserName;
                                rejectGame.wpId = String.valueOf(myId);
                            }

                            jsonMsg = gson.toJson(rejectGame);

                            Log.d(TAG, "Json Msg: " + jsonMsg);

                            sendPioMessage(jsonMsg, MSG_TYPE_PUBLIC);

                            break;
                        }

                        case "GiveUp":

                            GiveUp giveUp = new GiveUp();

                            if (localUserSelectedBlack) {
                                giveUp.bp = localUserName;
                                giveUp.bpId = String.valueOf(myId);
                                giveUp.wp = opponentPlayerName;
                                giveUp.wpId = String.valueOf(opponentPlayerId);
                            } else {
                                giveUp.bp = opponentPlayerName;
                                giveUp.bpId = String.valueOf(opponentPlayerId);
                                giveUp.wp = localUserName;
                                giveUp.wpId = String.valueOf(myId);
                            }

                            jsonMsg = gson.toJson(giveUp);

                            Log.d(TAG, "Json Msg: " + jsonMsg);

                            sendPioMessage(jsonMsg, MSG_TYPE_PUBLIC);

                            break;
                    }
                }

            }
        }, new IntentFilter(ACTION_SEND_PIO_MESSAGE));

        // init runs last, after torsaNexCallback and the receiver are set, because its callbacks
        // read the torsaNexCallback field.
        init(activity, username, flagIndex);
    }

    /**
     * Each call builds a new wrapper, which registers another receiver and starts its own
     * authentication.
     */
    public static WrapperTorsaNex createTorsaNex(Activity activity, String username, int flagIndex, ITorsaNexCallback torsaNexCallback) {
        return new WrapperTorsaNex(activity, username, flagIndex, torsaNexCallback);
    }

    /**
     * Public, so it can run again. Each call authenticates anew and, if the room join succeeds,
     * overwrites mClient and connection.
     */
    public void init(final Activity activity, final String username, final int flagIndex) {

        Log.d(TAG, "TorsaNex Connecting...");

        // Used only for authentication. The room join data built on success is a separate map
        // under the same name.
        final HashMap<String, String> joinData = new HashMap<String, String>();
        joinData.put(userId, username);


        // Connect to TorsaNex
        TorsaNex.authenticate(activity, joinData, new String[0], new Callback<Client>() {
            @Override
            public void onSuccess(final Client torsanexClient) {
                mClient = torsanexClient;
                OnlinePlayerStats onlinePlayerStats;

                // Uses the first stored row when one exists. A null row, an empty list or a list
                // not yet loaded gives "0" for wins, draws and losses.
                if(null != onlinePlayerStatsList && onlinePlayerStatsList.size() > 0)
                {
                     onlinePlayerStats = onlinePlayerStatsList.get(0);

                     if(null == onlinePlayerStats) {
                         onlinePlayerStats = new OnlinePlayerStats();
                         onlinePlayerStats.onlinewins = "0";
                         onlinePlayerStats.onlinedraws = "0";
                         onlinePlayerStats.onlinelosses = "0";
                     }
                }
                else
                {
                    onlinePlayerStats = new OnlinePlayerStats();
                    onlinePlayerStats.onlinewins = "0";
                    onlinePlayerStats.onlinedraws = "0";
                    onlinePlayerStats.onlinelosses = "0";
                }

                final HashMap<String, String> joinData = new HashMap<String, String>();
                joinData.put(joinDataNameKey, username);
                joinData.put(joinFlagIndexKey, Integer.toString(flagIndex));
                joinData.put("Wins", onlinePlayerStats.onlinewins);
                joinData.put("Losses", onlinePlayerStats.onlinelosses);
                joinData.put("Draws", onlinePlayerStats.onlinedraws);

                Log.d(TAG, "TorsaNex connected");

                // Refresh and keep-alive report through callbacks and only log their results. The
                // playersOnline read below is not ordered after either callback.
                torsanexClient.playerInsight.refresh(new Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Log.d(TAG, "client.playerInsight.refresh onSuccess");
                    }

                    @Override
                    public void onError(final TorsaNexError error) {
                        Log.d(TAG, "Error: " + error.getMessage());
                    }
                });

                torsanexClient.playerInsight.sessionKeepAlive(new Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Log.d(TAG, "client.playerInsight.sessionKeepAlive onSuccess");
                    }

                    @Override
                    public void onError(final TorsaNexError error) {
                        Log.d(TAG, "Error: " + error.getMessage());
                    }
                });

                // The value -1 marks missing read rights. It is turned into a TorsaNexError only
                // so the catch logs it, and the room join goes ahead either way.
                try {
                    int playersOnline = torsanexClient.playerInsight.state.playersOnline;
                    if (playersOnline == -1) {
                        throw new TorsaNexError(ErrorCode.AccessDenied,
                                "The current connection does not have the rights required to read the playersonline variable.");

                    }
                    else {
                        Log.d(TAG, "Player insight: " + playersOnline + " : " + torsanexClient.userId);
                    }
                }
                catch (TorsaNexError pioException) {
                    pioException.printStackTrace();
                }

                // TorsaNex connected, now open a multiplayer connection.
                torsanexClient.multiplayer.createJoinRoom(joinData, new Callback<Connection>() {

                    @Override
                    public void onSuccess(Connection result) {

                        connection = result;

                        // connection.connected is posted rather than a fixed true, so observers
                        // see the flag the connection actually reports.
                        isCurrentlyConnected.postValue(connection.connected);

                        if(null != torsaNexCallback) torsaNexCallback.handleConnectionSuccess();

                        Log.d(TAG, "TorsaNex room connection success");

                        // Listen to all messages on the connection.
                        MessageListener messageListener = new MessageListener() {

                            @Override
                            public void onMessage(final Message m) {


                                Log.d(TAG, "MY CURRENT ID: " + torsaNexCallback.getPioId());
                                Log.d(TAG, "onMessage: " + m.toString());

                                if(null != torsaNexCallback) {

                                    // Handing each message to the single-thread executor frees the
                                    // listener thread while keeping messages in order.
                                    executorService.submit(() -> {
                                        torsaNexCallback.handleMessage(m);
                                    });
                                }

                            }
                        };

                        // The connection's listener map is keyed by string. A list under "*" is
                        // created only when absent, so any listeners already there stay registered
                        // and this one is appended.
                        ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();
                        if(!result.listeners.containsKey("*")) {
                            result.listeners.put("*", listeners);
                        }
                        else {
                            listeners = result.listeners.get("*");
                        }

                        listeners.add(messageListener);

                        // Listen to disconnects.
                        DisconnectListener disconnectListener = new DisconnectListener() {
                            @Override
                            public void onDisconnect() {

                                // Clearing the field makes getIsConnected false, so the send
                                // helpers skip every command until a later room join.
                                connection = null;

                                isCurrentlyConnected.postValue(false);

                                Log.d(TAG, "onDisconnect");

                                if(null != torsaNexCallback) torsaNexCallback.handleDisconnect();
                            }
                        };

                        result.disconnectListeners.add(disconnectListener);

                        getTotalNumberOfOnlinePlayers();

                        // Sends the first ping directly, on this callback thread, with type "msg"
                        // and body "ping".
                        result.send("msg", PING);
                    }

                    @Override
                    public void onError(final TorsaNexError error) {
                        connection = null;

                        Log.e(TAG, "TorsaNex room error: " + error.getMessage());

                        if(null != torsaNexCallback) torsaNexCallback.handleError();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RequestQueue queue = Volley.newRequestQueue(activity);
                                // Builds the query from the error's message, code and localized
                                // message, separated by spaces inside brackets, with a trailing
                                // space. A message "timeout" gives "?media=[timeout <code>
                                // timeout] ".
                                String url = ERROR_REPORT_URL + "?media=[" + error.getMessage() + " " + error.errorCode + " " + error.getLocalizedMessage() + "] ";
                                StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // Only whether the reply body is empty gets logged; the
                                        // body itself is not used.
                                        Log.d(TAG, "Response: " + response.isEmpty());

                                    }
                                } ,new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(final VolleyError error) {
                                        Log.d(TAG, "Error: " + error.getMessage());
                                    }
                                });
                                queue.add(stringRequest);
                            }
                        }).start();
                    }
                });
            }

            @Override
            public void onError(final TorsaNexError error) {
                // A failed authentication takes the same path as a failed room join, without
                // setting mClient.
                connection = null;

                Log.e(TAG, "TorsaNex error: " + error.getMessage());

                if(null != torsaNexCallback) torsaNexCallback.handleError();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                            RequestQueue queue = Volley.newRequestQueue(activity);
                            String url = ERROR_REPORT_URL + "?media=[" + error.getMessage() + " " + error.errorCode + " " + error.getLocalizedMessage() + "] ";
                            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, "Response: " + response.isEmpty());

                                }
                            } ,new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(final VolleyError error) {
                                    Log.d(TAG, "Error: " + error.getMessage());

                                }
                            });
                            queue.add(stringRequest);

                    }
                }).start();
            }
        });
    }

    /**
     * Fire-and-forget: when not connected, the message is ignored. Each send starts its own
     * thread, so two quick sends are not certain to go out in call order.
     */
    private void sendPioMessage(String message, String messageType) {
        // Read once: the disconnect listener may clear the field before the thread runs.
        Connection current = connection;
        if (getIsConnected()) {
            // Send on a separate thread
            Thread thread = new Thread(() -> current.send(messageType, message));
            thread.start();
        }
    }

    /**
     * Works like sendPioMessage but addresses one player. The player id is passed to send between
     * the type and the body.
     */
    private void sendPioPrivateMessage(String message, String messageType, int toPlayerId) {

        Connection current = connection;
        if (getIsConnected()) {
            // Send on a separate thread
            Thread thread = new Thread() {
                @Override
                public void run() {current.send(messageType, toPlayerId, message);

                }
            };
            thread.start();
        }
    }

    //**********************************************************************************************
    // Public Methods
    //**********************************************************************************************

    public Client getClient() { return mClient; }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Returned as MutableLiveData, so callers can also post values to it.
     */
    public MutableLiveData<Boolean> getIsCurrentlyConnected() { return isCurrentlyConnected; }

    public ITorsaNexCallback getTorsaNexCallback() {
        return torsaNexCallback;
    }

    /**
     * The listeners set up in init read this field on every event, so they switch to the new
     * callback. The command receiver keeps the callback given to the constructor.
     */
    public void setTorsaNexCallback(ITorsaNexCallback torsaNexCallback) {
        this.torsaNexCallback = torsaNexCallback;
    }

    /**
     * Only posts to isCurrentlyConnected and never reconnects. When a network becomes available it
     * posts the room state, so true needs both a network and a joined room; when one is lost it
     * posts false.
     */
    public void setupWifiStateListener(Context context) {
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                isCurrentlyConnected.postValue(getIsConnected());
            }

            @Override
            public void onLost(Network network) {
                isCurrentlyConnected.postValue(false);
            }
        };

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API level 24 the default network is tracked; older levels watch any network with
        // internet capability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback);
        }
    }

    /**
     * Intent extra keys for command intents. Senders must use them with ACTION_SEND_PIO_MESSAGE,
     * or the receiver will not find the values.
     */
    public static final String ACTION_SEND_PIO_MESSAGE = "ACTION.PLAYER.IO.MSG";
    public static final String COMMAND_KEY = "CommandKey";
    public static final String OPPONENT_PLAYER_NAME_KEY = "OpponentPlayerNameKey";
    public static final String OPPONENT_PLAYER_ID_KEY = "OpponentPlayerIdKey";
    public static final String LOCAL_USER_SELECTED_BLACK_KEY = "LocalUserSelectedBlackKey";
    public static final String OPPONENT_FLAG_INDEX_KEY = "OpponentFlagIndexKey";





    /**
     * Message types passed to Connection.send: public for the game request commands, private for
     * moves and emojis, and ping for the ping command.
     */
    private static final String MSG_TYPE_PUBLIC = "public";
    private static final String MSG_TYPE_PRIVATE = "private";
    private static final String MSG_TYPE_MSG = "msg";
    public static final String PING = "ping";
    private static final String MSG_TYPE_JOIN = "join";
    private static final String MSG_TYPE_LEFT = "left";
}
