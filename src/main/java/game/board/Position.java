/*
 * A board coordinate that also carries highlight, en passant and captured-square data; a clone
 * compares equal to the position it was made from.
 */
package game.board;

/**
 * Equality and the hash use only x and y; highlighted, enPassant, capturedX and capturedY are
 * ignored.
 */
public final class Position {

    public final int x;
    public final int y;
    public boolean highlighted;
    public boolean enPassant;
    public int capturedX;
    public int capturedY;

    @Override
    public final Object clone() {
        Position p = new Position(this.x,this.y);
        p.highlighted = highlighted;
        p.enPassant =enPassant;
        return p;
    }

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final String describe() {
        return "X POS: " + this.x + " Y POS: " + this.y;
    }

    /**
     * A null argument gives false instead of throwing.
     */
    public final boolean samePosition(Position other) {
        return other != null && other.x == this.x && other.y == this.y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Position) {
            Position pos = (Position) obj;
            return samePosition(pos);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Example: (3, 4) hashes to 31*3+4 = 97; equal positions always hash alike, though (0, 31)
        // and (1, 0) both give 31.
        return 31 * x + y;
    }

}
