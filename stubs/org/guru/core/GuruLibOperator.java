// Stand-in for the upgrade SDK's operator type (org.guru.core): what the app starts and tells of a new client id.
package org.guru.core;

public interface GuruLibOperator {
    void start();

    void onClientIdChanged();
}
