/*
 * RecyclerView adapter over a list of ShopItem. Each holder inflates shop_item_row and looks up
 * its views once. onBindViewHolder then only writes the item's images, description and price into
 * those views.
 */
package app.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.hands.h5_chess.R;

import java.util.ArrayList;

/**
 * Lists the shop items: six images, description and price; a tap runs the item's function
 * (through ShopItemClickListener).
 */
public final class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.ViewHolder> {
    public final ArrayList<ShopItem> items;

    public ShopItemAdapter(ArrayList<ShopItem> items) {
        this.items = items;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView[] images;
        public final TextView description;
        public final TextView price;

        public ViewHolder(View view) {
            super(view);
            // The six views are ordered pawn, rook, knight, bishop, queen, king, and the image
            // array in onBindViewHolder must follow that order index for index.
            images = new ImageView[]{view.findViewById(R.id.pawnIv), view.findViewById(R.id.rookIv),
                    view.findViewById(R.id.knightIv), view.findViewById(R.id.bishopIv),
                    view.findViewById(R.id.queenIv), view.findViewById(R.id.kingIv)};
            description = view.findViewById(R.id.descriptionTv);
            price = view.findViewById(R.id.priceTv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopItem item = items.get(position);
        int[] images = {item.pawnImage, item.rookImage, item.knightImage, item.bishopImage, item.queenImage, item.kingImage};
        for (int i = 0; i < images.length; i++) {
            holder.images[i].setImageResource(images[i]);
        }
        // These calls replace whatever a recycled row showed before, so no field needs clearing.
        holder.description.setText(item.description);
        holder.price.setText(item.price);
        // Every bind installs a new listener holding the current position, since recycled rows
        // move between positions; if items change without a rebind, a tap still uses the old
        // position.
        holder.itemView.setOnClickListener(new ShopItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
