/*
 * Mirrors the difficulty seek bar into the "Difficulty: n" label and the fragment's difficulty
 * field on every progress change, whether the change comes from the user or from code. Nothing is
 * written to storage here: SaveSettingsAction reads the field later.
 */
package com.game.hands.h5_chess.ui.settings;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.game.hands.h5_chess.R;

public final class DifficultySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final View view;
    public final SettingsFragment fragment;
    public DifficultySeekListener(View root, SettingsFragment fragment_) {
        view = root;
        fragment = fragment_;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
        TextView textView = view.findViewById(R.id.textView4);
        // If the label view is missing from the root, only the field is updated.
        if (textView != null) {
            String label = "Difficulty: " + progress;
            textView.setText(label);
        }
        fragment.difficulty = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
