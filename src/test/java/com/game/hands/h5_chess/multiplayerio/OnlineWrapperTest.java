/*
 * Drives online play end to end: a WrapperTorsaNex for the local player joins a TorsaNexServer
 * started for each test, and an OnlineLibraryTest.Player named bob joins the same server as the
 * opponent. Commands reach the wrapper as local broadcasts of ACTION_SEND_PIO_MESSAGE. Whatever
 * the wrapper asks the game screen to show is caught as broadcasts of the dialog action and
 * matched by their DialogTypeKey extra. Setup runs in a fixed order: server and API property, then
 * the receiver, then the opponent, then the wrapper. It waits until the wrapper has an id and
 * lists exactly one player.
 */
package com.game.hands.h5_chess.multiplayerio;

import static com.game.hands.h5_chess.GameScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.hands.h5_chess.GameActivity;
import com.torsanex.Message;
import com.torsanex.OnlineLibraryTest;
import com.torsanex.TorsaNex;
import com.torsanex.TorsaNexServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WrapperTorsaNex and PIOCallback (the app's side of online play) against the stand-in server,
 * with a plain library client as the opponent. The game screen's part is not exercised: its
 * activity is only built, not created.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineWrapperTest {
    private TorsaNexServer server;
    private GameActivity activity;
    /**
     * Every broadcast of the dialog action, in arrival order; it is never cleared within a test,
     * so a test can count all dialogs asked for.
     */
    private final List<Intent> shown = new ArrayList<>();
    private PIOCallback pioCallback;
    private WrapperTorsaNex wrapper;
    private OnlineLibraryTest.Player bob;

    @Before
    public void connect() throws Exception {
        // A fresh server for each test, stopped in stopServer, so players and ids never carry over
        // between tests.
        server = TorsaNexServer.start(0, 0);
        // Points the library at this server, so both the wrapper and the opponent created below
        // reach it; it must be set before either connects.
        System.setProperty(TorsaNex.API_PROPERTY, server.apiBase());
        // networkGame is static and the wrapper fills it during a request, so it is cleared both
        // before and after each test.
        GameActivity.networkGame = null;
        activity = Robolectric.buildActivity(GameActivity.class).get();
        // Registered before any player connects, so no dialog broadcast is missed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent);
            }
        }, new IntentFilter("ACTION.SHOW.A.DIALOG.CHESS.H5"));

        bob = new OnlineLibraryTest.Player("bob", 2);
        pioCallback = new PIOCallback(activity, () -> null, () -> null);
        pioCallback.setUsername("alice");
        wrapper = WrapperTorsaNex.createTorsaNex(activity, "alice", 3, pioCallback);
        // A pio id of -1 means not joined; setup goes on only once an id is assigned and the
        // opponent is the single listed player.
        waitFor("alice joined, bob listed", () -> pioCallback.getPioId() != -1 && pioCallback.getOnlinePlayers().size() == 1);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(TorsaNex.API_PROPERTY);
        GameActivity.networkGame = null;
    }

    private Intent waitForDialog(int type) throws InterruptedException {
        // -99 as the default keeps intents without a DialogTypeKey from matching any type.
        waitFor("dialog type " + type, () -> shown.stream().anyMatch(i -> i.getIntExtra("DialogTypeKey", -99) == type));
        // Returns the first intent of that type, so a type shown twice yields its earliest
        // instance.
        return shown.stream().filter(i -> i.getIntExtra("DialogTypeKey", -99) == type).findFirst().get();
    }

    private void command(String command, Intent extras) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                extras.setAction(WrapperTorsaNex.ACTION_SEND_PIO_MESSAGE).putExtra(WrapperTorsaNex.COMMAND_KEY, command));
        // LocalBroadcastManager delivers sendBroadcast through a main-looper handler, so idling
        // the looper makes the wrapper act on the command before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Message bobReceives(String type, String containing) throws InterruptedException {
        Message m;
        do {
            m = bob.next(type);
        } while (!m.getString(1).contains(containing));
        return m;
    }

    /**
     * Private payloads travel as Base64 of UTF-8 JSON, the same encoding the move check below
     * decodes.
     */
    private static String b64(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void requestAcceptedThenMovesBothWays() throws Exception {
        int aliceId = pioCallback.getPioId();
        // The online-player table holds one entry here, so its first key is the opponent's id.
        int bobId = pioCallback.getOnlinePlayers().keys().nextElement();
        OPInfo bobInfo = pioCallback.getOnlinePlayers().get(bobId);
        assertEquals("bob", bobInfo.getName());
        assertEquals(2, bobInfo.getFlagIndex());
        assertEquals(4, bobInfo.getWins());
        assertEquals(6, bobInfo.getDraws());
        assertTrue(wrapper.getIsConnected());

        // alice asks bob for a game, playing black: she now waits for the answer
        command("RequestGame", new Intent().putExtra(WrapperTorsaNex.OPPONENT_PLAYER_NAME_KEY, "bob")
                .putExtra(WrapperTorsaNex.OPPONENT_PLAYER_ID_KEY, bobId)
                .putExtra(WrapperTorsaNex.OPPONENT_FLAG_INDEX_KEY, 2)
                .putExtra(WrapperTorsaNex.LOCAL_USER_SELECTED_BLACK_KEY, true));
        // The idle in command lets this flag be read straight after the broadcast.
        assertTrue(GameActivity.networkGame.isWaitingForResponseToGameRequest());
        Message request = bobReceives("public", "RequestGame");
        assertEquals(aliceId, request.getInt(0));
        // With black selected, the local player is bp and the opponent is wp; both ids travel as
        // JSON strings, and the expected text fixes the key order.
        assertEquals("{\"bp\":\"alice\",\"bpId\":\"" + aliceId + "\",\"command\":\"RequestGame\",\"wp\":\"bob\",\"wpId\":\"" + bobId + "\"}",
                request.getString(1));

        // The accept echoes the request's fields with only the command changed.
        bob.connection.send("public", "{\"bp\":\"alice\",\"bpId\":\"" + aliceId + "\",\"command\":\"AcceptGame\",\"wp\":\"bob\",\"wpId\":\"" + bobId + "\"}");
        waitForDialog(4);
        assertTrue(GameActivity.networkGame.isLocalPlayerBlack());
        assertFalse(GameActivity.networkGame.isWaitingForResponseToGameRequest());
        // Set by hand, since no created game screen is there to set it.
        GameActivity.networkGame.setInGame(true);

        // alice's move goes to bob only, as Base64 JSON
        command("GameMove", new Intent().putExtra(WrapperTorsaNex.LOCAL_USER_SELECTED_BLACK_KEY, true)
                .putExtra("OrigX", 4).putExtra("OrigY", 1).putExtra("NewX", 4).putExtra("NewY", 3).putExtra("Type", "Pawn"));
        // A move is the only private message expected, so next is enough; index 0 carries the
        // sender's id.
        Message move = bob.next("private");
        assertEquals(aliceId, move.getInt(0));
        String moveJson = new String(Base64.getDecoder().decode(move.getString(1)), StandardCharsets.UTF_8);
        // The coordinates pass through unchanged from the OrigY and NewY extras, 1 and 3, and
        // toplayerid addresses the opponent.
        assertTrue(moveJson, moveJson.contains("\"command\":\"GameMove\"") && moveJson.contains("\"toplayerid\":\"" + bobId + "\"")
                && moveJson.contains("\"origy\":1") && moveJson.contains("\"newy\":3"));

        // bob's move and emoji reach the game screen
        String bobMove = "{\"command\":\"GameMove\",\"origx\":4,\"origy\":6,\"newx\":4,\"newy\":4}";
        bob.connection.send("private", aliceId, b64(bobMove));
        // Dialog type 6 carries the decoded JSON exactly as sent, in MoveInString.
        assertEquals(bobMove, waitForDialog(6).getStringExtra("MoveInString"));
        bob.connection.send("private", aliceId, b64("{\"emoji\":\"\uD83D\uDE00\",\"command\":\"PrivateEmoji\"}"));
        // Type 10 carries only the text of the emoji field.
        assertEquals("\uD83D\uDE00", waitForDialog(10).getStringExtra("EmojiText"));
    }

    @Test
    public void incomingRequestThenReconnectLearnsTheNewId() throws Exception {
        int aliceId = pioCallback.getPioId();
        int bobId = pioCallback.getOnlinePlayers().keys().nextElement();
        // an accept or a reject of no request alice sent, and a request naming someone else, are
        // dropped; bob's to alice (alice white) is shown
        bob.connection.send("public", "{\"bp\":\"bob\",\"bpId\":\"" + bobId + "\",\"command\":\"AcceptGame\",\"wp\":\"alice\",\"wpId\":\"" + aliceId + "\"}");
        bob.connection.send("public", "{\"bp\":\"bob\",\"bpId\":\"" + bobId + "\",\"command\":\"RejectGame\",\"wp\":\"alice\",\"wpId\":\"" + aliceId + "\"}");
        bob.connection.send("public", "{\"bp\":\"bob\",\"bpId\":\"" + bobId + "\",\"command\":\"RequestGame\",\"wp\":\"carol\",\"wpId\":\"99\"}");
        bob.connection.send("public", "{\"bp\":\"bob\",\"bpId\":\"" + bobId + "\",\"command\":\"RequestGame\",\"wp\":\"alice\",\"wpId\":\"" + aliceId + "\"}");
        Intent incoming = waitForDialog(1);
        // One dialog in all shows that the three messages before the request produced nothing.
        assertEquals(1, shown.size());
        assertEquals("bob", incoming.getStringExtra("OpponentPlayerNameKey"));
        assertEquals(bobId, incoming.getIntExtra("OpponentPlayerNameIdKey", -1));
        // The request names the local player as wp, so the local side plays white and the extra is
        // false.
        assertFalse(incoming.getBooleanExtra(WrapperTorsaNex.LOCAL_USER_SELECTED_BLACK_KEY, true));
        // No request was sent from this side, so opponent flag 2 comes from the listed opponent;
        // local flag 3 comes from createTorsaNex.
        assertEquals(2, GameActivity.networkGame.getOpponentFlagIndex());
        assertEquals(3, GameActivity.networkGame.getLocalFlagIndex());

        // the connection drops: the table and the id are cleared; init joins again under a new id
        wrapper.getConnection().close();
        waitFor("the connection dropped", () -> !wrapper.getIsConnected() && pioCallback.getPioId() == -1 && pioCallback.getOnlinePlayers().isEmpty());
        // The opponent's left message carries the old id.
        assertEquals(aliceId, bob.next("left").getInt(0));
        wrapper.init(activity, "alice", 3);
        waitFor("alice joined again", () -> pioCallback.getPioId() != -1 && pioCallback.getOnlinePlayers().containsKey(bobId));
        // Each join gets a new id, so the callback must take the one from the new join instead of
        // keeping the old one.
        assertNotEquals(aliceId, pioCallback.getPioId());
        assertEquals(pioCallback.getPioId(), bob.next("join").getInt(0));
    }

    /**
     * Messages, handed to PIOCallback as WrapperTorsaNex hands them on, from a player the list does
     * not hold: leaving, nobody is announced; accepting, the request's flag stays.
     */
    @Test
    public void playersNotListed() throws Exception {
        int aliceId = pioCallback.getPioId();
        // 99 is not in the table, so handling its departure has nobody to announce.
        pioCallback.handleMessage(new Message("left", 99));
        command("RequestGame", new Intent().putExtra(WrapperTorsaNex.OPPONENT_PLAYER_NAME_KEY, "bob")
                .putExtra(WrapperTorsaNex.OPPONENT_PLAYER_ID_KEY, 99)
                .putExtra(WrapperTorsaNex.OPPONENT_FLAG_INDEX_KEY, 2)
                .putExtra(WrapperTorsaNex.LOCAL_USER_SELECTED_BLACK_KEY, true));
        // Handed straight to handleMessage with sender 99, the same id the request named as
        // opponent.
        pioCallback.handleMessage(new Message("public", 99, "{\"bp\":\"alice\",\"bpId\":\"" + aliceId + "\",\"command\":\"AcceptGame\",\"wp\":\"bob\",\"wpId\":\"99\"}"));
        waitForDialog(4);
        // There is no listing for 99, so the flag is the one the request carried.
        assertEquals(2, GameActivity.networkGame.getOpponentFlagIndex());
    }
}
