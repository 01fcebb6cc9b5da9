// Stand-in for Kotlin's Result.Failure (internal there): a failure carried as a value.
package outcome;

import java.io.Serializable;

public final class FailureResult implements Serializable {
    public final Throwable exception;

    public FailureResult(Throwable exception) { this.exception = exception; }
}
