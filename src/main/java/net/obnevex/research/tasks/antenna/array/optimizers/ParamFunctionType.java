/*
 * Plain parameter-function kinds, with no fields or methods of their own.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

public enum ParamFunctionType {
    AMP_POS,
    GRID,
    AT,
    AMP,
}
