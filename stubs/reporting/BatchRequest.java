// Stand-in for Datatransport CCT: BatchedLogRequest (the log requests of one upload).
package reporting;

import java.util.List;

public class BatchRequest {
    public final List<?> logRequests;

    public BatchRequest(List<?> logRequests) { this.logRequests = logRequests; }
}
