// Stand-in for cunning_document_scanner's error (code 2: the image could not be loaded).
package errors;

public class ScannerException extends Exception {
    public final int code;

    public ScannerException(int code) {
        super("Document scanner error " + code);
        this.code = code;
    }
}
