/*
 * Each getter must name the same binding in both modes: its BindingKeys key and its
 * type-and-qualifier pair, or the two modes hand out different objects. configure requires the
 * app, executor and Flash modules, binds the manager as a singleton through its provider, and
 * registers ReportBugActivity's members injector.
 */
package com.facebook.flash.app.bugreporter;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * The bug reporter's bindings: the shared BugReportManager and the report screen's injector.
 * Each getter reads the static binding table when it is on, otherwise asks the injector.
 */
public class BugReportModule extends ModuleBase {
  @Override
  protected void configure() {
    getBinder().require(AppModule.class);
    getBinder().require(ExecutorModule.class);
    getBinder().require(FlashModule.class);
    // The singleton scope sits on top of the manager's own static instance, so both paths yield
    // one manager.
    getBinder().bind(BugReportManager.class)
        .toProvider(new BugReportManagerProvider())
        .inScope(Singleton.class);
    // Bound as an instance, so one injector object serves every ReportBugActivity.
    getBinder().bindMembersInjector(ReportBugActivity.class)
        .toInstance(new ReportBugActivityInjector());
  }

  public static final ServerConfig getServerConfig(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI
        ? (ServerConfig) BindingLookup.get(BindingKeys.SERVER_CONFIG, injector)
        : injector.getInstance(ServerConfig.class);
  }

  public static final ConnectivityMonitor getUserSession(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI
        ? (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector)
        : injector.getInstance(ConnectivityMonitor.class);
  }

  public static final OkHttpClient getHttpClient(Injector2 injector) {
    // The injector path looks up the OkHttpClient bound with HttpClientQualifier, not an
    // unqualified one.
    return BindingFlags.USE_STATIC_DI
        ? (OkHttpClient) BindingLookup.get(BindingKeys.HTTP_CLIENT, injector)
        : injector.getInstance(OkHttpClient.class, HttpClientQualifier.class);
  }

  public static final ExecutorService getBackgroundExecutor(Injector2 injector) {
    // The BackgroundExecutor qualifier is all that separates this ExecutorService from the one
    // getUiExecutor returns.
    return BindingFlags.USE_STATIC_DI
        ? (ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR, injector)
        : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final ExecutorService getUiExecutor(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI
        ? (ExecutorService) BindingLookup.get(BindingKeys.MAIN_THREAD_EXECUTOR, injector)
        : injector.getInstance(ExecutorService.class, MainThread.class);
  }

  public static final BugReportManager getBugReportManager(Injector2 injector) {
    // The cast means a wrong type stored under the key fails here with ClassCastException, not at
    // the caller.
    return BindingFlags.USE_STATIC_DI
        ? (BugReportManager) BindingLookup.get(BindingKeys.BUG_REPORT_MANAGER, injector)
        : injector.getInstance(BugReportManager.class);
  }

  public static final AuthSession getAuthSession(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI
        ? (AuthSession) BindingLookup.get(BindingKeys.AUTH_SESSION, injector)
        : injector.getInstance(AuthSession.class);
  }
}
