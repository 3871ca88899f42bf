package com.game.hands.h5_chess.multiplayerio;

/**
 * Command names used in multiplayer messages
 */
public class MessageConstants {
    /**
     * The values below are exchanged as command names, so both sides must use identical strings.
     * Changing one breaks exchange with peers that keep the old name.
     */
    private static final String TAG = "com.game.hands.h5_chess.multiplayerio.MessageConstants";

    /**
     * A Game Move that Happened
     */
    public static final String GAME_MOVE_COMMAND = "GameMove";

    /**
     * User requests to play a game
     */
    public static final String REQUEST_GAME_COMMAND = "RequestGame";

    /**
     * User rejects the play game request
     */
    public static final String REJECT_GAME_COMMAND = "RejectGame";

    /**
     * User accepts the play game request
     */
    public static final String ACCEPT_GAME_COMMAND = "AcceptGame";

    /**
     * User gives up
     */
    public static final String GIVE_UP_COMMAND = "GiveUp";

    /**
     * Emoji has been sent from the user
     */
    public static final String GAME_EMOJI_COMMAND = "PrivateEmoji";
}
