// Stand-in for JobIntentService GenericWorkItem.
package jobs;

import android.content.Intent;

public interface WorkItem {
    Intent getIntent();

    void complete();
}
