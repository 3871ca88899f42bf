/*
 * IllegalStateException carrying a message and its causing exception; code is always 0.
 */
package app.tasks;

public final class TaskStateException extends IllegalStateException {
    public static final int code;

    static {
        code = 0;
    }

    public TaskStateException(String str, Exception exc) {
        super(str, exc);
    }
}
