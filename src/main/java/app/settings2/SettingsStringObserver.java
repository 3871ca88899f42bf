package app.settings2;

import androidx.lifecycle.Observer;

/**
 * Accepts each posted String and ignores it.
 */
public final class SettingsStringObserver implements Observer<String> {
    @Override
    public final void onChanged(String s) {
        // The posted text is not used
    }

}
