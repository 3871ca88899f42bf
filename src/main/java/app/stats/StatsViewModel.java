/*
 * Holds the stats screen's text as LiveData so observers such as StatsTextObserver can show it.
 * The constructor seeds every value: the user name gets a default label and the other texts start
 * empty. The setters replace whole groups of values. updateBadges turns raw game counts into one
 * achievements string and publishes it through scoreText.
 */
package app.stats;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StatsViewModel extends ViewModel {
    public final MutableLiveData<String> drawsText;
    public final MutableLiveData<String> lossesText;
    public final MutableLiveData<String> onlineDrawsText;
    public final MutableLiveData<String> onlineLossesText;
    public final MutableLiveData<String> onlineWinsText;
    public final MutableLiveData<String> scoreText;
    public final MutableLiveData<String> userNameText;
    public final MutableLiveData<String> winsText;
    /**
     * These untyped fields are only aliases of the typed fields above, set in the constructor, so
     * observing either one sees the same values.
     */
    public final MutableLiveData userName;
    public final MutableLiveData wins;
    public final MutableLiveData losses;
    public final MutableLiveData draws;
    public final MutableLiveData onlineWins;
    public final MutableLiveData onlineLosses;
    public final MutableLiveData onlineDraws;
    public final MutableLiveData score;

    public StatsViewModel() {
        this.userNameText = new MutableLiveData<>();
        this.userNameText.setValue("User name: Player");
        this.winsText = new MutableLiveData<>();
        this.winsText.setValue("");
        this.lossesText = new MutableLiveData<>();
        this.lossesText.setValue("");
        this.drawsText = new MutableLiveData<>();
        this.drawsText.setValue("");
        this.onlineWinsText = new MutableLiveData<>();
        this.onlineWinsText.setValue("");
        this.onlineLossesText = new MutableLiveData<>();
        this.onlineLossesText.setValue("");
        this.onlineDrawsText = new MutableLiveData<>();
        this.onlineDrawsText.setValue("");
        this.scoreText = new MutableLiveData<>();
        this.scoreText.setValue("");
        // Assigned after the typed fields exist, so each alias points at an already seeded object.
        this.userName = this.userNameText;
        this.wins = this.winsText;
        this.losses = this.lossesText;
        this.draws = this.drawsText;
        this.onlineWins = this.onlineWinsText;
        this.onlineLosses = this.onlineLossesText;
        this.onlineDraws = this.onlineDrawsText;
        this.score = this.scoreText;
    }

    /**
     * Each setValue notifies observers separately, so observers see three updates rather than one.
     */
    public final void setCounts(String wins, String losses, String draws) {
        this.winsText.setValue(wins);
        this.lossesText.setValue(losses);
        this.drawsText.setValue(draws);
    }

    public final void setOnlineCounts(String wins, String losses, String draws) {
        this.onlineWinsText.setValue(wins);
        this.onlineLossesText.setValue(losses);
        this.onlineDrawsText.setValue(draws);
    }

    // Badges grow with the number of games played; medals depend on the win rate
    public final void updateBadges(int wins, int losses, int draws) {
        // With zero games the division below gives NaN, which fails every percent test, but no
        // threshold is reached anyway, so the score becomes empty.
        int gamesCount = losses + wins + draws;
        double winsFraction = (double) wins / gamesCount;
        double winsPercent = 100 * winsFraction;
        String badge = "";
        if (gamesCount >= 10) {
            badge = "\ud83c\udf89";
        }
        // At 100 games or more this replaces the 10-game badge rather than adding to it.
        String achievements = gamesCount >= 100 ? "\ud83c\udf89\ud83d\udcaf" : badge;
        if (gamesCount >= 200) {
            // Example: 250 games with 130 wins gives 52 percent, so the 100-game string gets the
            // star plus the two-symbol medal choice; below 1000 games nothing more is added.
            achievements = achievements + "\u2b50\ufe0f " + (winsPercent >= 70.0d ? "\ud83e\udd49\ud83e\udd48\ud83e\udd47" : winsPercent >= 50.0d ? "\ud83e\udd49\ud83e\udd48" : winsPercent >= 20.0d ? "\ud83e\udd49" : "");
        }
        if (gamesCount >= 1000) {
            // The separating space is added even when the percent is under 50 and the chosen part
            // is empty.
            achievements = achievements + " " + (winsPercent >= 70.0d ? "\ud83c\udfc5\ud83d\udc8e" : winsPercent >= 50.0d ? "\ud83c\udfc5" : "");
        }
        if (gamesCount >= 2000) {
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            // Same value as winsPercent, so the 90 and 70 thresholds use the same scale as the
            // tests above.
            double percent = winsFraction * 100;
            sb.append(percent >= 90.0d ? "\ud83c\udfc6\ud83d\udc51" : percent >= 70.0d ? "\ud83c\udfc6" : "");
            achievements = achievements + sb.toString();
        }
        this.scoreText.setValue(achievements);
    }
}
