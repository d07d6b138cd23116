// Stand-in for the LitePal ORM (not served by Maven Central): the error LitePal raises when it has no context.
package org.litepal.exceptions;

public class GlobalException extends RuntimeException {

    public GlobalException(String message) {
        super(message);
    }
}
