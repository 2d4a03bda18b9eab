// Stand-in for the Ultron SDK's tracker type (com.ultron.sdk.core); the result page keeps none.
package com.ultron.sdk.core;

public class UltronTracker {
}
