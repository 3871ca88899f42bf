package chess;

import game.board.Position;
import java.util.Vector;

/**
 * Knight move generator. It keeps no state beyond colour and type, which is why clone only needs
 * the colour.
 */
public final class Knight extends PieceMoveGenerator {
	public Knight(PieceColor input) {
		super();
		color=input;
		type = PieceType.KNIGHT;
	}
	
	/**
	 * Tries all eight L-shaped jumps, ignoring pieces in between. A square is kept when it is on
	 * the board and either empty or holding a piece of the other colour. No check test is made
	 * here.
	 */
	@Override
	public final Vector<Position> getMoves(Position startPosition, PieceMoveGenerator[][] board,boolean addMove)
	{
		Vector<Position> temp = new Vector<Position>();
		int xPosition = startPosition.x;
		int yPosition = startPosition.y;
		Position temp2;
		PieceMoveGenerator temp3;
		
		if(isOnBoard(temp2 = new Position((xPosition+2), yPosition+1)))
			if(((temp3 = board[xPosition+2][yPosition+1])==null)||(temp3.color!=this.color))
			{
				temp.add(temp2);
				// As elsewhere, MoveHelper.addMove takes the target as y, then x.
				MoveHelper.addMove(addMove,this.color,board,xPosition,yPosition,yPosition+1,xPosition+2,temp);
			}
				
		if(isOnBoard(temp2 =new Position((xPosition+1), yPosition+2)))
			if(((temp3 = board[xPosition+1][yPosition+2])==null)||(temp3.color!=this.color))
			{
				temp.add(temp2);
				MoveHelper.addMove(addMove,this.color,board,xPosition,yPosition,yPosition+2,xPosition+1,temp);
			}
		
		if(isOnBoard(temp2 =new Position((xPosition-2), yPosition+1)))
			if(((temp3 = board[xPosition-2][yPosition+1])==null)||(temp3.color!=this.color))
			{
				temp.add(temp2);
				MoveHelper.addMove(addMove,this.color,board,xPosition,yPosition,yPosition+1,xPosition-2,temp);
			}
		
		if(isOnBoard(temp2 =new Position((xPosition+1), yPosition-2)))
			if(((temp3 = board[xPosition+1][yPosition-2])==null)||(temp3.color!=this.color))
			{
				temp.add(temp2);
				MoveHelper.addMove(addMove,this.color,board,xPosition,yPosition,yPosition-2,xPosition+1,temp);
			}
		
		if(isOnBoard(temp2 =new Position((xPosition-2), yPosition-1)))
			if(((temp3 = board[xPosition-2][yPosition-1])==null)||(temp3.color!=this.color))
			{
				temp.add(temp2);
				MoveHelper.addMove(addMove,this.color,board,xPosition,yPosition,yPosition-1,xPosition-2,temp);
			}
		
		if(isOnBoard(temp2 =new Position((xPosition-1), yPosition-2)))
			if(((temp3 = board[xPosition-1][yPosition-2])==null)||(temp3.color!=this.color))
			{
				temp.add(temp2);
				MoveHelper.addMove(addMove,this.color,board,xPosition,yPosition,yPosition-2,xPosition-1,temp);
			}
		
		if(isOnBoard(temp2 =new Position((xPosition+2), yPosition-1)))
			if(((temp3 = board[xPosition+2][yPosition-1])==null)||(temp3.color!=this.color))
			{
				temp.add(temp2);
				MoveHelper.addMove(addMove,this.color,board,xPosition,yPosition,yPosition-1,xPosition+2,temp);
			}
		
		if(isOnBoard(temp2 =new Position((xPosition-1), yPosition+2)))
			if(((temp3 = board[xPosition-1][yPosition+2])==null)||(temp3.color!=this.color))
			{
				temp.add(temp2);
				MoveHelper.addMove(addMove,this.color,board,xPosition,yPosition,yPosition+2,xPosition-1,temp);
			}			
		
		return temp;
	}
	
	@Override
	public final Object clone()
	{
		return new Knight(this.color);
	}
}
