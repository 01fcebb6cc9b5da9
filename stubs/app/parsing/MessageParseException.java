// Stand-in for ExoPlayer's ParserException.
package app.parsing;

import java.io.IOException;

public class MessageParseException extends IOException {
    MessageParseException(String message, Throwable cause) { super(message, cause); }

    /**
     * Keeps no malformed flag or data type, unlike ExoPlayer's ParserException.
     */
    public static MessageParseException malformed(String message, Throwable cause) { return new MessageParseException(message, cause); }
}
