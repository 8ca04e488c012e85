// Stand-in for the Android game-services client (scrambled names b.a.a.*), a sign-in service
// that can't be had here: signing in always succeeds on this machine, scores and leaderboard
// requests are kept in memory.
package b.a.a;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2 extends f {

    /** Best score per leaderboard id, as mapped by the id mapper. */
    public final Map<String, Long> bestScores = new HashMap<>();
    /** Leaderboards asked to be shown, in order. */
    public final List<String> shownLeaderboards = new ArrayList<>();
    private d<String> idMapper;

    public b_2() {
        super(1.0F);
    }

    public void a(d<String> idMapper) {
        this.idMapper = idMapper;
    }

    public void a(Activity activity, boolean debug) {
    }

    private String serviceId(String id) {
        return idMapper != null ? idMapper.b(id) : id;
    }

    @Override
    public boolean c() {
        signedIn = true;
        if (listener != null) listener.c();
        return true;
    }

    @Override
    public void a(String leaderboardId) throws a_2 {
        if (!signedIn) throw new a_2("Not signed in");
        shownLeaderboards.add(serviceId(leaderboardId));
    }

    @Override
    public void submitScore(String leaderboardId, long score, String tag) {
        if (!signedIn) return;
        bestScores.merge(serviceId(leaderboardId), score, Math::max);
    }

    @Override
    public String getPlayerId() {
        return "local-player";
    }

    @Override
    public String getScoreTag() {
        return "local";
    }
}
