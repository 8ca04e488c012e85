// Stand-in for the plain game-services client (scrambled names b.a.a.*): it never signs in.
package b.a.a;

public class f implements c {

    protected e listener;
    protected boolean signedIn;

    public f(float version) {
    }

    @Override
    public void a(e listener) {
        this.listener = listener;
    }

    @Override
    public boolean f() {
        return signedIn;
    }

    @Override
    public boolean isSignedIn() {
        return f();
    }

    @Override
    public void d() {
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void b() {
        if (listener == null) return;
        if (f()) listener.c();
        else listener.d();
    }

    @Override
    public void a(String leaderboardId) throws a_2 {
        throw new a_2("Not signed in");
    }

    @Override
    public void submitScore(String leaderboardId, long score, String tag) {
    }

    @Override
    public String getPlayerId() {
        return null;
    }

    @Override
    public String getScoreTag() {
        return null;
    }
}
