package com.valrinex.mobile;

import com.valrinex.mobile.internal.di.components.DaggerMainComponent;
import com.valrinex.mobile.internal.di.components.MainComponent;

/**
 * Entry point of the library. Holds the one component that injects the sessions, the connection
 * tests and the engine.
 */
public class AsperaMobile {

    private static AsperaMobile instance;

    private final MainComponent mainComponent;

    private AsperaMobile() {
        mainComponent = DaggerMainComponent.create();
    }

    /**
     * Creates the instance on first use. It is stored before anything is injected, because making
     * the engine calls back into this method.
     */
    public static synchronized AsperaMobile getInstance() {
        if (instance == null) {
            instance = new AsperaMobile();
            instance.mainComponent.inject(instance);
        }
        return instance;
    }

    public MainComponent getMainComponent() {
        return mainComponent;
    }
}
