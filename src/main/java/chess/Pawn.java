package chess;

import game.board.Position;
import java.util.Vector;

/**
 * Pawn move generator. canDoubleStep enables the two-square advance, and canCapture reads
 * enPassantable on enemy pawns.
 */
public final class Pawn extends PieceMoveGenerator {
	public boolean canDoubleStep, enPassantable;
	public Pawn(PieceColor pieceColor) {
		super();
		color=pieceColor;
		type = PieceType.PAWN;
		canDoubleStep = true;
	}	
	
	/**
	 * Black pawns advance towards higher y and white towards lower y. Diagonal squares are kept
	 * only when canCapture returns true, so an empty diagonal is never offered on its
	 * own.
	 */
	@Override
	public final Vector<Position> getMoves(Position startPosition, PieceMoveGenerator[][] board,boolean verifyCheck)
	{
		Vector<Position> moves = new Vector<Position>();
		int xPosition = startPosition.x;
		int yPosition = startPosition.y;
		
		if(color==PieceColor.BLACK)
		{
			//normal step:
			Position target = new Position(xPosition,yPosition+1);
			if((isOnBoard(target))&&!isOccupied(target,board)) {
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition, yPosition, yPosition+1,xPosition,moves);
			}

			//double step:
			target = new Position(xPosition,yPosition+2);
			// The double step needs both the target and the square passed over to be empty.
			// highlighted marks this move on the returned position.
			if((isOnBoard(target))&&!isOccupied(target,board)&&(board[xPosition][yPosition+1]==null)&&(canDoubleStep))
			{
				target.highlighted=true;
				moves.add(target);
				MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition+2,xPosition,moves);
			}
			
			//Attack
			target = new Position(xPosition+1,yPosition+1);
			if((isOnBoard(target)))
			{
				if(canCapture(target,board)) {
					moves.add(target);
					MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition+1,xPosition+1,moves);
				}
			}
			target = new Position(xPosition-1,yPosition+1);
			if((isOnBoard(target)))
			{
				if(canCapture(target,board)) {
					moves.add(target);
					MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition+1,xPosition-1,moves);
				}
			}
		}else
			if(color==PieceColor.WHITE)
			{
				//normal step:
				Position target = new Position(xPosition,yPosition-1);
				if((isOnBoard(target))&&!isOccupied(target,board)) {
					moves.add(target);
					MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition-1,xPosition,moves);
				}
				
				//double step:
				target = new Position(xPosition,yPosition-2);
				if((isOnBoard(target))&&!isOccupied(target,board)&&(board[xPosition][yPosition-1]==null)&&(canDoubleStep))
				{
					target.highlighted=true;
					moves.add(target);
					MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition-2,xPosition,moves);
				}
				
				//Attack
				target = new Position(xPosition-1,yPosition-1);
				if((isOnBoard(target)))
				{
					if(canCapture(target,board)) {
						moves.add(target);
						MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition-1,xPosition-1,moves);
					}
				}

				
				target = new Position(xPosition+1,yPosition-1);
				if((isOnBoard(target)))
				{
					if(canCapture(target,board)) {
						moves.add(target);
						MoveHelper.addMove(verifyCheck,this.color,board,xPosition,yPosition,yPosition-1,xPosition+1,moves);
					}
				}
			}
		return moves;
	}

	/**
	 * There is no bounds check here. Every caller tests isOnBoard first, and the && stops before
	 * this runs when that test fails.
	 */
	public final boolean isOccupied(Position temp, PieceMoveGenerator[][] board) {
		return (board[temp.x][temp.y])!=null;
	}

	@Override
	public final Object clone()
	{
		Pawn pieceClone = new Pawn(this.color);
		pieceClone.canDoubleStep = this.canDoubleStep;
		pieceClone.enPassantable = this.enPassantable;
		return pieceClone;
	}
	
	// True for a normal capture, or for an en passant capture, in which case the
	// captured pawn's square is stored on the position.
	public final boolean canCapture(Position nposition, PieceMoveGenerator[][] board)
	{
		PieceMoveGenerator temp = board[nposition.x][nposition.y];
		// An occupied target is a capture of the other colour's piece, never an en passant.
		if(temp!=null)
		{
			return temp.color!=this.color;
		}
		
		// The captured pawn stands beside this pawn: behind the target in its direction, y-1 for
		// black and y+1 for white. The bounds are fixed at 0..7.
		if((color==PieceColor.BLACK)&&(nposition.x>=0)&&(nposition.x<=7)&&(nposition.y-1>=0)&&(nposition.y-1<=7))
			if(((temp = board[nposition.x][nposition.y-1])!=null)&&(temp.color != this.color)&&(temp.type==PieceType.PAWN)&&((Pawn)temp).enPassantable)
			{
				// The captured pawn is not on the target square, so its square is stored in
				// capturedX (x) and capturedY (y), with enPassant set.
				nposition.capturedX = nposition.x;
				nposition.capturedY=nposition.y-1;
				nposition.enPassant=true;
				return true;
			}
		
		if((color==PieceColor.WHITE)&&(nposition.x>=0)&&(nposition.x<=7)&&(nposition.y+1>=0)&&(nposition.y+1<=7))
			if(((temp = board[nposition.x][nposition.y+1])!=null)&&(temp.color != this.color)&&(temp.type==PieceType.PAWN)&&((Pawn)temp).enPassantable)
			{
				// Example: a white pawn at (4,3) aiming at (5,2) finds (5,1) empty, then an
				// enPassantable black pawn at (5,3), giving capturedX 5 and capturedY 3.
				nposition.capturedX = nposition.x;
				nposition.capturedY=nposition.y+1;
				nposition.enPassant=true;
				return true;
			}
		return false;
	}
}
