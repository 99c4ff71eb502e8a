/*
 * Lists the keys that label array parameters, results and run settings, each tied to a fixed text
 * id returned by id(). The id is what gets printed, for instance NameValue.toString writes
 * id=value. The id does not always match the constant name: optimizing has id params,
 * minAcceptableAntennasDistance has min-antennas-distance, and secondLobeRatio has 2nd-lobe-ratio.
 * Renaming an id changes every printed label, while renaming a constant changes the code
 * references.
 */
package net.obnevex.research.tasks.antenna.array.model;

public enum Name {
    /**
     * Declaration order is the enum's natural order, so reordering constants changes the order in
     * which OptimizerKey sorts, lists and prints its names.
     */
    discriminant("discriminant"),
    index("index"),
    maxBounds("max-bounds"),
    minMaxAntennasCount("min-max-antennas-count"),
    minAcceptableAntennasDistance("min-antennas-distance"),
    directionθ("θ-direction"),
    directionφ("φ-direction"),
    freq("frequency"),
    λ("λ"),
    θ_step("θ-precision"),
    φ_step("φ-precision"),
    totalTime("total-time"),
    iterationTime("iteration-time"),
    valid("valid"),
    accepted("accepted"),
    antennas("antennas"),
    trentini_ρ("trentini-ρ"),
    trentini_Ψ("trentini-Ψ"),
    trentini_l("trentini-l"),
    trentini_v("trentini-v"),
    effMinAntennasDistance("eff-min-antennas-distance"),
    objective("objective"),
    maximizing("maximizing"),
    optimizing("params"),
    comparator("comparator"),
    objectiveValue("objective-value"),
    secondLobeRatio("2nd-lobe-ratio"),
    bestSoFarObjective("best-so-far-objective"),
    aperture1D("aperture-1D"),
    maxAperture1DDegrees("max-aperture-1D"),
    arrayFactor1DModule("|AF| (1D)"),
    name("name"),
    arrayFactor2DModule("|AF| (2D)"),
    power2D("power (2D)"),
    crest2D("crest (2D)"),
    activeAntennasCount("active-antennas-count"),
    activeAntennasBound("active-antennas-bounds"),
    activeAntennasList("active-antennas-list"),
    maxSecondLobeRatio("max-second-lobe-ratio"),
    maxTrentiniL("max-trentini-l"),
    maxTrentiniρ("max-trentini-ρ"),
    fractionPrecisionSurface("fraction-precision-surface"),
    surface("surface"),
    fractionPrecisionTrentiniL("fraction-trentini-l"),
    fractionPrecisionTrentini_ρ("fraction-trentini-ρ"),
    optimizerAlgorithm("optimizer-algorithm"),
    optimizerPopulationSize("optimizer-population-size"),
    optimizerIterations("optimizer-iterations"),
    antenna_pos("antenna-pos"),
    antenna_amp("antenna-amp"),
    antenna_enabled("antenna-enabled");
    /**
     * Set once by the constructor and never changed.
     */
    private String id;

    Name(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
