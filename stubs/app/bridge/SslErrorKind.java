// Stand-in for webview_flutter pigeon: SslErrorType.
package app.bridge;

public enum SslErrorKind { DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN }
