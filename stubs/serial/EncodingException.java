// Stand-in for Firebase encoders: EncodingException.
package serial;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) { super(message); }
}
