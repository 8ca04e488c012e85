// Stand-in for the game-services client's checked exception (scrambled names b.a.a.*).
package b.a.a;

public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
