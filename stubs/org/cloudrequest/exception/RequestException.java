// Stand-in for the in-house cloud-request SDK's error (org.cloudrequest.exception).
package org.cloudrequest.exception;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
