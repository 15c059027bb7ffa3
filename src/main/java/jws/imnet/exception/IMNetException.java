/*
 * Unchecked exception whose four constructors only forward to RuntimeException's matching
 * constructors, adding no state.
 */
package jws.imnet.exception;

public class IMNetException extends RuntimeException {

    public IMNetException() {
        super();
    }

    public IMNetException(String message, Throwable cause) {
        super(message, cause);
    }

    public IMNetException(String message) {
        super(message);
    }

    public IMNetException(Throwable cause) {
        super(cause);
    }
}
