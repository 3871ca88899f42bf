/*
 * Holds the settings screen's state: ten piece styles built in the instance initializer, a
 * parallel list of their indices and a LiveData of messages. getUnlockedItemIds reads purchase
 * flags from the activity's SharedPreferences and returns the indices of the styles the player may
 * use. The initializer and the messages field initializer run before the constructor body, so both
 * lists are full before activity is set. getUnlockedItemIds needs activity, so it works only after
 * construction.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.game.hands.h5_chess.R;

import java.util.ArrayList;

public final class SettingsViewModel extends ViewModel {
    public final Activity activity;

    /** Piece styles. Each piece style is an array of 6 chess piece drawables. */
    public final ArrayList<int[]> pieceStyles = new ArrayList<>();

    /** Style indices, one for each entry of pieceStyles. */
    public final ArrayList<Integer> itemIds = new ArrayList<>();

    {
        // Pawn, Rook, Bishop, Queen, King, Knight
        int[] style0 = new int[]{
                R.drawable.whitepawn,
                R.drawable.blackrook,
                R.drawable.whitebishop,
                R.drawable.blackqueen,
                R.drawable.blackking,
                R.drawable.whitehorse
        };
        // Same piece order as the other styles: pawn, rook, bishop, queen, king, knight.
        int[] style1 = new int[]{
                R.drawable.f_w_pawn,
                R.drawable.f_b_catsel,
                R.drawable.f_w_bishop,
                R.drawable.f_b_queen,
                R.drawable.f_b_king,
                R.drawable.f_w_knight
        };

        // Pawn, Rook, Bishop, Queen, King, Knight
        int[] style2 = new int[]{
                R.drawable.white_style1_pawn,
                R.drawable.black_style1_castle,
                R.drawable.white_style1_bishop,
                R.drawable.black_style1_queen,
                R.drawable.black_style1_king,
                R.drawable.white_style1_knight
        };
        // Pawn, Rook, Bishop, Queen, King, Knight
        int[] style3 = new int[]{
                R.drawable.white_style2_pawn,
                R.drawable.black_style2_castle,
                R.drawable.white_style2_bishop,
                R.drawable.black_style2_queen,
                R.drawable.black_style2_king,
                R.drawable.white_style2_knight
        };
        // Pawn, Rook, Bishop, Queen, King, Knight
        int[] style4 = new int[]{
                R.drawable.white_style3_pawn,
                R.drawable.black_style3_castle,
                R.drawable.white_style3_bishop,
                R.drawable.black_style3_queen,
                R.drawable.black_style3_king,
                R.drawable.white_style3_knight
        };
        // Pawn, Rook, Bishop, Queen, King, Knight
        int[] style5 = new int[]{
                R.drawable.white_style4_pawn,
                R.drawable.black_style4_castle,
                R.drawable.white_style4_bishop,
                R.drawable.black_style4_queen,
                R.drawable.black_style4_king,
                R.drawable.white_style4_knight
        };
        // Pawn, Rook, Bishop, Queen, King, Knight
        int[] style6 = new int[]{
                R.drawable.white_style5_pawn,
                R.drawable.black_style5_castle,
                R.drawable.white_style5_bishop,
                R.drawable.black_style5_queen,
                R.drawable.black_style5_king,
                R.drawable.white_style5_knight
        };
        // Pawn, Rook, Bishop, Queen, King, Knight
        int[] style7 = new int[]{
                R.drawable.white_style6_pawn,
                R.drawable.black_style6_castle,
                R.drawable.white_style6_bishop,
                R.drawable.black_style6_queen,
                R.drawable.black_style6_king,
                R.drawable.white_style6_knight
        };
        // Pawn, Rook, Bishop, Queen, King, Knight
        int[] style8 = new int[]{
                R.drawable.blue_pawn,
                R.drawable.red_rook,
                R.drawable.blue_bishop,
                R.drawable.red_queen,
                R.drawable.red_king,
                R.drawable.blue_knight
        };
        // style9 holds no drawables. getUnlockedItemIds never returns index 9, because its bought
        // array stops at position 8.
        int[] style9 = new int[0];

        // add(k++, ...) with k starting at 0 appends in order, so list position equals style
        // number; for example, pieceStyles.get(3) is style3.
        int k = 0;
        pieceStyles.add(k++, style0);
        pieceStyles.add(k++, style1);
        pieceStyles.add(k++, style2);
        pieceStyles.add(k++, style3);
        pieceStyles.add(k++, style4);
        pieceStyles.add(k++, style5);
        pieceStyles.add(k++, style6);
        pieceStyles.add(k++, style7);
        pieceStyles.add(k++, style8);
        pieceStyles.add(k++, style9);

        // k is reset so that itemIds positions line up with pieceStyles, and itemIds.get(i) is i
        // for i from 0 to 9.
        k = 0;
        itemIds.add(k++, 0);
        itemIds.add(k++, 1);
        itemIds.add(k++, 2);
        itemIds.add(k++, 3);
        itemIds.add(k++, 4);
        itemIds.add(k++, 5);
        itemIds.add(k++, 6);
        itemIds.add(k++, 7);
        itemIds.add(k++, 8);
        itemIds.add(k++, 9);
    }

    /** Compute and return the indices of the usable piece styles: styles 0 and 8
     * always, styles 1 to 7 once bought. */
    public ArrayList<Integer> getUnlockedItemIds() {
        // A key that was never written reads as false, so style n stays locked until
        // BoughtItemsArrayKeyPrefix_n is true in this preferences file.
        android.content.SharedPreferences prefs = activity.getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE);
        // Position i stands for style i. The array has nine entries, 0 to 8, and only positions 1
        // to 7 depend on stored flags.
        boolean[] bought = new boolean[]{
                true, // style 0 is always available
                prefs.getBoolean("BoughtItemsArrayKeyPrefix_1", false),
                prefs.getBoolean("BoughtItemsArrayKeyPrefix_2", false),
                prefs.getBoolean("BoughtItemsArrayKeyPrefix_3", false),
                prefs.getBoolean("BoughtItemsArrayKeyPrefix_4", false),
                prefs.getBoolean("BoughtItemsArrayKeyPrefix_5", false),
                prefs.getBoolean("BoughtItemsArrayKeyPrefix_6", false),
                prefs.getBoolean("BoughtItemsArrayKeyPrefix_7", false),
                true, // style 8 is always available
        };
        ArrayList<Integer> result = new ArrayList<>();
        // Example: if only keys _2 and _5 are true, bought is true at 0, 2, 5 and 8, and the
        // result is [0, 2, 5, 8].
        for (int i = 0; i < bought.length; i++) {
            if (bought[i]) {
                // The value comes from itemIds rather than from i itself, so renumbering itemIds
                // changes what is returned while bought keeps its positional meaning.
                result.add(itemIds.get(i));
            }
        }
        return result;
    }

    public final MutableLiveData<String> messages = new MutableLiveData<>();

    public SettingsViewModel(Activity activity) {
        this.activity = activity; // Initialize from the factory parameter
        // setValue must run on the main thread. An observer that attaches later still receives
        // this latest value once it becomes active.
        messages.setValue("This is settings Fragment");
    }
}
