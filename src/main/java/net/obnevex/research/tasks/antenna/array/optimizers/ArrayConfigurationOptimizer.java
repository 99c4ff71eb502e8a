/*
 * Contract for array optimizers: configure links the tool, run returns the optimized
 * configuration, and params names the parameters being varied.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import java.util.Set;

import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;

public interface ArrayConfigurationOptimizer {

    ArrayConfiguration run();

    Set<Name> params();

    void configure(ArrayOptimizerTool tool);
}
