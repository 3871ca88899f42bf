package app.settings2;

import androidx.lifecycle.u_2;

/**
 * Accepts each posted String and ignores it.
 */
public final class SettingsStringObserver implements u_2<String> {
    @Override
    public final void b(String s) {
        // The posted text is not used
    }

}
