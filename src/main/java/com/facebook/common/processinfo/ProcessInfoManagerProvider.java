/*
 * Builds a new ProcessInfoManager per get(), resolving its three dependencies through this
 * provider as the injector; ProcessBindings applies Singleton scope around it.
 */
package com.facebook.common.processinfo;

import com.facebook.inject.AutoProvider;

public final class ProcessInfoManagerProvider extends AutoProvider
{
    @Override
    public final Object get() { return createManager(); }
    
    private ProcessInfoManager createManager() { return new ProcessInfoManager(ProcessModule.provideContext(this), ProcessModule.provideActivityManager(this), ProcessModule.providePidProvider(this)); }
}
