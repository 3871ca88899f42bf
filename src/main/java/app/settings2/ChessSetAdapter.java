/*
 * Backs a spinner with two parallel lists: row i shows the drawable ids in chessSets[i] and
 * reports itemIds[i] as its id, so both lists must keep the same length and order.
 */
package app.settings2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.game.hands.h5_chess.R;

import java.util.ArrayList;

/**
 * Spinner adapter of the chess sets: each row shows the six pieces of one set; the item id is the
 * set number from itemIds.
 */
public final class ChessSetAdapter extends BaseAdapter {
    public final ArrayList<int[]> chessSets;
    public final ArrayList<Integer> itemIds;
    public final LayoutInflater inflater;

    public ChessSetAdapter(ArrayList<int[]> chessSets, ArrayList<Integer> itemIds, LayoutInflater inflater) {
        this.chessSets = chessSets;
        this.itemIds = itemIds;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return chessSets.size();
    }

    @Override
    public Object getItem(int position) {
        return chessSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The Integer is unboxed and widened to long; a null entry throws NullPointerException.
        return itemIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) (convertView != null ? convertView
                : inflater.inflate(R.layout.chess_set_item, parent, false));
        int[] pieces = chessSets.get(position);
        // Each id goes to the row's child of the same index. An array longer than the row's
        // children reaches a null child and throws. A shorter one leaves the extra images of a
        // recycled row showing its previous set.
        for (int i = 0; i < pieces.length; i++) {
            ((ImageView) row.getChildAt(i)).setImageResource(pieces[i]);
        }
        return row;
    }
}
