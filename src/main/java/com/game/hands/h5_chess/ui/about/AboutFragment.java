/*
 * Inflates the about layout, gets an AboutViewModel, and shows that view model's text LiveData in
 * the text_about TextView through a StatsTextObserver. The observer is registered with the view
 * lifecycle owner, so updates stop when the fragment's view is destroyed and a recreated view
 * registers afresh.
 */
package com.game.hands.h5_chess.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.game.hands.h5_chess.R;

import about.AboutViewModel;
import app.stats.StatsTextObserver;

import kotlin.jvm.internal.Intrinsics;

public final class AboutFragment extends Fragment {
    public static final int defaultValue = 0;
    public AboutViewModel aboutViewModel;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // ViewModelProvider(this) scopes the model to this fragment, so it survives configuration
        // changes and keeps its text across view recreation.
        this.aboutViewModel = new ViewModelProvider(this).get(AboutViewModel.class);
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        View foundView = root.findViewById(R.id.text_about);
        // Throws if the layout lacks text_about, instead of failing later on the cast or observe
        // call.
        Intrinsics.checkNotNullExpressionValue(foundView, "root.findViewById(R.id.text_about)");
        TextView textView = (TextView) foundView;
        AboutViewModel viewModel = this.aboutViewModel;
        if (viewModel != null) {
            // The view lifecycle owner is used rather than the fragment, so observers do not pile
            // up when the view is recreated while the fragment lives on.
            viewModel.text.observe(getViewLifecycleOwner(), new StatsTextObserver(textView, 0));
            return root;
        }
        // Reached only when aboutViewModel is still null. If throwUninitializedPropertyAccessException returns, throw null raises
        // NullPointerException.
        Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
        throw null;
    }
}
