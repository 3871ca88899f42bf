/*
 * Stand-in for lc0, the library LeelaChessZero registers with (syncCallbackExample, main). No
 * Leela engine is served here: this is the native-lib stand-in built a second time under the
 * name lc0, with its own callback and its own engine process, so Debian's stockfish answers the
 * UCI commands in Leela's place.
 */
#include "../native-lib/native-lib.c"
