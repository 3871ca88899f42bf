/*
 * Generates the king's moves: each of the eight neighbouring squares, plus castling targets at
 * columns 2 and 6 of its row, with squares the other colour attacks filtered out at the end.
 * updateAttacks fills the shared attackedSquares list from the pieces not of the given colour, and
 * getMoves, isInAttackedSquares and leavesKingInCheck all read that list, so updateAttacks has to
 * run before getMoves for the filter to act. Captures go through leavesKingInCheck, which empties
 * squares of the caller's board for a moment and puts the pieces back before returning. The board
 * is indexed [x][y].
 */
package chess;

import game.board.Position;
import java.util.Iterator;
import java.util.Vector;

public final class King extends PieceMoveGenerator {
	/**
	 * Gates the whole castling search in getMoves; the constructor sets it true and clone copies
	 * it.
	 */
	public boolean canCastle;
	/**
	 * Squares attacked by the other colour, replaced on every updateAttacks call; null until the
	 * first call, so a fresh king filters nothing.
	 */
	public Vector<Position> attackedSquares;
	
	public King(PieceColor pieceColor) {
		super();
		color=pieceColor;
		type = PieceType.KING;
		canCastle = true;
	}
	
	/**
	 * An empty neighbour is added straight away and left to the final attacked-square filter. A
	 * neighbour held by the other colour is added only if leavesKingInCheck finds it undefended. A
	 * neighbour held by the same colour is never added.
	 */
	@Override
	public final Vector<Position> getMoves(Position startPosition, PieceMoveGenerator[][]board,boolean verifyCheck)
	{
		
		Vector<Position> moves = new Vector<Position>();
		int xPosition = startPosition.x;
		int yPosition = startPosition.y;
		Position NewPosition,NewPosition2;
		
		if(isOnBoard(NewPosition = new Position((xPosition+1),yPosition)))
			if(board[xPosition+1][yPosition]==null) {
				moves.add(NewPosition);
				// The target goes to MoveHelper.addMove as y before x, the same order every
				// call in these files uses.
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition,xPosition+1,moves);}
			else
			if(board[xPosition+1][yPosition].color!=this.color)
				if(!leavesKingInCheck((NewPosition2 = new Position((xPosition+1),yPosition)), startPosition, board))
				{
					moves.add(NewPosition2);
					MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition,xPosition+1,moves);
				}
		if(isOnBoard(NewPosition =new Position((xPosition),yPosition+1)))
			if(board[xPosition][yPosition+1]==null) {
				moves.add(NewPosition);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition+1,xPosition,moves);}
			else
			if(board[xPosition][yPosition+1].color!=this.color)
				if(!leavesKingInCheck((NewPosition2 = new Position((xPosition), yPosition+1)), startPosition, board))
				{
					moves.add(NewPosition2);
					MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition+1,xPosition,moves);
				}

		if(isOnBoard(NewPosition =new Position((xPosition+1),yPosition+1)))
			if(board[xPosition+1][yPosition+1]==null) {
				moves.add(NewPosition);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition+1,xPosition+1,moves);}
		else
		if(board[xPosition+1][yPosition+1].color!=this.color)
			if(!leavesKingInCheck((NewPosition2 = new Position((xPosition+1), yPosition+1)), startPosition, board))
			{
				moves.add(NewPosition2);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition+1,xPosition+1,moves);
			}

		if(isOnBoard(NewPosition =new Position((xPosition-1),yPosition)))
			if(board[xPosition-1][yPosition]==null) {
				moves.add(NewPosition);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition,xPosition-1,moves);}
		else
		if(board[xPosition-1][yPosition].color!=this.color)
			if(!leavesKingInCheck((NewPosition2 = new Position((xPosition-1), yPosition)), startPosition, board))
			{
				moves.add(NewPosition2);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition,xPosition-1,moves);
			}

		if(isOnBoard(NewPosition =new Position((xPosition),yPosition-1)))		
			if(board[xPosition][yPosition-1]==null) {
				moves.add(NewPosition);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition-1,xPosition,moves);}
			else
			if(board[xPosition][yPosition-1].color!=this.color)
				if(!leavesKingInCheck((NewPosition2 = new Position((xPosition), yPosition-1)), startPosition, board))
				{
					moves.add(NewPosition2);
					MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition-1,xPosition,moves);
				}
		
		if(isOnBoard(NewPosition =new Position((xPosition-1),yPosition-1)))		
			if(board[xPosition-1][yPosition-1]==null) {
				moves.add(NewPosition);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition-1,xPosition-1,moves);}
			else
			if(board[xPosition-1][yPosition-1].color!=this.color)
				if(!leavesKingInCheck((NewPosition2 = new Position((xPosition-1), yPosition-1)), startPosition, board))
				{				
					moves.add(NewPosition2);
					MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition-1,xPosition-1,moves);
				}
		
		if(isOnBoard(NewPosition =new Position((xPosition+1),yPosition-1)))		
			if(board[xPosition+1][yPosition-1]==null) {
				moves.add(NewPosition);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition-1,xPosition+1,moves);}
			else
			if(board[xPosition+1][yPosition-1].color!=this.color)
				if(!leavesKingInCheck((NewPosition2 = new Position((xPosition+1), yPosition-1)), startPosition, board))
				{				
					moves.add(NewPosition2);
					MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition-1,xPosition+1,moves);
				}
		
		if(isOnBoard(NewPosition =new Position((xPosition-1),yPosition+1)))		
			if(board[xPosition-1][yPosition+1]==null) {
				moves.add(NewPosition);
				MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition+1,xPosition-1,moves);}
			else
			if(board[xPosition-1][yPosition+1].color!=this.color)
				if(!leavesKingInCheck((NewPosition2 = new Position((xPosition-1), yPosition+1)), startPosition, board))
				{				
					moves.add(NewPosition2);
					MoveHelper.addMove(verifyCheck, this.color,board,xPosition,yPosition,yPosition+1,xPosition-1,moves);
				}

		// castling towards the rooks on column 0 and column 7
		if(canCastle) {
			// This local shadows the field and only records whether a usable rook stands on the
			// side being checked, so the field itself is never changed here.
			boolean canCastle = false;
			RookPiece tempPiece;
			// The rook must be a RookPiece of the king's colour on column 0 of the king's row with
			// unmoved set; the king's own column is not checked.
			if(board[0][yPosition]!=null)
				canCastle = (board[0][yPosition] instanceof RookPiece)
						&&((tempPiece = (RookPiece) board[0][yPosition]).color==this.color)
							&&(tempPiece.unmoved);

			// Long side: columns 1, 2 and 3 must be empty, but only columns 2 and 3 and the king's
			// own square are tested against attacks, so an attacked column 1 does not block it.
			if(canCastle)
				if(board[1][yPosition]==null)
					if(board[2][yPosition]==null)
						if(!isInAttackedSquares(new Position(2,yPosition)))
							if(board[3][yPosition]==null)
								if(!isInAttackedSquares(new Position(3,yPosition)))
									if(!isInAttackedSquares(new Position(xPosition,yPosition)))
										moves.add(new Position(2,yPosition));

			// Reset before the short side so the long-side result cannot carry over.
			canCastle = false;
			if(board[7][yPosition]!=null)
				canCastle = (board[7][yPosition] instanceof RookPiece)
						&&((tempPiece = (RookPiece) board[7][yPosition]).color==this.color)
							&&(tempPiece.unmoved);

			// Short side: columns 5 and 6 must be empty and unattacked and the king's square
			// unattacked, giving target (6,y).
			if(canCastle)
				if(board[6][yPosition]==null)
						if(!isInAttackedSquares(new Position(6,yPosition)))
							if(board[5][yPosition]==null)
								if(!isInAttackedSquares(new Position(5,yPosition)))
									if(!isInAttackedSquares(new Position(xPosition, yPosition)))
										moves.add(new Position(6,yPosition));
		}
		// removeAll matches entries with Position.equals, whereas isInAttackedSquares compares x
		// and y directly; with a null or empty list nothing is removed.
		if((attackedSquares!=null)&&(attackedSquares.size()>0))
			moves.removeAll(attackedSquares);
		return moves;
	}

	/**
	 * Returns false when the list is null, skips null entries, and matches on coordinates alone.
	 */
	private boolean isInAttackedSquares(Position nPosition) {
		if(this.attackedSquares!=null)
			for(Position square : attackedSquares)
				if((square!=null)&&(square.x==nPosition.x)&&(square.y==nPosition.y))
					return true;
		return false;
	}

	/**
	 * Attacked squares are copied into new Position objects carrying only x, y, highlighted and
	 * enPassant, so editing the clone's list does not touch this king's list.
	 */
	@Override
	public final King clone()
	{
		King pieceClone = new King(this.color);
		// The constructor always sets canCastle true, so it is copied here to make the clone's
		// flag match this king's.
		pieceClone.canCastle = this.canCastle;
		Vector<Position> attackedSquaresTemp = new Vector<Position>();
		Position tempCell;
		if((this.attackedSquares!=null)&&(this.attackedSquares.size()>0))
			for(Position attackedSquare : this.attackedSquares) {
				tempCell = new Position(attackedSquare.x,attackedSquare.y);
				tempCell.highlighted=attackedSquare.highlighted;
				tempCell.enPassant=attackedSquare.enPassant;
				attackedSquaresTemp.add(tempCell);
			}			
		
		pieceClone.attackedSquares = attackedSquaresTemp;
		return pieceClone; 
	}
	/**
	 * Scans board.length in both directions, so the board must be square. Squares are added once
	 * per attacking piece, so the list may hold duplicates.
	 */
	public final void updateAttacks(PieceMoveGenerator[][] board, PieceColor currentPlayer)
	{	
		Vector<Position> attacks = new Vector<Position>();
		for(int yPosition=0;yPosition<board.length;yPosition++)
			for(int xPosition=0;xPosition<board.length;xPosition++)
				if((board[xPosition][yPosition] != null)&&(board[xPosition][yPosition].color!=currentPlayer))
					if(board[xPosition][yPosition]instanceof Pawn) {
						Pawn pawn = (Pawn) board[xPosition][yPosition];
						Vector<Position> tempPositions = new Vector<Position>();
						Position temp;
						if(pawn.color==PieceColor.BLACK) {
							temp = new Position(xPosition+1,yPosition+1);
							if(isOnBoard(temp))
								tempPositions.add(temp);
							if(isOnBoard(temp = new Position(xPosition-1,yPosition+1)))
								tempPositions.add(temp);
						}else
							if(pawn.color==PieceColor.WHITE) {
								temp = new Position(xPosition-1,yPosition-1);
								if(isOnBoard(temp))
									tempPositions.add(temp);
								if(isOnBoard(temp = new Position(xPosition+1,yPosition-1)))
									tempPositions.add(temp);
							}
						attacks.addAll(tempPositions);
					}
					else
						if(board[xPosition][yPosition] instanceof King) {
							// A king attacks its eight neighbours, whatever stands on them or attacks
							// them; its castling targets are no attacks.
							for(int xStep=-1;xStep<=1;xStep++)
								for(int yStep=-1;yStep<=1;yStep++)
									if(((xStep!=0)||(yStep!=0))&&isOnBoard(new Position(xPosition+xStep,yPosition+yStep)))
										attacks.add(new Position(xPosition+xStep,yPosition+yStep));
						}
						else
							attacks.addAll(board[xPosition][yPosition].getMoves(new Position(xPosition,yPosition),board,false));
		// Replaces the previous list instead of merging with it.
		this.attackedSquares = attacks;
	}
	
	// Lifts the piece off the target square to see whether that square is attacked,
	// then recomputes the attacks with the king lifted off its own square.
	public final boolean leavesKingInCheck(Position nPosition, Position currentPosition, PieceMoveGenerator[][] board)
	{
		boolean	result = false;
		PieceMoveGenerator targetPiece = board[nPosition.x][nPosition.y];
		PieceMoveGenerator king = board[currentPosition.x][currentPosition.y];
		// Clearing the target lets the other side's pieces reach that square, so a defended piece
		// standing there shows up as attacked. The king is lifted off its square too, so a line
		// through it reaches the target.
		board[nPosition.x][nPosition.y] = null;
		board[currentPosition.x][currentPosition.y] = null;
		// Passing the king's own colour makes the pieces of the other colour the attackers.
		updateAttacks(board, color);
		if((attackedSquares!=null)&&(attackedSquares.size()>0))
			for(Position i:attackedSquares) 
				if(nPosition.samePosition(i))
				{
					result = true;
					break;
				}
		// Both branches restore the same way: the target piece goes back, attacks are recomputed
		// with the king still off its square, and only then is the king put back. As a result,
		// attackedSquares after this call is the list getMoves later uses in its final removeAll.
		if(result)
		{			
			board[nPosition.x][nPosition.y] = targetPiece;
			board[currentPosition.x][currentPosition.y] = null;
			updateAttacks(board, color);
			board[currentPosition.x][currentPosition.y] = king;
		}else {
			board[nPosition.x][nPosition.y] = targetPiece;
			board[currentPosition.x][currentPosition.y] = null;
			updateAttacks(board, color);
			board[currentPosition.x][currentPosition.y] = king;
		}		

		return result;
	}
}
