package app.stats;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the stats screen text as LiveData. Each untyped field is an alias of a typed one, so both
 * names observe the same data.
 */
public final class StatsViewModel extends ViewModel {
    public final MutableLiveData<String> drawsText;
    public final MutableLiveData<String> lossesText;
    public final MutableLiveData<String> onlineDrawsText;
    public final MutableLiveData<String> onlineLossesText;
    public final MutableLiveData<String> onlineWinsText;
    public final MutableLiveData<String> scoreText;
    public final MutableLiveData<String> userNameText;
    public final MutableLiveData<String> winsText;
    public final MutableLiveData userName;
    public final MutableLiveData wins;
    public final MutableLiveData losses;
    public final MutableLiveData draws;
    public final MutableLiveData onlineWins;
    public final MutableLiveData onlineLosses;
    public final MutableLiveData onlineDraws;
    public final MutableLiveData score;

    public StatsViewModel() {
        MutableLiveData<String> t_2Var = new MutableLiveData<>();
        t_2Var.setValue("User name: Player");
        this.userNameText = t_2Var;
        MutableLiveData<String> t_2Var2 = new MutableLiveData<>();
        t_2Var2.setValue("");
        this.winsText = t_2Var2;
        MutableLiveData<String> t_2Var3 = new MutableLiveData<>();
        t_2Var3.setValue("");
        this.lossesText = t_2Var3;
        MutableLiveData<String> t_2Var4 = new MutableLiveData<>();
        t_2Var4.setValue("");
        this.drawsText = t_2Var4;
        MutableLiveData<String> t_2Var5 = new MutableLiveData<>();
        t_2Var5.setValue("");
        this.onlineWinsText = t_2Var5;
        MutableLiveData<String> t_2Var6 = new MutableLiveData<>();
        t_2Var6.setValue("");
        this.onlineLossesText = t_2Var6;
        MutableLiveData<String> t_2Var7 = new MutableLiveData<>();
        t_2Var7.setValue("");
        this.onlineDrawsText = t_2Var7;
        MutableLiveData<String> t_2Var8 = new MutableLiveData<>();
        t_2Var8.setValue("");
        this.scoreText = t_2Var8;
        // These are aliases, not copies, so setting a *Text field also updates its alias.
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
     * The strings are shown as given, in wins, losses, draws order.
     */
    public final void setCounts(String str, String str2, String str3) {
        this.winsText.setValue(str);
        this.lossesText.setValue(str2);
        this.drawsText.setValue(str3);
    }

    public final void setOnlineCounts(String str, String str2, String str3) {
        this.onlineWinsText.setValue(str);
        this.onlineLossesText.setValue(str2);
        this.onlineDrawsText.setValue(str3);
    }

    // Badges grow with the number of games played; medals depend on the win rate
    public final void updateBadges(int i, int i2, int i3) {
        int i4 = i2 + i + i3;
        // Draws count in the denominator. With zero games this is NaN, and the score stays empty
        // because fewer than 10 games match no tier.
        double d = (double) i / i4;
        double d2 = 100 * d;
        String str = "";
        if (i4 >= 10) {
            str = "\ud83c\udf89";
        }
        // Replaces the 10-game badge rather than appending to it.
        String str2 = i4 >= 100 ? "\ud83c\udf89\ud83d\udcaf" : str;
        if (i4 >= 200) {
            str2 = str2 + "\u2b50\ufe0f " + (d2 >= 70.0d ? "\ud83e\udd49\ud83e\udd48\ud83e\udd47" : d2 >= 50.0d ? "\ud83e\udd49\ud83e\udd48" : d2 >= 20.0d ? "\ud83e\udd49" : "");
        }
        if (i4 >= 1000) {
            str2 = str2 + " " + (d2 >= 70.0d ? "\ud83c\udfc5\ud83d\udc8e" : d2 >= 50.0d ? "\ud83c\udfc5" : "");
        }
        if (i4 >= 2000) {
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            double d3 = d * 100;
            sb.append(d3 >= 90.0d ? "\ud83c\udfc6\ud83d\udc51" : d3 >= 70.0d ? "\ud83c\udfc6" : "");
            str2 = str2 + sb.toString();
        }
        this.scoreText.setValue(str2);
    }
}
