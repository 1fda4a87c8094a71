package exceptions;

/**
 * A deep link the app cannot open (bad path, unknown resource type).
 */
public class DeepLinkException extends Exception {
}
