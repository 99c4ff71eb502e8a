// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts;

/**
 * Entry point: opens a workspace.
 */
public final class Nuts {

    private Nuts() {
    }

    public static NWorkspace openWorkspace() {
        return new NWorkspace();
    }
}
