/*
 * Checked exception that carries an integer status code alongside a message that must not be
 * empty; wrapping another exception as the cause always sets the code to 13.
 */
package app.status;

import com.google.android.gms.common.internal.Preconditions;

public final class StatusException extends Exception {

    public final int statusCode;

    public StatusException(String message, int statusCode) {
        // The message is validated before the superclass is built, so an empty message throws
        // instead of constructing.
        super(Preconditions.checkNotEmpty(
                message,
                "Provided message must not be empty."
        ));
        this.statusCode = statusCode;
    }

    public StatusException(String message, Exception exception) {
        super(
                Preconditions.checkNotEmpty(
                        message,
                        "Provided message must not be empty."
                ),
                exception
        );
        // Fixed status code used when wrapping another exception.
        this.statusCode = 13;
    }
}
