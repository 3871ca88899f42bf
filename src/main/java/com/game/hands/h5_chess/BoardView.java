/*
 * Custom board view. setUp must run before the first draw: it stores the GameManager and loads the
 * twelve piece drawables of one chess set by resource name. onDraw paints every square from the
 * manager's pieces, selection and selected moves. onTouchEvent turns a finished touch into a
 * square for GameActivity, and onMeasure keeps the view square so one square size serves both
 * axes.
 */
package com.game.hands.h5_chess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import chess.MoveHelper;
import chess.PieceMoveGenerator;

import game.board.Position;

import manager.GameManager;

/**
 * The game screen's board: 8x8 squares drawn as GameManager holds them (x the file, y 0 = rank 8 at
 * the top), the pieces of the chosen chess set, the square ids when asked, the selected piece and
 * its legal moves marked. A touch hands its square to GameActivity.onSquareTouched.
 */
public class BoardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexed [colour ordinal][type ordinal], so there must be two colours and six piece types.
     */
    private final Drawable[][] pieceDrawables = new Drawable[2][6];
    private GameManager gameManager;
    private boolean showSquareIds;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawable of one piece of chess set 0..8, named as the settings and the shop name them:
     * set 0 whitepawn/blackrook/whitehorse..., set 1 f_w_pawn/f_b_catsel..., sets 2-7
     * white_style1_pawn/black_style1_castle..., set 8 blue_pawn (white)/red_rook (black).
     */
    public static String drawableName(int chessSet, PieceMoveGenerator.PieceColor colour, PieceMoveGenerator.PieceType type) {
        boolean white = colour == PieceMoveGenerator.PieceColor.WHITE;
        String side = white ? "white" : "black";
        String prefix = chessSet == 0 ? side : chessSet == 1 ? (white ? "f_w_" : "f_b_")
                : chessSet == 8 ? (white ? "blue_" : "red_") : side + "_style" + (chessSet - 1) + "_";
        String rook = chessSet == 1 ? "catsel" : chessSet == 0 || chessSet == 8 ? "rook" : "castle";
        // names is indexed by type ordinal, so PieceType must be declared in the order pawn, rook,
        // bishop, knight, king, queen. The white knight of set 3 gives "white_style2_knight", the
        // black knight of set 0 "blackhorse" and the white rook of set 8 "blue_rook"; any set
        // above 8 also falls to the style branch.
        String[] names = {"pawn", rook, "bishop", chessSet == 0 ? "horse" : "knight", "king", "queen"};
        return prefix + names[type.ordinal()];
    }

    public void setUp(GameManager gameManager, int chessSet, boolean showSquareIds) {
        this.gameManager = gameManager;
        this.showSquareIds = showSquareIds;
        for (PieceMoveGenerator.PieceColor colour : PieceMoveGenerator.PieceColor.values()) {
            for (PieceMoveGenerator.PieceType type : PieceMoveGenerator.PieceType.values()) {
                // getIdentifier returns 0 for a name with no drawable, and the lookup with 0 then
                // fails here in setUp rather than in onDraw.
                int id = getResources().getIdentifier(drawableName(chessSet, colour, type), "drawable", getContext().getPackageName());
                pieceDrawables[colour.ordinal()][type.ordinal()] = ContextCompat.getDrawable(getContext(), id);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: a width of 810 gives squares of 101 px and leaves 2 px unused at the
        // right and bottom.
        int size = getWidth() / 8;
        PieceMoveGenerator[][] pieces = gameManager.getBoard().getPieces();
        paint.setTextSize(size / 4f);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                Position square = new Position(x, y);
                int colour = (x + y) % 2 == 0 ? Color.rgb(240, 217, 181) : Color.rgb(181, 136, 99);
                // The selected square wins over a move target, which wins over the base colour;
                // (0, 0), a8, is light because 0 + 0 is even.
                if (square.equals(gameManager.getSelected())) {
                    colour = Color.rgb(246, 246, 105);
                } else if (gameManager.getSelectedMoves().contains(square)) {
                    colour = Color.rgb(130, 200, 110);
                }
                paint.setColor(colour);
                canvas.drawRect(x * size, y * size, (x + 1) * size, (y + 1) * size, paint);
                PieceMoveGenerator piece = pieces[x][y];
                if (piece != null) {
                    Drawable drawable = pieceDrawables[piece.color.ordinal()][piece.type.ordinal()];
                    drawable.setBounds(x * size + 2, y * size + 2, (x + 1) * size - 2, (y + 1) * size - 2);
                    drawable.draw(canvas);
                }
                if (showSquareIds) {
                    paint.setColor(Color.DKGRAY);
                    // Drawn after the piece, at the square's bottom left, so the id stays readable
                    // over it.
                    canvas.drawText(MoveHelper.squareName(square), x * size + 2, (y + 1) * size - 3, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = getWidth() / 8;
        // Only the lift counts; before layout the width, and so size, is 0, and the touch is
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && size > 0) {
            int x = (int) (event.getX() / size);
            int y = (int) (event.getY() / size);
            // A touch in the leftover strip is ignored: x 809 with size 101 gives column 8.
            // getContext must be the GameActivity itself for the cast below.
            if (x < 8 && y < 8) {
                ((GameActivity) getContext()).onSquareTouched(new Position(x, y));
            }
        }
        // Returning true, also for ACTION_DOWN, is what lets the view receive the later ACTION_UP.
        return true;
    }
}
