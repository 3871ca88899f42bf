/*
 * Builds the fixed catalog the shop shows: ten ShopItems in a list, each with its description, six
 * drawables, SKU id, no-op action and index. The first seven are chess piece sets; the last three
 * are voice recognition add-ons. Prices are not set here, so every item starts with the empty
 * price from ShopItem.
 */
package app.shop;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.game.hands.h5_chess.R;

import java.util.ArrayList;

public final class ShopViewModel extends ViewModel {
    /**
     * The same list object handed out to callers; it is an ArrayList, so changes by any holder are
     * seen by all.
     */
    public final ArrayList<ShopItem> items;

    public ShopViewModel() {
        ArrayList<ShopItem> arrayList = new ArrayList<>();
        // Index runs from 1 to 10 in list order, so an item's index equals its list position plus
        // one; the first item at position 0 has index 1.
        arrayList.add(new ShopItem(" 3D future style glass chess set", R.drawable.f_b_pawn, R.drawable.f_w_catsel, R.drawable.f_w_knight, R.drawable.f_b_bishop, R.drawable.f_b_queen, R.drawable.f_w_king, "3d_future_style_glass_chess_set08z3", ThreeDGlassItemFunction.INSTANCE, 1));
        // Piece sets mix colours: pawn, bishop and queen drawables are black, rook, knight and
        // king are white.
        arrayList.add(new ShopItem("2D unique style chess set", R.drawable.black_style1_pawn, R.drawable.white_style1_castle, R.drawable.white_style1_knight, R.drawable.black_style1_bishop, R.drawable.black_style1_queen, R.drawable.white_style1_king, "2d_unique_style_1_chess_set_07x4", UniqueStyle1Function.INSTANCE, 2));
        arrayList.add(new ShopItem("2D unique style chess set", R.drawable.black_style2_pawn, R.drawable.white_style2_castle, R.drawable.white_style2_knight, R.drawable.black_style2_bishop, R.drawable.black_style2_queen, R.drawable.white_style2_king, "2d_unique_style_2_chess_set_06v3", UniqueStyle2Function.INSTANCE, 3));
        arrayList.add(new ShopItem("2D unique style chess set", R.drawable.black_style3_pawn, R.drawable.white_style3_castle, R.drawable.white_style3_knight, R.drawable.black_style3_bishop, R.drawable.black_style3_queen, R.drawable.white_style3_king, "2d_unique_style_3_chess_set_05t2", UniqueStyle3Function.INSTANCE, 4));
        arrayList.add(new ShopItem("2D unique style chess set", R.drawable.black_style4_pawn, R.drawable.white_style4_castle, R.drawable.white_style4_knight, R.drawable.black_style4_bishop, R.drawable.black_style4_queen, R.drawable.white_style4_king, "2d_unique_style_4_chess_set_04y1", UniqueStyle4Function.INSTANCE, 5));
        arrayList.add(new ShopItem("2D unique style chess set", R.drawable.black_style5_pawn, R.drawable.white_style5_castle, R.drawable.white_style5_knight, R.drawable.black_style5_bishop, R.drawable.black_style5_queen, R.drawable.white_style5_king, "2d_unique_style_5_chess_set_03w0", UniqueStyle5Function.INSTANCE, 6));
        // Last of the seven piece sets; its SKU id, like all ten, differs from every other.
        arrayList.add(new ShopItem("3D voxel style unique chess set", R.drawable.black_style6_pawn, R.drawable.white_style6_castle, R.drawable.white_style6_knight, R.drawable.black_style6_bishop, R.drawable.black_style6_queen, R.drawable.white_style6_king, "3d_voxel_style_6_chess_set_azxb0", VoxelStyleFunction.INSTANCE, 7));
        // Feature items put their one real icon in the rookImage slot and fill the other five
        // slots with empty_buy_item.
        arrayList.add(new ShopItem("Add feature: Shake device to start voice recognition during a game\n• Now with shake force level setting\n\nExtra feature: tap screen to start voice recognition included\n\nMake sure voice recognition feature is supported on your device before buying. Test voice move feature in a chess game by tapping the mic icon", R.drawable.empty_buy_item, R.drawable.mobile_phone_96, R.drawable.empty_buy_item, R.drawable.empty_buy_item, R.drawable.empty_buy_item, R.drawable.empty_buy_item, "add_feature_7_shake_device_voice_recognition_qpe0", ShakeFeatureFunction.INSTANCE, 8));
        arrayList.add(new ShopItem("Voice recognition auto triggered in a continues loop to detect chess moves spoken by players\n\nMake sure voice recognition feature is supported on your device before buying. Test voice move feature in a chess game by tapping the mic icon", R.drawable.empty_buy_item, R.drawable.ic_mic_24px, R.drawable.empty_buy_item, R.drawable.empty_buy_item, R.drawable.empty_buy_item, R.drawable.empty_buy_item, "add_feature_8_mic_on_loop_zahad00m", MicLoopFunction.INSTANCE, 9));
        // Description lines are split with newline characters, which the text view shows as line
        // breaks.
        arrayList.add(new ShopItem("Voice recognition is turned on when a face comes into view of the camera. \nYou can change the settings to detect a smile instead of just a face. \nThis feature requires use of a front facing camera. \n\nMake sure voice recognition feature is supported on your device before buying. Test voice move feature in a chess game by tapping the mic icon\n\nSwitch between face detection and smile detection by going into the 'Default settings' section.", R.drawable.empty_buy_item, R.drawable.ic_face_24_blue, R.drawable.empty_buy_item, R.drawable.empty_buy_item, R.drawable.empty_buy_item, R.drawable.empty_buy_item, "add_feature_9_face_detection_voice_recognition_mx4e", FaceDetectionItemFunction.INSTANCE, 10));
        this.items = arrayList;
        new MutableLiveData<String>().setValue("This is shop Fragment");
    }

}
