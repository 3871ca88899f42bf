/*
 * Shows the main menu by inflating the home layout. A MainMenuViewModel scoped to this fragment is
 * created or fetched first, so it lives as long as the fragment does.
 */
package com.game.hands.h5_chess.ui.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.game.hands.h5_chess.R;

import app.movelist.MainMenuViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class MainMenuFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        MainMenuViewModel viewModel = new ViewModelProvider(this).get(MainMenuViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

}
