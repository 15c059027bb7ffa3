/*
 * Unchecked exception, distinct from IMNetException, whose four constructors only forward to
 * RuntimeException's matching constructors.
 */
package jws.imnet.exception;

public class IMTimeoutException extends RuntimeException {

    public IMTimeoutException() {
        super();
    }

    public IMTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public IMTimeoutException(String message) {
        super(message);
    }

    public IMTimeoutException(Throwable cause) {
        super(cause);
    }
}
