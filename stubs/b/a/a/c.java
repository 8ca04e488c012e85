// Stand-in for the game-services client interface (scrambled names b.a.a.*), which no registry
// here serves. Members are only those the game calls.
package b.a.a;

public interface c {

    /** Sets the listener told about session changes and errors. */
    void a(e listener);

    /** Whether a session is active (signed in). */
    boolean f();

    /** Resumes an active session. */
    void d();

    /** Starts signing in; false when this client cannot sign in at all. */
    boolean c();

    /** Tells the listener the current session state. */
    void b();

    /** Shows the leaderboard with this id; throws when it cannot be shown. */
    void a(String leaderboardId) throws a_2;

    /** The same state as f(). */
    boolean isSignedIn();

    void submitScore(String leaderboardId, long score, String tag);

    String getPlayerId();

    String getScoreTag();
}
