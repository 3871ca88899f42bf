/*
 * Turns events from a multiplayer connection into a local chess game's behaviour: connect and
 * error callbacks, public JSON game requests, private Base64 payloads, join, leave and ping
 * notices. It keeps shared state across calls: the local player's connection id (-1 until known),
 * the local flag id, and a table of the other online players keyed by their connection ids. Each
 * incoming message is first checked against that id and the stored username, then handed on as
 * LocalBroadcastManager intents or as announcements on the GameActivity. The current game lives in
 * the static GameActivity.networkGame, which this code reads and replaces. setUsername must be
 * called before messages arrive, because the join, ping and request handling all compare against
 * it.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.dialog.ToastUtils;

import com.game.hands.h5_chess.GameActivity;
import com.game.hands.h5_chess.multiplayermodels.EmojMessage;
import com.game.hands.h5_chess.multiplayermodels.GameMove;
import com.game.hands.h5_chess.multiplayermodels.GenericRequest;
import com.game.hands.h5_chess.multiplayermodels.RequestGame;
import com.google.gson.Gson;
import com.torsanex.Message;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Receives all connection events for one activity, which must be a GameActivity, because several
 * handlers cast it to call its announce methods.
 */
public class PIOCallback implements ITorsaNexCallback {
    private static final String TAG = PIOCallback.class.getName();
    /**
     * Holds the other players, keyed by connection id; the local player is never stored, because
     * the join handler skips entries that carry the local username.
     */
    private Hashtable<Integer, OPInfo> onlinePlayers = new Hashtable<>();
    /**
     * Optional; when set, its list is refreshed after every join, leave or in-game id change.
     */
    private OnlinePlayersListDialog onlinePlayersListDialog;
    private String username;
    private Activity activity;
    /**
     * Called after a successful connection; like connFail it may be null, and any exception it
     * throws is only logged.
     */
    private Callable<Void> connSuccess;
    private Callable<Void> connFail;
    /**
     * -1 means the local id is not yet known; it is learned from a join, a ping or a game request,
     * and reset to -1 on disconnect or error.
     */
    private volatile int pioId = -1;
    /**
     * Parsed from the local player's own join message and passed to every NetworkGame as the local
     * flag.
     */
    private int localFlagId = -1;

    /**
     * Compared against message.type in handleMessage; the "ping" type is matched as a literal
     * there.
     */
    private static final String MSG_TYPE_MSG = "msg";
    private static final String MSG_TYPE_PUBLIC = "public";
    private static final String MSG_TYPE_PRIVATE = "private";
    private static final String MSG_TYPE_JOIN = "join";
    private static final String MSG_TYPE_LEFT = "left";

    /**
     * The activity serves as the broadcast context, as the UI thread for toasts and as the
     * GameActivity target; either callable may be null.
     */
    public PIOCallback(Activity activity, Callable<Void> connSuccess, Callable<Void> connFail) {
        this.activity = activity;
        this.connSuccess = connSuccess;
        this.connFail = connFail;
    }

    /**
     * The ids are learned again from the next join (a reconnect gives a new id).
     */
    private void resetPIO() {
        onlinePlayers.clear();
        setPioId(-1);
        // Cleared together with the id, because both are set again only by the local player's own
        // join message.
        localFlagId = -1;
    }

    /**
     * A notice to the local player; messages are handled off the main thread.
     */
    private void showToast(String text) {
        activity.runOnUiThread(() -> ToastUtils.showLoadingToast("", text, activity));
    }

    /**
     * Returns the live table itself, so callers see later joins and leaves as they happen.
     */
    public Hashtable<Integer, OPInfo> getOnlinePlayers() {
        return onlinePlayers;
    }

    public OnlinePlayersListDialog getOnlinePlayersListDialog() {
        return onlinePlayersListDialog;
    }

    @Override
    public synchronized int getPioId() {
        return pioId;
    }

    /**
     * Counts only other players, since the local player is never added to the table.
     */
    public int getTotalNumberOfOnlinePlayers() {
        return this.onlinePlayers.size();
    }

    public String getUsername() {
        return username;
    }

    @Override
    public void handleConnectionSuccess() {
        if (connSuccess != null) {
            try {
                connSuccess.call();
            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage());
            }
        }
    }

    @Override
    public void handleDisconnect() {
        resetPIO();
    }

    @Override
    public void handleError() {
        // State is reset before anything else, so messages that arrive after the error start again
        // from an unknown id.
        resetPIO();

        // Dialog type -1 is broadcast before connFail runs, so the dialog request is sent even if
        // the callback throws.
        Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
        showDialogIntent.putExtra("DialogTypeKey", -1);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(showDialogIntent);

        if (connFail != null) {
            try {
                connFail.call();
            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage());
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.type) {
            case (MSG_TYPE_PUBLIC): {
                Log.d(TAG, message.getInt(0) + " "  + message.getString(1));
                Log.d(TAG, "App thinks it's ID is = " + getPioId());

                //Ignore own public messages
                if (message.getInt(0) == getPioId()) {
                    return;
                }

                //Ignore ping pong messages
                if (message.getString(1).compareToIgnoreCase("ping") == 0) {
                    return;
                }

                Gson gson = new Gson();
                GenericRequest sentRequest;
                try {
                    // A payload that is not a GenericRequest is logged and dropped with no reply.
                    sentRequest = gson.fromJson(message.getString(1), GenericRequest.class);
                } catch (Exception e) {
                    Log.e(TAG, "Can't pass message to json type");
                    return;
                }

                //Check if pioId obtained from PingPong, if not - do a last ditch effort
                if (getPioId() == -1) {
                    Log.d(TAG, "pioId NOT set!, will obtain or try re-starting");
                    switch (sentRequest.command) {
                        case "RequestGame":
                        case "AcceptGame":
                        case "RejectGame":
                        case "GiveUp": {
                            // Both ids are parsed with Integer.parseInt, so a non-numeric id field
                            // throws out of handleMessage.
                            if (sentRequest.bp.compareTo(getUsername()) == 0
                                    && Integer.parseInt(sentRequest.wpId) == message.getInt(0)) {
                                setPioId(Integer.parseInt(sentRequest.bpId));
                            }
                            else if (sentRequest.wp.compareTo(getUsername()) == 0
                                    && Integer.parseInt(sentRequest.bpId) == message.getInt(0)) {
                                setPioId(Integer.parseInt(sentRequest.wpId));
                            }
                            //If it's still -1, return
                            if (getPioId() == -1) {

                                Log.e(TAG, "Tried to get id from message, did not work");

                                Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
                                showDialogIntent.putExtra("DialogTypeKey", 9);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(showDialogIntent);
                                return;
                            }
                            Log.d(TAG, "Tried to get id from message, id obtained");
                            break;
                        }
                        // Other commands cannot be used to learn the id, so they are dropped while
                        // it is unknown.
                        default:
                            return;
                    }
                }

                // A request is handled only if one of its two ids is the local id.
                int targetPlayerId = getPioId();
                //If (not target pioId) then return
                if (Integer.parseInt(sentRequest.wpId) != targetPlayerId
                        && Integer.parseInt(sentRequest.bpId) != targetPlayerId) {
                    Log.d(TAG, "Message not for me!");
                    return;
                }

                //The sender must be the other player named in the request
                int requestOpponentId = Integer.parseInt(sentRequest.wpId) == targetPlayerId
                        ? Integer.parseInt(sentRequest.bpId)
                        : Integer.parseInt(sentRequest.wpId);
                // For example, with local id 7, wpId 12 and bpId 7, only a message sent by 12
                // passes; the same request relayed from any other id is dropped.
                if (message.getInt(0) != requestOpponentId) {
                    Log.d(TAG, "Message sender does not match the request");
                    return;
                }

                // Every case below ends in a break on all of its paths, so no command falls
                // through into the next one.
                switch (sentRequest.command) {
                    case "RequestGame": {
                        //If we are currently in a game, always reject new game requests, do not even ask
                        if (GameActivity.networkGame != null && GameActivity.networkGame.isInGame()) {
                            // The toast names the requester, which is the side that is not the
                            // local username.
                            if (sentRequest.bp.equals(username)) {
                                showToast("Game Request: received from: "
                                        + sentRequest.wp + " (Automatically rejected since you are in a game).");
                            }
                            else if (sentRequest.wp.equals(username)) {
                                showToast("Game Request: received from: "
                                        + sentRequest.bp + " (Automatically rejected since you are in a game).");
                            }
                            Log.d(TAG, "GameRequest: - IsInGameThough so rejecting!");

                            // The reject is not sent from here; it is broadcast as
                            // ACTION.PLAYER.IO.MSG with the opponent's name and id. If neither
                            // name matches the username, the intent carries no opponent extras.
                            Intent rejectIntent = new Intent("ACTION.PLAYER.IO.MSG");
                            rejectIntent.putExtra("CommandKey", "RejectGame");
                            if (sentRequest.wp.equals(username)) {
                                rejectIntent.putExtra("OpponentPlayerNameKey", sentRequest.bp);
                                rejectIntent.putExtra("OpponentPlayerIdKey", Integer.parseInt(sentRequest.bpId));
                            }
                            else if (sentRequest.bp.equals(username)) {
                                rejectIntent.putExtra("OpponentPlayerNameKey", sentRequest.wp);
                                rejectIntent.putExtra("OpponentPlayerIdKey", Integer.parseInt(sentRequest.wpId));
                            }
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(rejectIntent);

                            break;
                        }
                        //If we are currently waiting for a response to a game request sent to our opponent
                        //when that opponent is also sending us a game request - always reject this new request automatically without asking
                        else if (GameActivity.networkGame != null && GameActivity.networkGame.isWaitingForResponseToGameRequest()) {

                            Log.d(TAG, "GameRequest: - IsWaitingForGameThough so rejecting!");
                            if (sentRequest.bp.equals(username)) {
                                showToast("Game Request received from: "
                                        + sentRequest.wp + " (Automatically rejected since you are requesting your own game).");
                            }
                            else if (sentRequest.wp.equals(username)) {
                                showToast("Game Request received from: "
                                        + sentRequest.bp + " (Automatically rejected since you are requesting your own game).");
                            }

                            Intent rejectIntent = new Intent("ACTION.PLAYER.IO.MSG");
                            rejectIntent.putExtra("CommandKey", "RejectGame");
                            if (sentRequest.wp.equals(username)) {
                                rejectIntent.putExtra("OpponentPlayerNameKey", sentRequest.bp);
                                rejectIntent.putExtra("OpponentPlayerIdKey", Integer.parseInt(sentRequest.bpId));
                            }
                            else if (sentRequest.bp.equals(username)) {
                                rejectIntent.putExtra("OpponentPlayerNameKey", sentRequest.wp);
                                rejectIntent.putExtra("OpponentPlayerIdKey", Integer.parseInt(sentRequest.wpId));
                            }
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(rejectIntent);

                            break;
                        } else {

                            // Dialog type 1 asks the user to answer the request; it is sent only
                            // after a NetworkGame has been built for one of the two sides.
                            Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
                            showDialogIntent.putExtra("DialogTypeKey", 1);

                            showDialogIntent.putExtra("OnlineUserNameKey", username);

                            NetworkGame currentNetworkGame = null;

                            // Unlike the other name checks in this file, both sides are trimmed
                            // here, so surrounding spaces in either name do not prevent a match.
                            if (sentRequest.wp.trim().equals(username.trim())) {
                                showDialogIntent.putExtra("OpponentPlayerNameKey", sentRequest.bp);
                                showDialogIntent.putExtra("OpponentPlayerNameIdKey", Integer.parseInt(sentRequest.bpId));
                                showDialogIntent.putExtra("LocalUserSelectedBlackKey", false);
                                // Copies the parsed request into the RequestGame type that
                                // NetworkGame takes.
                                RequestGame requestGame = new RequestGame();
                                requestGame.wp = sentRequest.wp;
                                requestGame.bp = sentRequest.bp;
                                requestGame.wpId = sentRequest.wpId;
                                requestGame.bpId = sentRequest.bpId;
                                //OWN NetworkGame object made at this point
                                OPInfo opp = onlinePlayers.get(Integer.parseInt(requestGame.bpId));
                                // An opponent missing from the table is replaced by a placeholder
                                // OPInfo made of zeros, whose flag index is then used.
                                if (opp == null) {
                                    opp = new OPInfo("Unknown", 0, 0, 0, 0, 0, 0);
                                }
                                // The second argument false marks the local player as white,
                                // matching LocalUserSelectedBlackKey above.
                                currentNetworkGame = new NetworkGame(requestGame, false, localFlagId, opp.getFlagIndex(), false, false);
                            }
                            else if (sentRequest.bp.trim().equals(username.trim())) {
                                showDialogIntent.putExtra("OpponentPlayerNameKey", sentRequest.wp);
                                showDialogIntent.putExtra("OpponentPlayerNameIdKey", Integer.parseInt(sentRequest.wpId));
                                showDialogIntent.putExtra("LocalUserSelectedBlackKey", true);
                                RequestGame requestGame = new RequestGame();
                                requestGame.wp = sentRequest.wp;
                                requestGame.bp = sentRequest.bp;
                                requestGame.wpId = sentRequest.wpId;
                                requestGame.bpId = sentRequest.bpId;
                                //OWN NetworkGame object made at this point
                                OPInfo opp = onlinePlayers.get(Integer.parseInt(requestGame.wpId));
                                if (opp == null) {
                                    opp = new OPInfo("Unknown", 0, 0, 0, 0, 0, 0);
                                }
                                // Same as the white branch, but the local player is black and the
                                // opponent's flag is looked up by wpId.
                                currentNetworkGame = new NetworkGame(requestGame, true, localFlagId, opp.getFlagIndex(), false, false);
                            }
                            else {
                                // A request naming neither side as the local user leaves
                                // networkGame untouched and shows no dialog.
                                break;
                            }
                            // The static game is replaced before the broadcast, so receivers of
                            // the dialog intent already find the new game there.
                            GameActivity.networkGame = currentNetworkGame;

                            LocalBroadcastManager.getInstance(activity).sendBroadcast(showDialogIntent);
                            ((GameActivity)activity).announceIncomingGameRequest();

                            break;
                        }
                    }
                    // An accept is acted on only when no game is running and a local request is
                    // waiting for an answer.
                    case "AcceptGame": {
                        //Even though we should never be in a game at this point,
                        // if we are then just ignore
                        if (GameActivity.networkGame != null && GameActivity.networkGame.isInGame()) {
                            break;
                        }
                        //If we get an accept game without having this predicate satisfied before then completely ignore
                        //Only accept accept game messages when waiting for accept or reject game
                        if (GameActivity.networkGame == null || !GameActivity.networkGame.isWaitingForResponseToGameRequest()) {
                            break;
                        } else {
                            RequestGame requestGame = new RequestGame();
                            requestGame.bp = sentRequest.bp;
                            requestGame.wp = sentRequest.wp;
                            requestGame.bpId = sentRequest.bpId;
                            requestGame.wpId = sentRequest.wpId;

                            // If neither name matches the username, networkGame keeps the waiting
                            // game, yet dialog type 4 is still broadcast below.
                            if (requestGame.wp.equals(username)) {

                                // An opponent no longer listed keeps the flag the request was sent with.
                                OPInfo opp = onlinePlayers.get(Integer.parseInt(requestGame.bpId));
                                // The right-hand side is evaluated first, so the fallback flag is
                                // read from the waiting game before it is replaced.
                                GameActivity.networkGame = new NetworkGame(requestGame, false, localFlagId, opp != null ? opp.getFlagIndex() : GameActivity.networkGame.getOpponentFlagIndex(), false, false);
                            }
                            else if (sentRequest.bp.equals(username)) {

                                OPInfo opp = onlinePlayers.get(Integer.parseInt(requestGame.wpId));
                                GameActivity.networkGame = new NetworkGame(requestGame, true, localFlagId, opp != null ? opp.getFlagIndex() : GameActivity.networkGame.getOpponentFlagIndex(), false, false);
                            }

                            Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
                            // Dialog type 4 is broadcast after networkGame has been replaced, so
                            // receivers see the accepted game.
                            showDialogIntent.putExtra("DialogTypeKey", 4);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(showDialogIntent);
                            ((GameActivity)activity).announceIncomingGameAccepted();

                            break;
                        }
                    }
                    case "RejectGame": {

                        //Only accept a reject game message when waiting for response to game request
                        if (GameActivity.networkGame == null || !GameActivity.networkGame.isWaitingForResponseToGameRequest()) {
                            break;
                        } else {
                            Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
                            showDialogIntent.putExtra("DialogTypeKey", 3);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(showDialogIntent);
                            ((GameActivity)activity).announceIncomingGameRejected();

                            break;
                        }
                    }
                    case "GiveUp": {
                        // The sender must be the opponent in the running game. For example, if the
                        // local player is black and wpId is "12", a GiveUp from 12 shows dialog
                        // type 5, while one from 9 is only logged.
                        if ((GameActivity.networkGame != null) && (GameActivity.networkGame.isInGame())
                                && message.getInt(0) == Integer.parseInt(GameActivity.networkGame.isLocalPlayerBlack()
                                        ? GameActivity.networkGame.getRequestGame().wpId
                                        : GameActivity.networkGame.getRequestGame().bpId))  {
                            Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
                            showDialogIntent.putExtra("DialogTypeKey", 5);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(showDialogIntent);
                            ((GameActivity)activity).announceIncomingGameGiveUp();
                        } else {
                            Log.d(TAG, "GiveUp stopped");
                        }
                        break;
                    }
                    default: {break;}
                }
                break;
            }
            case (MSG_TYPE_PRIVATE): {
                //The private message is Base64 encoded JSON (an emoji or a game move)
                byte[] emojiMsgArray = Base64.decode(message.getString(1), Base64.DEFAULT);
                String msg = null;
                try {
                    // The charset is given by name, so the checked UnsupportedEncodingException
                    // has to be caught; it is only printed.
                    msg = new String(emojiMsgArray, "UTF-8");
                    Log.d(TAG, message.getInt(0) + " " + "\n" + msg);
                    // The kind of payload is chosen by substring tests, and the two tests are
                    // independent, so text that contains both words produces both broadcasts.
                    if (msg.contains("PrivateEmoji")) {
                        Gson gson = new Gson();
                        EmojMessage emojMessage = gson.fromJson(msg, EmojMessage.class);
                        Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
                        showDialogIntent.putExtra("DialogTypeKey", 10);
                        showDialogIntent.putExtra("EmojiText", emojMessage.emoji);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(showDialogIntent);
                    }
                    //If it is a game move, update the NetworkGame after it has been received
                    if (msg.contains("GameMove")) {
                        Gson gson = new Gson();
                        GameMove gameMove = gson.fromJson(msg, GameMove.class);
                        Intent showDialogIntent = new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5");
                        showDialogIntent.putExtra("DialogTypeKey", 6);
                        // The move is passed on as its raw JSON text, and the receiver of dialog
                        // type 6 works from that string.
                        showDialogIntent.putExtra("MoveInString", msg);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(showDialogIntent);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }
            case (MSG_TYPE_MSG): {
                // Plain messages are only logged.
                Log.d(TAG, message.getInt(0) + " " + message.getString(1));
                break;
            }
            case (MSG_TYPE_JOIN): {
                //0: player id, 1: username, 2: flag id
                int joinedPlayerId = message.getInt(0);
                Log.d(TAG, "Join message");
                //If the join message is for local user only
                if (getPioId() == -1 && username.compareTo(message.getString(1)) == 0) {
                    setPioId(joinedPlayerId);
                    localFlagId = Integer.parseInt(message.getString(2));
                    Log.d(TAG, "My pioId set: " + getPioId() + " flag id: " + localFlagId);
                } else if (username.compareTo(message.getString(1)) != 0){
                    //If it is a join message of an online player, save this player to the onlinePlayers list
                    OPInfo newOnlinePlayer = new OPInfo(message.getString(1), Integer.parseInt(message.getString(2)),
                            0, 0, Integer.parseInt(message.getString(3)), Integer.parseInt(message.getString(4)),
                            Integer.parseInt(message.getString(5)));
                    // A player who joins again under a new id gets a new entry, while the old key
                    // stays until a leave or the in-game remap below removes it.
                    onlinePlayers.put(joinedPlayerId, newOnlinePlayer);
                    //Feedback the join of the player to user
                    ((GameActivity)activity).announcePlayerEntryOrExit(newOnlinePlayer.getName(), true);
                    //For the playerListDialog
                    if (onlinePlayersListDialog != null) {
                        onlinePlayersListDialog.updateThePlayersList();
                    }
                    for (Map.Entry<Integer, OPInfo> entry : onlinePlayers.entrySet())
                        Log.d(TAG,"Online players: ID = " + entry.getKey() + "\n Value = " + entry.getValue().component1() + "\n");
                }
                //Have to check if if the change in player Id affects a current game
                if (GameActivity.networkGame != null && GameActivity.networkGame.isInGame()) {
                    if (GameActivity.networkGame.isLocalPlayerBlack()) {
                        //Check if the id of the player in the current game was changed (if the username is same)
                        if (GameActivity.networkGame.getRequestGame().wp.compareTo(message.getString(1))!=0)
                        {
                            //The id of another player was changed
                            break;
                        }
                        //Change id of user in the current game
                        OPInfo wOpp = onlinePlayers.remove(Integer.parseInt(GameActivity.networkGame.getRequestGame().wpId));
                        GameActivity.networkGame.getRequestGame().wpId = "" + message.getInt(0);
                        //Update the online players list for the new Id
                        if (wOpp != null) {
                            onlinePlayers.put(message.getInt(0), wOpp);
                            //For the playerListDialog
                            if (onlinePlayersListDialog != null) {
                                onlinePlayersListDialog.updateThePlayersList();
                            }
                        }
                        // Dialog type 8 carries the opponent's name and new id.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5")
                                .putExtra("DialogTypeKey", 8)
                                .putExtra("OpponentPlayerNameKey", GameActivity.networkGame.getRequestGame().wp)
                                .putExtra("OpponentPlayerNameIdKey", message.getInt(0)));
                    } else {
                        //Check if the id of the player in the current game was changed (if the username is same)
                        if (GameActivity.networkGame.getRequestGame().bp.compareTo(message.getString(1))!=0)
                        {
                            //The id of another player was changed
                            break;
                        }
                        //Change id of user in the current game
                        OPInfo bOpp = onlinePlayers.remove(Integer.parseInt(GameActivity.networkGame.getRequestGame().bpId));
                        GameActivity.networkGame.getRequestGame().bpId = message.getInt(0) + "";
                        //Update the online players list for the new Id
                        if (bOpp != null) {
                            // Overwrites the entry the join branch just stored for this id with
                            // the opponent's earlier OPInfo.
                            onlinePlayers.put(message.getInt(0), bOpp);
                            //For the playerListDialog
                            if (onlinePlayersListDialog != null) {
                                onlinePlayersListDialog.updateThePlayersList();
                            }
                        }
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5")
                                .putExtra("DialogTypeKey", 8)
                                .putExtra("OpponentPlayerNameKey", GameActivity.networkGame.getRequestGame().bp)
                                .putExtra("OpponentPlayerNameIdKey", message.getInt(0)));
                    }
                }
                break;
            }
            case (MSG_TYPE_LEFT): {
                int leftPlayerId = message.getInt(0);
                // The entry is removed by id, so a player who joined again under a new id still
                // keeps that newer entry.
                OPInfo leftPlayer = onlinePlayers.remove(leftPlayerId);
                // A player the list does not hold is not announced; an opponent's name is in the request.
                if (leftPlayer != null) {
                    ((GameActivity)activity).announcePlayerEntryOrExit(leftPlayer.getName(), false);
                }
                //For the playerListDialog
                if (onlinePlayersListDialog != null) {
                    // The list dialog is refreshed even when the id was not in the table.
                    onlinePlayersListDialog.updateThePlayersList();
                }
                //Have to check if the player who left affects a current game
                if (GameActivity.networkGame != null && GameActivity.networkGame.isInGame()) {
                    if (GameActivity.networkGame.isLocalPlayerBlack()) {
                        // The stored id is a string and is parsed for the comparison; when the
                        // local player is black, the opponent is white.
                        if(Integer.parseInt(GameActivity.networkGame.getRequestGame().wpId)!=message.getInt(0))
                        {
                            //A player different from the current opponent player left the room
                            break;
                        }
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5")
                                .putExtra("DialogTypeKey", 7)
                                .putExtra("OpponentPlayerNameKey", GameActivity.networkGame.getRequestGame().wp)
                                .putExtra("OpponentPlayerNameIdKey", message.getInt(0)));
                    } else {
                        // When the local player is white, the opponent is bp, so bpId is compared
                        // with the id that left.
                        if(Integer.parseInt(GameActivity.networkGame.getRequestGame().bpId)!=message.getInt(0))
                        {
                            //A player different from the current opponent player left the room
                            break;
                        }
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.SHOW.A.DIALOG.CHESS.H5")
                                .putExtra("DialogTypeKey", 7)
                                .putExtra("OpponentPlayerNameKey", GameActivity.networkGame.getRequestGame().bp)
                                .putExtra("OpponentPlayerNameIdKey", message.getInt(0)));
                    }
                }
                break;
            }
            case ("ping"): {
                //Only try to obtain the pioId from a ping while it is not set yet
                if (getPioId()==-1) {
                    if(username.compareTo(message.getString(1))==0) {
                        // The id is set only once; later pings, even with the local name, do not
                        // change it.
                        setPioId(message.getInt(0));
                        Log.d(TAG, "Setting pioID via ping: " + getPioId());
                    } else {
                        Log.d(TAG, "Ping from other user");
                    }
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Synchronized together with getPioId; it is written from message handling and from the reset
     * on disconnect or error.
     */
    public synchronized void setPioId(int id) {
        pioId = id;
    }

    /**
     * May be set at any time; until it is set, joins and leaves only update the table.
     */
    public void setOnlinePlayersListDialog(OnlinePlayersListDialog onlinePlayersListDialog) {
        this.onlinePlayersListDialog = onlinePlayersListDialog;
    }

    /**
     * Must be set before messages arrive, since join, ping and request handling all dereference
     * it; names are matched exactly everywhere except the trimmed check in RequestGame.
     */
    public void setUsername(String username) {
        this.username = username;
    }
}
