// Stand-in for Firebase App Check token types.
package appcheck;

public enum TokenType {
    DEFAULT_APP_CHECK_TOKEN,
    UNKNOWN_APP_CHECK_TOKEN
}
