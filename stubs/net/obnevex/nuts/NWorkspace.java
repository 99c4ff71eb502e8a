// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts;

/**
 * A workspace; share() makes it the one shared by the whole program.
 */
public final class NWorkspace {

    private static volatile NWorkspace shared;

    NWorkspace() {
    }

    public void share() {
        shared = this;
    }
}
