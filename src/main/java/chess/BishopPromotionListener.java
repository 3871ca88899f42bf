/*
 * Click handler for one choice in a promotion dialog: it turns the piece at the stored position
 * into a bishop in the shared board array, calls notifyWaitingThread on the activity, then closes
 * the dialog.
 */
package chess;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.game.hands.h5_chess.GameActivity;

import game.board.Position;

public final class BishopPromotionListener implements View.OnClickListener {
    public final Position position;
    public final PieceMoveGenerator[][] pieces;
    public final Activity activity;
    public final AlertDialog dialog;

    public BishopPromotionListener(Position position, PieceMoveGenerator[][] pieces, Activity activity, AlertDialog dialog) {
        this.position = position;
        this.pieces = pieces;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The board is changed before the notify so whatever resumes already sees the bishop; the
        // activity must be a GameActivity or the cast fails.
        MoveHelper.promote(PieceMoveGenerator.PieceType.BISHOP, position, pieces);
        ((GameActivity) activity).notifyWaitingThread();
        dialog.dismiss();
    }
}
