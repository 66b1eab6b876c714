/*
 * Dagger component, scoped @Singleton, that builds its graph from MainModule and injects
 * dependencies into the four listed classes. Each class must pass itself to its inject method
 * before it uses those dependencies.
 */
package com.valrinex.mobile.internal.di.components;

import com.valrinex.mobile.AbstractFaspSession;
import com.valrinex.mobile.AsperaMobile;
import com.valrinex.mobile.ParametersConnectionTest;
import com.valrinex.mobile.SessionStartNotifier;
import com.valrinex.mobile.internal.di.modules.MainModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {MainModule.class})
public interface MainComponent {

    void inject(AsperaMobile mobile);

    void inject(SessionStartNotifier notifier);

    void inject(ParametersConnectionTest test);

    void inject(AbstractFaspSession session);
}
