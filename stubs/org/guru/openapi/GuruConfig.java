// Stand-in for the upgrade SDK's app settings (org.guru.openapi): what the upgrade check asks the app for.
package org.guru.openapi;

public interface GuruConfig {
    String getClientId();
}
