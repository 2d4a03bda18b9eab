package org.calnelix.zurich.redirect;

import java.net.CookieManager;

/** State shared by the provider's redirect tasks: the cookies the redirect chains set. */
class RedirectState {
    final CookieManager cookies = new CookieManager();
}
