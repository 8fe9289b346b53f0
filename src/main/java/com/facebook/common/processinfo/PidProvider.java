/*
 * Injector provider returning the current process id, read fresh from ProcessModule.providePid on
 * each get().
 */
package com.facebook.common.processinfo;

import com.facebook.inject.AutoProvider;

public final class PidProvider extends AutoProvider
{
    @Override
    public final Object get() { return createPid(); }
    
    private static Integer createPid() { return ProcessModule.providePid(); }
}
