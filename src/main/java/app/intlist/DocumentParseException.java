/*
 * An unchecked parse failure. The (message, kind) constructor keeps the message only when kind is
 * 1 and otherwise uses fixed whole-document text.
 */
package app.intlist;

public class DocumentParseException extends RuntimeException {
    public DocumentParseException(String message, int kind) {
        super(kind != 1 ? "Did not consume the entire document." : message);
    }

    public DocumentParseException() {
    }

    public DocumentParseException(Exception exc) {
        super(exc);
    }

    public DocumentParseException(String message, VirtualMachineError error) {
        super(message, error);
    }
}
