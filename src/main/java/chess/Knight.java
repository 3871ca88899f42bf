/*
 * Generates the knight's moves: each of its eight L-shaped jumps that lands on the board, on an
 * empty square or on one held by the other colour. Each accepted target is added to the list and
 * passed to MoveHelper.addMove together with the verifyCheck flag.
 */
package chess;

import game.board.Position;
import java.util.Vector;

public final class Knight extends PieceMoveGenerator {
	public Knight(PieceColor pieceColor) {
		super();
		color=pieceColor;
		type = PieceType.KNIGHT;
	}
	
	/**
	 * Jumps are never blocked by pieces in between. A square held by the knight's own colour is
	 * left out, which is why King.leavesKingInCheck empties a target before asking whether it is
	 * defended. For example, a black knight at (2,5) beside a black piece at (4,6) does not list
	 * (4,6), but lists it once that square is cleared, since (2+2, 5+1) = (4,6).
	 */
	@Override
	public final Vector<Position> getMoves(Position startPosition, PieceMoveGenerator[][] board,boolean verifyCheck)
	{
		Vector<Position> moves = new Vector<Position>();
		int xPosition = startPosition.x;
		int yPosition = startPosition.y;
		Position target;
		PieceMoveGenerator piece;
		
		// The board is indexed only after isOnBoard accepts the target.
		if(isOnBoard(target = new Position((xPosition+2), yPosition+1)))
			if(((piece = board[xPosition+2][yPosition+1])==null)||(piece.color!=this.color))
			{
				moves.add(target);
				// As elsewhere, MoveHelper.addMove takes the target as y, then x.
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition+1,xPosition+2,moves);
			}
				
		if(isOnBoard(target =new Position((xPosition+1), yPosition+2)))
			if(((piece = board[xPosition+1][yPosition+2])==null)||(piece.color!=this.color))
			{
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition+2,xPosition+1,moves);
			}
		
		if(isOnBoard(target =new Position((xPosition-2), yPosition+1)))
			if(((piece = board[xPosition-2][yPosition+1])==null)||(piece.color!=this.color))
			{
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition+1,xPosition-2,moves);
			}
		
		if(isOnBoard(target =new Position((xPosition+1), yPosition-2)))
			if(((piece = board[xPosition+1][yPosition-2])==null)||(piece.color!=this.color))
			{
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition-2,xPosition+1,moves);
			}
		
		if(isOnBoard(target =new Position((xPosition-2), yPosition-1)))
			if(((piece = board[xPosition-2][yPosition-1])==null)||(piece.color!=this.color))
			{
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition-1,xPosition-2,moves);
			}
		
		if(isOnBoard(target =new Position((xPosition-1), yPosition-2)))
			if(((piece = board[xPosition-1][yPosition-2])==null)||(piece.color!=this.color))
			{
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition-2,xPosition-1,moves);
			}
		
		if(isOnBoard(target =new Position((xPosition+2), yPosition-1)))
			if(((piece = board[xPosition+2][yPosition-1])==null)||(piece.color!=this.color))
			{
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition-1,xPosition+2,moves);
			}
		
		if(isOnBoard(target =new Position((xPosition-1), yPosition+2)))
			if(((piece = board[xPosition-1][yPosition+2])==null)||(piece.color!=this.color))
			{
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition+2,xPosition-1,moves);
			}			
		
		return moves;
	}
	
	/**
	 * A knight has no state beyond its colour, so the copy takes only that.
	 */
	@Override
	public final Object clone()
	{
		return new Knight(this.color);
	}
}
