/*
 * Shows each String that a LiveData emits in the wrapped TextView. Both switch branches cast and
 * set the text in the same way, so observerId does not change the result.
 */
package app.stats;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class StatsTextObserver implements Observer {
    public final int observerId;
    public final TextView textView;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (observerId) {
            case 0:
                // A value that is not a String throws ClassCastException here.
                textView.setText((String) obj);
                return;
            default:
                textView.setText((String) obj);
                return;
        }
    }

    public StatsTextObserver(TextView textView, int observerId) {
        this.observerId = observerId;
        this.textView = textView;
    }
}
