// Stand-in for the game-services listener (scrambled names b.a.a.*).
package b.a.a;

public interface e {

    /** A session became active. */
    void c();

    /** The session became inactive. */
    void d();

    /** An error to show to the player. */
    void a(a_2 errorType, String message, Throwable cause);

    enum a_2 { errorLoginFailed, errorServiceUnreachable, errorUnknown }
}
