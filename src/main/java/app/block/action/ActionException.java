/*
 * Unchecked exception that carries only a message, for failed block actions.
 */
package app.block.action;

public final class ActionException extends RuntimeException {

    public ActionException(String message) {
        super(message);
    }
}
