/*
 * Shows a short, centered toast built from a loading layout with a title and a message. The toast
 * on screen is kept in the static currentToast, so each new call cancels the previous one first.
 * Touching the toast's view cancels whatever toast currentToast holds at that moment.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.game.hands.h5_chess.R;

public final class ToastUtils {
    public static Toast currentToast;

    /**
     * textSize is optional, and only its first value is used, as the message size in sp. Passing
     * 18 gives 18sp; passing nothing keeps the layout's size.
     */
    public static void showLoadingToast(String title, String msg, final Context context, int... textSize) {
        if (currentToast != null) {
            currentToast.cancel();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_loading_dialog, null);

        // The toast uses the application context, while its view was inflated with the caller's
        // context.
        currentToast = new Toast(context.getApplicationContext());
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.setDuration(Toast.LENGTH_SHORT);

        // A failure to attach the custom view is only logged, and the method still fills in the
        // texts and shows the toast.
        try {
            currentToast.setView(view);
        } catch (Exception e) {
            Log.e("ToastUtils", "Error: " + e.getMessage());
        }

        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView messageTv = view.findViewById(R.id.msgTv);
        if (textSize.length > 0) {
            messageTv.setTextSize(textSize[0]);
        }

        titleTv.setText(title);
        messageTv.setText(msg);
        currentToast.show();

        view.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                Toast toast = ToastUtils.currentToast;
                if (toast != null) {
                    toast.cancel();
                    return true;
                }
                return false;
            }
        });
    }
}
