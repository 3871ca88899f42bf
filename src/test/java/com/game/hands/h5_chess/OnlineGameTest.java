/*
 * Drives online play end to end. Each test starts a local server, points the library at it through
 * a system property and joins a library client as bob. It then opens the game screen as alice and
 * waits until each side sees the other. From there the tests act for alice through the screen's
 * dialogs, menu items and square touches, and for bob by sending raw public commands and Base64
 * private moves. They check what bob receives, what alice's board and dialogs show, and what the
 * stats table stores. The static GameActivity.networkGame is shared by all tests, so it is reset
 * after each one.
 */
package com.game.hands.h5_chess;

import static com.game.hands.h5_chess.GameScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.hands.h5_chess.database.OnlinePlayerStats;
import com.game.hands.h5_chess.multiplayerio.OnlinePlayersListDialog;
import com.game.hands.h5_chess.multiplayerio.ReceivedGameRequestDialog;
import com.game.hands.h5_chess.multiplayerio.WaitingForOpponentToReJoin;
import com.game.hands.h5_chess.multiplayerio.WaitingForResponseDialog;
import com.torsanex.Message;
import com.torsanex.OnlineLibraryTest;
import com.torsanex.TorsaNex;
import com.torsanex.TorsaNexServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import chess.MoveHelper;
import chess.PieceMoveGenerator.PieceColor;

/**
 * Online play as a user meets it: the game screen (game type 6, user "alice") against the
 * stand-in server of stubs/torsanex-server, with a plain library client ("bob") as the opponent.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    private TorsaNexServer server;
    private OnlineLibraryTest.Player bob;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    /**
     * Server-given ids of the two players. bobId changes when bob reconnects, so the rejoin test
     * assigns it again.
     */
    private int aliceId, bobId;

    @Before
    public void connect() throws Exception {
        server = TorsaNexServer.start(0, 0);
        // Set before bob and the game screen create their clients, so both use this server's
        // address.
        System.setProperty(TorsaNex.API_PROPERTY, server.apiBase());
        bob = new OnlineLibraryTest.Player("bob", 2);
        // bob's first join message is his own, and it carries his id at index 0.
        bobId = bob.next("join").getInt(0);
        // Game type 6 is what the main screen's play-online button starts, as
        // playOnlineRefusesAnEmptyUserName checks.
        controller = Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("GameType", 6).putExtra("UserName", "alice").putExtra("Flag", 3)).setup();
        activity = controller.get();
        // Joining is asynchronous: the pio id stays -1 until the server answers. bob must also be
        // in alice's player map before any test can ask him for a game.
        waitFor("alice joined, bob listed", () -> activity.pioCallback.getPioId() != -1 && activity.pioCallback.getOnlinePlayers().containsKey(bobId));
        aliceId = activity.pioCallback.getPioId();
        // The next join bob sees is alice's, which confirms the server announced her under her
        // name.
        assertEquals("alice", bob.next("join").getString(1));
    }

    @After
    public void stop() {
        // The activity is torn down before the server stops. networkGame is static and would
        // otherwise carry this test's game into the next one.
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(TorsaNex.API_PROPERTY);
        GameActivity.networkGame = null;
    }

    private DialogFragment dialog(String tag) {
        // Idling first commits any fragment transactions that network callbacks posted.
        // findFragmentByTag then returns null when no dialog with that tag is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Assumes the fragment's dialog is an AppCompat AlertDialog. The idle after the click lets its
     * effects, such as a new dialog, settle.
     */
    private void click(String tag, int button) {
        ((AlertDialog) dialog(tag).getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text (decoded, if private) of the first message of this type from alice that contains the given part. */
    private String bobReceives(String type, String containing) throws InterruptedException {
        // Flushes anything alice still has queued on the main looper, so it reaches bob before he
        // reads.
        shadowOf(Looper.getMainLooper()).idle();
        // Loops until a match. Messages that don't match are consumed and dropped, so a later call
        // cannot see them; for example, a private emoji from alice is skipped while waiting for
        // "GameMove".
        for (Message m; ; ) {
            m = bob.next(type);
            // Private payloads travel as Base64-encoded UTF-8 JSON, public ones as plain text.
            String text = type.equals("private") ? new String(Base64.getDecoder().decode(m.getString(1)), StandardCharsets.UTF_8) : m.getString(1);
            if (m.getInt(0) == aliceId && text.contains(containing)) {
                return text;
            }
        }
    }

    private void bobSends(String command, boolean bobBlack) {
        // By default bob is black (bp) and alice white (wp); the ids are sent as quoted strings.
        String b = "\"bp\":\"bob\",\"bpId\":\"" + bobId + "\",", w = "\"wp\":\"alice\",\"wpId\":\"" + aliceId + "\"";
        if (!bobBlack) {
            b = "\"bp\":\"alice\",\"bpId\":\"" + aliceId + "\",";
            w = "\"wp\":\"bob\",\"wpId\":\"" + bobId + "\"";
        }
        // With bobBlack true, bobId 2 and aliceId 1, this sends
        // {"bp":"bob","bpId":"2","command":"AcceptGame","wp":"alice","wpId":"1"}.
        bob.connection.send("public", "{" + b + "\"command\":\"" + command + "\"," + w + "}");
    }

    private void bobMoves(String uci) {
        // The board's y axis counts down from rank 8: E2 becomes x 4, y 6 and E4 becomes y 4,
        // matching the check on alice's own move below.
        game.board.Position from = MoveHelper.parseSquare(uci.substring(0, 2)), to = MoveHelper.parseSquare(uci.substring(2));
        String json = "{\"command\":\"GameMove\",\"origx\":" + from.x + ",\"origy\":" + from.y + ",\"newx\":" + to.x + ",\"newy\":" + to.y + "}";
        // Sent privately to alice in the same Base64 JSON form her own moves use.
        bob.connection.send("private", aliceId, Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    private void aliceTouches(String square) {
        // Calls the screen's touch handler directly. A first touch selects a piece and a second
        // touch moves it.
        activity.onSquareTouched(MoveHelper.parseSquare(square));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** alice picks bob in the players list and asks him for a game, she plays black or white. */
    private void aliceRequests(boolean black) throws InterruptedException {
        RecyclerView list = dialog(OnlinePlayersListDialog.TAG).getDialog().findViewById(R.id.moveList);
        // The list fills asynchronously. Exactly one row is expected, because bob is the only
        // other player.
        waitFor("bob in the players list", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        ((ToggleButton) dialog("GamePlayerTypeFragment").getDialog().findViewById(R.id.toggleButton)).setChecked(black);
        click("GamePlayerTypeFragment", DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog(WaitingForResponseDialog.TAG).isAdded());
        // Waits until the request has reached bob, so that his reply cannot be sent before it.
        bobReceives("public", "RequestGame");
    }

    /** The online stats row, once the game's end has stored it (read off the main thread, as Room asks). */
    private OnlinePlayerStats stats() throws InterruptedException {
        // A one-slot array, so that both the lambda and the worker thread can write the result.
        List<OnlinePlayerStats>[] rows = new List[1];
        waitFor("the online stats row", () -> {
            // Each poll reads on a fresh thread and joins it, because Room refuses queries on the
            // main thread.
            Thread read = new Thread(() -> rows[0] = ((ChessH5App) activity.getApplication()).getDatabase().onlinePlayerStatsDao().getAll());
            read.start();
            try {
                read.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Keeps polling until the end of the game has written a row; the first row is then
            // returned.
            return !rows[0].isEmpty();
        });
        return rows[0].get(0);
    }

    @Test
    public void requestAcceptedMovesEmojiAndGiveUpThenTheNextGame() throws Exception {
        aliceRequests(false);
        // bob accepts as black, so alice moves first as white.
        bobSends("AcceptGame", true);
        waitFor("the game started", () -> GameActivity.networkGame != null && GameActivity.networkGame.isInGame());
        assertNull(dialog(WaitingForResponseDialog.TAG));
        assertNull(dialog(OnlinePlayersListDialog.TAG));

        // bob's pieces are not alice's to move; her touch move goes to bob
        aliceTouches("E7");
        // While white is to move, touching a black piece selects nothing.
        assertTrue(activity.gameManager.getSelected() == null);
        aliceTouches("E2");
        aliceTouches("E4");
        String json = bobReceives("private", "GameMove");
        // E2 is x 4, y 6 and E4 is y 4; the toplayerid shows the move is addressed to bob.
        assertTrue(json, json.contains("\"origx\":4,\"origy\":6") && json.contains("\"newy\":4") && json.contains("\"toplayerid\":\"" + bobId + "\""));

        // bob's move shows on alice's board
        bobMoves("E7E5");
        // Two moves with white to move again means bob's move was applied.
        waitFor("bob's move", () -> activity.board.moves.size() == 2 && activity.gameManager.getCurrentColour() == PieceColor.WHITE);
        assertEquals("e7e5", activity.board.moves.get(1));

        // emoji both ways
        bob.connection.send("private", aliceId, Base64.getEncoder().encodeToString("{\"emoji\":\"\uD83D\uDE00\",\"command\":\"PrivateEmoji\"}".getBytes(StandardCharsets.UTF_8)));
        // An incoming emoji is shown as a toast.
        waitFor("bob's emoji", () -> "\uD83D\uDE00".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(activity).clickMenuItem(R.id.sendEmojiItem);
        DialogFragment emoji = dialog("SendEmojiDialog");
        ((EditText) emoji.getDialog().findViewById(R.id.editTextEmojiToSend)).setText("\uD83D\uDE03");
        emoji.getDialog().findViewById(R.id.sendEmojiBtn).performClick();
        bobReceives("private", "\uD83D\uDE03");

        // alice gives up: bob is told, the game ends for her as a loss
        shadowOf(activity).clickMenuItem(R.id.giveUpItem);
        bobReceives("public", "GiveUp");
        // Giving up clears networkGame at once and records one online loss.
        assertNull(GameActivity.networkGame);
        assertEquals("1", stats().onlinelosses);
        // After the game has ended, touching a piece selects nothing.
        aliceTouches("D2");
        assertNull(activity.gameManager.getSelected());

        // once the message is closed the players list is back; from it alice asks bob for the
        // next game, as black: it starts from the starting position, moves go both ways, and
        // alice's own mating move reaches bob and counts as her win
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        aliceRequests(true);
        // This time bob accepts as white.
        bobSends("AcceptGame", false);
        waitFor("the next game", () -> GameActivity.networkGame != null && GameActivity.networkGame.isInGame());
        // The new game does not carry over the previous game's moves.
        assertTrue(activity.board.moves.isEmpty());
        bobMoves("F2F3");
        waitFor("bob's first move", () -> activity.board.moves.size() == 1 && activity.gameManager.getCurrentColour() == PieceColor.BLACK);
        aliceTouches("E7");
        aliceTouches("E5");
        // E7 is x 4, y 1.
        bobReceives("private", "\"origx\":4,\"origy\":1");
        bobMoves("G2G4");
        waitFor("bob's second move", () -> activity.board.moves.size() == 3 && activity.gameManager.getCurrentColour() == PieceColor.BLACK);
        // After f3, e5 and g4, Qh4 is mate, so alice's move ends the game. D8 is x 3, y 0 and H4
        // is x 7, y 4.
        aliceTouches("D8");
        aliceTouches("H4");
        json = bobReceives("private", "\"origx\":3,\"origy\":0");
        assertTrue(json, json.contains("\"newx\":7,\"newy\":4"));
        assertNull(GameActivity.networkGame);
        // The mating move is stored as a win, alongside the earlier loss.
        assertEquals("1", stats().onlinewins);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the result dialog brings the players list back.
        assertTrue(dialog(OnlinePlayersListDialog.TAG).isAdded());
    }

    @Test
    public void incomingRequestAcceptedThenOpponentLeavesRejoinsAndGivesUp() throws Exception {
        // bob asks as black, so alice will play white.
        bobSends("RequestGame", true);
        waitFor("bob's request", () -> dialog(ReceivedGameRequestDialog.TAG) != null);
        click(ReceivedGameRequestDialog.TAG, DialogInterface.BUTTON_POSITIVE);
        bobReceives("public", "AcceptGame");
        // Accepting starts the game with no further reply from bob.
        assertTrue(GameActivity.networkGame.isInGame());
        assertFalse(GameActivity.networkGame.isLocalPlayerBlack());

        // The server reports bob gone, and alice's screen shows the rejoin dialog.
        bob.connection.close();
        waitFor("the rejoin dialog", () -> dialog(WaitingForOpponentToReJoin.TAG) != null);
        // A new client under the same name. The dialog closes once alice sees him again.
        bob = new OnlineLibraryTest.Player("bob", 2);
        waitFor("bob rejoined", () -> dialog(WaitingForOpponentToReJoin.TAG) == null);
        bobId = bob.next("join").getInt(0);
        // The rejoined bob has a new id, and alice's stored request must now point to it.
        assertEquals("" + bobId, GameActivity.networkGame.getRequestGame().bpId);

        // the game goes on with the rejoined bob
        aliceTouches("D2");
        aliceTouches("D4");
        bobReceives("private", "GameMove");
        // bob gives up as black, which counts as a win for alice.
        bobSends("GiveUp", true);
        waitFor("the game over", () -> GameActivity.networkGame == null);
        assertEquals("1", stats().onlinewins);
    }

    @Test
    public void requestRejectedThenIncomingRequestTimesOut() throws Exception {
        aliceRequests(false);
        bobSends("RejectGame", true);
        waitFor("the rejection", () -> GameActivity.networkGame == null);
        assertNull(dialog(WaitingForResponseDialog.TAG));
        // A rejection clears the pending game and shows the rejection text as a toast.
        assertEquals(activity.getString(R.string.online_rejected_spoken), ShadowToast.getTextOfLatestToast());

        // bob asks as white this time.
        bobSends("RequestGame", false);
        waitFor("bob's request", () -> dialog(ReceivedGameRequestDialog.TAG) != null);
        // Moves the looper clock past sixty seconds, so the unanswered request times out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String reject = bobReceives("public", "RejectGame");
        // The automatic reject names bob as white, as his request did.
        assertTrue(reject.contains("\"wpId\":\"" + bobId + "\""));
        assertNull(GameActivity.networkGame);
        assertNull(dialog(ReceivedGameRequestDialog.TAG));
    }

    /** Turned, the screen joins again and shows only its new players list; the old request and its timer are gone. */
    @Test
    public void aTurnedScreenJoinsAgainWithOnlyTheNewPlayersList() throws Exception {
        bobSends("RequestGame", true);
        waitFor("bob's request", () -> dialog(ReceivedGameRequestDialog.TAG) != null);
        // Recreating the activity mimics turning the screen; the new instance must join the server
        // again.
        activity = controller.recreate().get();
        waitFor("alice joined again", () -> activity.pioCallback.getPioId() != -1 && activity.pioCallback.getOnlinePlayers().containsKey(bobId));
        assertNull(dialog(ReceivedGameRequestDialog.TAG));
        // Only the players list fragment is present; the request dialog is not restored.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        RecyclerView list = dialog(OnlinePlayersListDialog.TAG).getDialog().findViewById(R.id.moveList);
        waitFor("bob in the new players list", () -> list.getChildCount() == 1);
        // Runs the clock past the old request's timeout. A timer left over from the old screen
        // would fire here and fail the test with its exception.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void playOnlineRefusesAnEmptyUserName() {
        // Needs no server: the checks stop at the intent that would be started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.playOnlineButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The username dialog is registered under the tag "MainActivity".
        android.app.Dialog ask = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity")).getDialog();
        ask.findViewById(R.id.okOnlineUsernameBtn).performClick();
        assertEquals("You must enter a username!", ShadowToast.getTextOfLatestToast());
        // With an empty name, only a toast appears and no activity starts.
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) ask.findViewById(R.id.editTextOnlineName)).setText("carol");
        ask.findViewById(R.id.okOnlineUsernameBtn).performClick();
        // A non-empty name starts the game screen in online mode with that name.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(6, started.getIntExtra("GameType", 0));
        assertEquals("carol", started.getStringExtra("UserName"));
    }
}
