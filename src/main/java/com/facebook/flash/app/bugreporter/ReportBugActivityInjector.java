/*
 * Passes the activity to setDependencies with the manager and auth session, both fetched through
 * BugReportModule with this object as the injector.
 */
package com.facebook.flash.app.bugreporter;

import com.facebook.inject.MembersInjector;

/**
 * Gives ReportBugActivity the bug reporter and the session that sends its report.
 */
public final class ReportBugActivityInjector extends MembersInjector {
  @Override
  public void injectMembers(Object object) {
    // Any object other than a ReportBugActivity makes this cast throw ClassCastException.
    ReportBugActivity.setDependencies(
        (ReportBugActivity) object,
        BugReportModule.getBugReportManager(this),
        BugReportModule.getAuthSession(this));
  }

  /**
   * The class holds no state, so any two instances are equal.
   */
  public boolean equals(Object o) {
    return o instanceof ReportBugActivityInjector;
  }
}
