/*
 * Builds the send-us-a-message screen. It inflates the layout and obtains a SendUsMsgViewModel
 * scoped to this fragment. The click handling for the send button goes to a
 * SendUsMsgClickListener, which receives both the root view and this fragment.
 */
package com.game.hands.h5_chess.ui.sendusmsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.game.hands.h5_chess.R;

import kotlin.jvm.internal.Intrinsics;

import sendusmsg.SendUsMsgClickListener;
import sendusmsg.SendUsMsgViewModel;

public final class SendUsMsgFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        SendUsMsgViewModel viewModel = new ViewModelProvider(this).get(SendUsMsgViewModel.class);
        View root = inflater.inflate(R.layout.fragment_send_us_msg, container,false);

        View foundView = root.findViewById(R.id.sendMsgToUsButton);
        // Unlike the other fragments, the result is cast without a null check, so the layout must
        // contain this button id.
        Button button = (Button)foundView;

        // The listener receives the whole root view, not just the button.
        button.setOnClickListener(new SendUsMsgClickListener(root, this ));

        return root;
    }


}
