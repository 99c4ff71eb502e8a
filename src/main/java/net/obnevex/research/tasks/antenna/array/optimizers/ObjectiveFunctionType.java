/*
 * Objective-function kinds, each with a lowercase id such as "aperture".
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

public enum ObjectiveFunctionType {
    APERTURE;
    public String id(){
        return name().toLowerCase();
    }
}
