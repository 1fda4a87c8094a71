// Stand-in server for the app's remote API hosts: a business error, answered as an envelope.
package stubserver;

/**
 * Thrown by handlers to answer {code, msg, data} with a non-zero code (HTTP 200, as the app's
 * ApiSubscriber expects business errors inside the envelope).
 */
public final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** Generic business failure (wrong password, unknown organisation, bad parameter...). */
    public static final int FAILED = 1;
    /** Login expired / unknown token: ApiSubscriber logs the user out and opens the login screen. */
    public static final int TOKEN_INVALID = 4001;
    /** No token sent (organisation-only session): a plain business error, no forced logout. */
    public static final int NOT_LOGGED_IN = 4002;
    /** Organisation expired (AccountPresenter and the login screens use this code). */
    public static final int ORG_EXPIRED = 22000;
    /** One-key login of a phone with no account: the app goes on to register with recordToken. */
    public static final int NOT_REGISTERED = 40002;
    /** Unknown endpoint. */
    public static final int NO_ENDPOINT = -1;

    public final int code;
    public final Object data;

    public Fail(int code, String msg) {
        this(code, msg, null);
    }

    public Fail(int code, String msg, Object data) {
        super(msg, null, false, false);
        this.code = code;
        this.data = data;
    }
}
