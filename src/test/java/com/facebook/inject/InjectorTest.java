/*
 * Builds InjectorImpl over ProcessModule and ErrorProviders and checks that every way of reaching
 * the process-info binding returns one shared instance. The first test uses an injector with no
 * binding table. It compares getInstance with the module's static accessor and with a
 * BindingLookup by key. The second test builds its own injector with StaticDiBindingFactory as the
 * table. It compares the table lookup with getInstance for both ProcessInfoManager and
 * ProcessInfoSource.
 */
package com.facebook.inject;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.common.error.ErrorProviders;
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

/**
 * The injector built from the first commit's ProcessModule and ErrorProviders modules: a binding
 * reached by the static path, the binding table or the injector is one instance.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectorTest {
  private InjectorImpl injector;

  @Before
  public void setUp() {
    // The null second argument is the binding table, so this injector has none.
    injector = new InjectorImpl(
        RuntimeEnvironment.getApplication(), null, new ProcessModule(), new ErrorProviders());
  }

  @Test
  public void staticPathAndInjectorPathGiveTheSameInstance() {
    // With static DI on, the module's accessor looks the binding up by its key.
    assertSame(injector.getInstance(ProcessInfoSource.class),
        ProcessModule.provideProcessInfoSource(injector));
    // The key named processInfoSource resolves to the ProcessInfoManager instance, so one object
    // serves both types.
    assertSame(injector.getInstance(ProcessInfoManager.class),
        BindingLookup.get(BindingKeys.processInfoSource, injector));
  }

  @Test
  public void staticBindingTableAndInjectorGiveTheSameInstance() {
    // The method reference makes createBinding the table this injector consults for keyed lookups.
    BindingTable table = StaticDiBindingFactory::createBinding;
    InjectorImpl withTable = new InjectorImpl(
        RuntimeEnvironment.getApplication(), table, new ProcessModule(), new ErrorProviders());
    // This lookup goes through the table. The injector lookups below return this very object, so
    // the table and the injector share one instance rather than each making its own.
    Object fromTable = BindingLookup.get(BindingKeys.processInfoSource, withTable);
    assertTrue(fromTable instanceof ProcessInfoManager);
    assertSame(fromTable, withTable.getInstance(ProcessInfoManager.class));
    assertSame(fromTable, withTable.getInstance(ProcessInfoSource.class));
  }
}
