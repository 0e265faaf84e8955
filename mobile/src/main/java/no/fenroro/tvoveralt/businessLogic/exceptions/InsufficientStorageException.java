/*
 * Checked throwable carrying only a message; callers must catch or declare it.
 */
package no.fenroro.tvoveralt.businessLogic.exceptions;

public class InsufficientStorageException extends Throwable {
    public InsufficientStorageException(String message)
    {
        super(message);
    }
}
