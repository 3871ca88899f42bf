/*
 * Parcelable record of a category, a score range and a count, with CREATOR supplied by
 * ScoreBoxCreator.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.ThrowHelpers;
import app.parcel.ParcelableBase;

public final class ScoreBox extends ParcelableBase {
    public static final Parcelable.Creator<ScoreBox> CREATOR = new ScoreBoxCreator();
    public final int category;
    public final float minScore;
    public final float maxScore;
    public final int count;

    /**
     * The constructor takes the scores first, an order that differs from the parcel ids.
     */
    public ScoreBox(float minScore, float maxScore, int category, int count) {
        this.category = category;
        this.minScore = minScore;
        this.maxScore = maxScore;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes ids 1 to 4 as category, minScore, maxScore and count inside a header that
        // finishHeader closes from the recorded start. A reader must use the same ids.
        int start = ThrowHelpers.beginHeader(dest, 20293);
        ThrowHelpers.writeInt(dest, 1, this.category);
        ThrowHelpers.writeFloat(dest, 2, this.minScore);
        ThrowHelpers.writeFloat(dest, 3, this.maxScore);
        ThrowHelpers.writeInt(dest, 4, this.count);
        ThrowHelpers.finishHeader(dest, start);
    }
}
