/*
 * Resolves the ProcessInfoSource on each get() and returns whatever ProcessInfo that source
 * reports.
 */
package com.facebook.common.processinfo;

import com.facebook.inject.AutoProvider;

public final class ProcessInfoProvider extends AutoProvider
{
    @Override
    public final Object get() { return createProcessInfo(); }
    
    private ProcessInfo createProcessInfo() { return ProcessModule.provideProcessInfo(ProcessModule.provideProcessInfoSource(this)); }
}
