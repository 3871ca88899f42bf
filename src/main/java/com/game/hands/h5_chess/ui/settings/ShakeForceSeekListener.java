/*
 * Mirrors the shake-force seek bar into its label and into the fragment's shakeForceLevel field,
 * which SaveSettingsAction reads when saving. The label is shown in g, using the same formula the
 * fragment applies when building the screen.
 */
package com.game.hands.h5_chess.ui.settings;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.game.hands.h5_chess.R;

public final class ShakeForceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final View view;
    public final SettingsFragment fragment;
    public ShakeForceSeekListener(View root, SettingsFragment fragment_) {
        view = root;
        fragment = fragment_;
    }

    @Override
    public void onProgressChanged(
            SeekBar seekBar, int progress, boolean fromUser) {
        TextView textView_s = view.findViewById(R.id.shakeDeviceForceLevelTv);
        if (textView_s != null) {
            // Progress 0 gives 1.1G and each step adds 0.1, so progress 4 shows 1.5G. The field
            // keeps the raw progress, not the g value.
            float forceG = progress * 0.1F + 1.1F;
            String forceText = String.format("%.1f", forceG);
            String label = "Shake force level: " + " " + forceText + "G";
            textView_s.setText(label);
        }
        fragment.shakeForceLevel = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
