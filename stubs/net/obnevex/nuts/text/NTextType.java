// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

/**
 * The kind of an NText node: a plain run, a styled run, or a sequence of runs.
 */
public enum NTextType {
    PLAIN,
    STYLED,
    LIST
}
