/*
 * Builds the rate-app screen. The image view gets a DialogClickHandler with code 0 and this
 * fragment. The info text view shows the view model's state LiveData through a StatsTextObserver.
 * The view model field is only set inside onCreateView, so it stays null until the first view is
 * created.
 */
package com.game.hands.h5_chess.ui.rateapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.game.hands.h5_chess.R;

import kotlin.jvm.internal.Intrinsics;

import app.stats.StatsTextObserver;
import app.ui.listeners.DialogClickHandler;
import rateapp.RateAppViewModel;

public final class RateAppFragment extends Fragment {

    public RateAppFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
       // The field is set before the null check below, so that check passes whenever
       // ViewModelProvider returns normally.
       rateAppViewModel = new ViewModelProvider(this).get(RateAppViewModel.class);


        View root = inflater.inflate(R.layout.fragment_rateapp, container,false);

        View foundView = root.findViewById(R.id.text_rate_info);
        // Throws at once if the layout lacks this id, rather than failing later at the cast.
        Intrinsics.checkNotNullExpressionValue(foundView, "root.findViewById(R.id.text_rate_info)");
        TextView text_rate_info = (TextView)foundView;

        foundView = root.findViewById(R.id.rateAppImageView);
        Intrinsics.checkNotNullExpressionValue(foundView, "root.findViewById(R.id.rateAppImageView)");

        ((ImageView)foundView).setOnClickListener(new DialogClickHandler(0,this));

        RateAppViewModel viewModel = rateAppViewModel;
        if (viewModel == null){
            // This Kotlin helper always throws, so the following throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("rateAppViewModel");
            throw null;
        }

        // Tying the observer to the view lifecycle detaches it when the view is destroyed. Updates
        // then never reach a text view from an earlier view instance.
        viewModel.state.observe(this.getViewLifecycleOwner(), new StatsTextObserver(text_rate_info, 0));
        return root;
    }


    public static final int DEFAULT_STATE = 0;
    public   RateAppViewModel rateAppViewModel;

}
