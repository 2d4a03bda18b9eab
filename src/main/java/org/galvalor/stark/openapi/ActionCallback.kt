/*
 * Callback interface with separate parameterless hooks for an action's success and failure.
 */
package org.galvalor.stark.openapi

interface ActionCallback {
    fun onSuccess()

    fun onFailure()
}
