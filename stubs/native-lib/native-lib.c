/*
 * Stand-in for native-lib, the engine library StockFish14AI loads through JNA. No engine is built
 * in: the UCI commands are handed to Debian's stockfish (/usr/games/stockfish, or the path in
 * $STOCKFISH_PATH), run as a child process with two pipes, and the engine's output comes back line
 * by line through the callback registered with syncCallbackExample.
 *   main(argc, argv)       argv[1..argc-1] are UCI commands, one each (a missing newline is added);
 *                          returns once the engine answered the last go (bestmove), isready
 *                          (readyok) or uci (uciok); 0, or -1 when no engine can be started.
 *   gameActivityStarting() starts the engine; gameActivityClosing() sends quit and waits for it.
 */
#define _GNU_SOURCE
#include <fcntl.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

typedef void (*engine_callback)(const char *msg);

static engine_callback callback;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pid_t engine_pid = -1;
static FILE *to_engine;
static FILE *from_engine;

void syncCallbackExample(engine_callback cb) {
    callback = cb;
}

static void stop_engine(void) {
    if (engine_pid < 0) return;
    fputs("quit\n", to_engine);
    fflush(to_engine);
    fclose(to_engine);
    fclose(from_engine);
    waitpid(engine_pid, NULL, 0);
    engine_pid = -1;
}

static int start_engine(void) {
    if (engine_pid > 0 && waitpid(engine_pid, NULL, WNOHANG) == 0) return 0;
    if (engine_pid > 0) {                 /* it ended: drop its pipes */
        fclose(to_engine);
        fclose(from_engine);
        engine_pid = -1;
    }
    const char *path = getenv("STOCKFISH_PATH");
    if (path == NULL) path = "/usr/games/stockfish";
    int in[2], out[2];
    if (pipe2(in, O_CLOEXEC)) return -1;
    if (pipe2(out, O_CLOEXEC)) { close(in[0]); close(in[1]); return -1; }
    pid_t pid = fork();
    if (pid < 0) return -1;
    if (pid == 0) {
        dup2(in[0], 0);
        dup2(out[1], 1);
        execl(path, path, (char *) NULL);
        _exit(127);
    }
    close(in[0]);
    close(out[1]);
    to_engine = fdopen(in[1], "w");
    from_engine = fdopen(out[0], "r");
    engine_pid = pid;
    return 0;
}

void gameActivityStarting(void) {
    pthread_mutex_lock(&lock);
    start_engine();
    pthread_mutex_unlock(&lock);
}

void gameActivityClosing(void) {
    pthread_mutex_lock(&lock);
    stop_engine();
    pthread_mutex_unlock(&lock);
}

int main(int argc, char **argv) {
    pthread_mutex_lock(&lock);
    if (start_engine()) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    const char *until = NULL;
    for (int i = 1; i < argc; i++) {
        size_t n = strlen(argv[i]);
        while (n > 0 && (argv[i][n - 1] == '\n' || argv[i][n - 1] == ' ')) n--;
        if (n == 0) continue;
        fwrite(argv[i], 1, n, to_engine);
        fputc('\n', to_engine);
        if (strncmp(argv[i], "go", 2) == 0) until = "bestmove";
        else if (strncmp(argv[i], "isready", 7) == 0) until = "readyok";
        else if (n == 3 && strncmp(argv[i], "uci", 3) == 0) until = "uciok";
    }
    fflush(to_engine);
    char line[8192];
    while (until != NULL && fgets(line, sizeof line, from_engine) != NULL) {
        if (callback != NULL) callback(line);
        if (strncmp(line, until, strlen(until)) == 0) break;
    }
    pthread_mutex_unlock(&lock);
    return 0;
}
