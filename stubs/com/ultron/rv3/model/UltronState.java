// Stand-in for the ultron SDK's saved state (com.ultron.rv3.model); it holds nothing the app reads.
package com.ultron.rv3.model;

public class UltronState {
}
