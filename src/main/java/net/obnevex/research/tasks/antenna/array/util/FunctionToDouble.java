/*
 * Single-method functional interface mapping a value of type A to a primitive double.
 */
package net.obnevex.research.tasks.antenna.array.util;

@FunctionalInterface
public interface FunctionToDouble<A> {
    double apply(A a);
}
