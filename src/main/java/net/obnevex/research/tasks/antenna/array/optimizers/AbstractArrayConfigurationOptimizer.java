/*
 * Base for array optimizers. It holds the configuration to optimize and, once configure has been
 * called, a callback that passes each evaluated configuration to the tool's onReEval.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;

public abstract class AbstractArrayConfigurationOptimizer implements ArrayConfigurationOptimizer {

    ArrayConfiguration array;
    ArrayConfigurationOptimizerOnEval onEval;

    public AbstractArrayConfigurationOptimizer(ArrayConfiguration array) {
        this.array = array;
    }

    @Override
    public void configure(ArrayOptimizerTool tool) {
        this.onEval = tool::onReEval;
    }

}
