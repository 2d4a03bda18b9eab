// Stand-in for the app-lock SDK's stats reporter (com.pribetix.applock.support): the tracker names it; events go nowhere.
package com.pribetix.applock.support;

public class AppLockStatsReporter {
}
