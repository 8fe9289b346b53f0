package com.facebook.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.common.error.DefaultErrorReporter;
import com.facebook.common.error.ErrorProviders;
import com.facebook.common.error.ErrorReporter;
import com.facebook.common.processinfo.PidQualifier;
import com.facebook.common.processinfo.ProcessInfoManager;
import com.facebook.common.processinfo.ProcessInfoSource;
import com.facebook.common.processinfo.ProcessModule;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.staticdi.BindingTable;
import com.facebook.staticdi.StaticDiBindingFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The injector built from the first commit's ProcessModule and ErrorProviders modules. */
@RunWith(RobolectricTestRunner.class)
public class InjectorTest {
  private InjectorImpl injector;

  @Before
  public void setUp() {
    injector = new InjectorImpl(
        RuntimeEnvironment.getApplication(), null, new ProcessModule(), new ErrorProviders());
  }

  @Test
  public void moduleBindingResolvesThroughItsGeneratedProvider() {
    // ErrorBindings binds ErrorReporter to ErrorReporterProvider, which asks for the
    // DefaultErrorReporter binding (DefaultErrorReporterProvider).
    assertTrue(injector.getInstance(ErrorReporter.class) instanceof DefaultErrorReporter);
    // ProcessBindings binds the pid to PidProvider, and ProcessInfoManager to its provider.
    assertEquals(android.os.Process.myPid(),
        (int) injector.getInstance(Integer.class, PidQualifier.class));
    assertNotNull(injector.getInstance(ProcessInfoManager.class));
  }

  @Test
  public void singletonStaysOne() {
    ProcessInfoManager manager = injector.getInstance(ProcessInfoManager.class);
    assertSame(manager, injector.getInstance(ProcessInfoManager.class));
    assertSame(manager, injector.getProvider(ProcessInfoManager.class).get());
    // ProcessInfoSource is linked to the same singleton binding.
    assertSame(manager, injector.getInstance(ProcessInfoSource.class));
  }

  @Test
  public void lazyResolvesOnce() {
    // The binding has no scope: each lookup builds a new reporter.
    assertNotSame(injector.getInstance(DefaultErrorReporter.class),
        injector.getInstance(DefaultErrorReporter.class));
    Lazy<DefaultErrorReporter> lazy = injector.getLazy(DefaultErrorReporter.class);
    assertSame(lazy.get(), lazy.get());
    Lazy<DefaultErrorReporter> keyed =
        new KeyedLazy<DefaultErrorReporter>(BindingKeys.defaultErrorReporter, injector);
    assertSame(keyed.get(), keyed.get());
  }

  @Test
  public void staticPathAndInjectorPathGiveTheSameInstance() {
    // With static DI on, the module's accessor looks the binding up by its key.
    assertSame(injector.getInstance(ProcessInfoSource.class),
        ProcessModule.provideProcessInfoSource(injector));
    assertSame(injector.getInstance(ProcessInfoManager.class),
        BindingLookup.get(BindingKeys.processInfoSource, injector));
  }

  @Test
  public void staticBindingTableAndInjectorGiveTheSameInstance() {
    BindingTable table = StaticDiBindingFactory::createBinding;
    InjectorImpl withTable = new InjectorImpl(
        RuntimeEnvironment.getApplication(), table, new ProcessModule(), new ErrorProviders());
    Object fromTable = BindingLookup.get(BindingKeys.processInfoSource, withTable);
    assertTrue(fromTable instanceof ProcessInfoManager);
    assertSame(fromTable, withTable.getInstance(ProcessInfoManager.class));
    assertSame(fromTable, withTable.getInstance(ProcessInfoSource.class));
  }
}
