package com.game.hands.h5_chess.multiplayerio

/**
 * One online player as announced by a "join" message: name, flag and online stats. The third and
 * fourth values carry no meaning the callers give them (they always pass 0).
 */
data class OPInfo(
    val name: String,
    val flagIndex: Int,
    val reserved1: Int,
    val reserved2: Int,
    val wins: Int,
    val losses: Int,
    val draws: Int
)
