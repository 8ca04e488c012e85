// Stand-in for the game-services id mapper (scrambled names b.a.a.*): maps the game's id to the
// service's id.
package b.a.a;

public interface d<T> {

    T b(String id);
}
