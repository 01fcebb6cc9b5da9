// Stand-in for JobIntentService's job-engine queue.
package jobs;

import java.util.ArrayDeque;

public class WorkQueue {
    public final ArrayDeque<WorkItem> items = new ArrayDeque<>();

    public synchronized WorkItem dequeue() {
        return items.poll();
    }
}
