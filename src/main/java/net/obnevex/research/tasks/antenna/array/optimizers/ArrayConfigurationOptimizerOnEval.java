/*
 * Callback that receives each array configuration after the optimizer has built it.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;

public interface ArrayConfigurationOptimizerOnEval {
    void onEval(ArrayConfiguration conf);
}
