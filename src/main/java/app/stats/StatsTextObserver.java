package app.stats;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Pushes each emitted string into the wrapped TextView. Both observerId branches do the same
 * thing.
 */
public final class StatsTextObserver implements Observer {
    public final int observerId;
    public final TextView textView;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.observerId;
        TextView textView = this.textView;
        switch (i) {
            case 0:
                String str = (String) obj;
                textView.setText(str);
                return;
            default:
                String str2 = (String) obj;
                textView.setText(str2);
                return;
        }
    }

    public StatsTextObserver(TextView textView, int i) {
        this.observerId = i;
        this.textView = textView;
    }
}
