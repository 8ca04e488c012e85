// Stand-in for gdx-gamesvcs' Google Play Games client (module gdx-gamesvcs-android-gpgs), which
// needs Google Play services that no registry here serves. Signing in always succeeds on this
// machine, as in the library's NoGameServiceClient; scores and leaderboard requests are kept in
// memory.
package de.golfgl.gdxgamesvcs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpgsClient extends NoGameServiceClient {

    /** Best score per leaderboard id, as mapped by the id mapper. */
    public final Map<String, Long> bestScores = new HashMap<>();
    /** Leaderboards asked to be shown, in order. */
    public final List<String> shownLeaderboards = new ArrayList<>();
    private IGameServiceIdMapper<String> leaderboardIdMapper;

    public GpgsClient setGpgsLeaderboardIdMapper(IGameServiceIdMapper<String> leaderboardIdMapper) {
        this.leaderboardIdMapper = leaderboardIdMapper;
        return this;
    }

    public GpgsClient initialize(Activity context, boolean enableDriveAPI) {
        return this;
    }

    private String serviceId(String id) {
        return leaderboardIdMapper != null ? leaderboardIdMapper.mapToGsId(id) : id;
    }

    @Override
    public void showLeaderboards(String leaderboardId) throws GameServiceException {
        if (!isSessionActive()) throw new GameServiceException.NoSessionException();
        shownLeaderboards.add(serviceId(leaderboardId));
    }

    @Override
    public boolean submitToLeaderboard(String leaderboardId, long score, String tag) {
        if (!isSessionActive()) return false;
        bestScores.merge(serviceId(leaderboardId), score, Math::max);
        return true;
    }
}
