// Stand-in for the Ultron SDK's event callback glue (com.pribetix.rv3.support): the hub holds it; no events here.
package com.pribetix.rv3.support;

public class ApusEventCallback {
}
