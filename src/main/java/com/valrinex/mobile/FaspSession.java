package com.valrinex.mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of {@link AbstractFaspSession} that transfers a fixed list of paths.
 *
 * Fill {@link #getSources()} before start(). When {@link #getDestinations()} is filled too, the
 * i-th source goes to the i-th destination.
 */
public class FaspSession extends AbstractFaspSession {

    private final List<String> sources = new ArrayList<String>();
    private final List<String> destinations = new ArrayList<String>();

    public FaspSession(FaspSessionParameters parameters) {
        super(parameters);
    }

    public List<String> getSources() {
        return sources;
    }

    public List<String> getDestinations() {
        return destinations;
    }
}
