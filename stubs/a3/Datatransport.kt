// Stand-in for Datatransport WorkScheduler (over JobScheduler) and Uploader/WorkInitializer holders.
package a3

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import firestore.priority.PriorityMapping

class JobInfoScheduler(private val context: Context) {
    fun schedule(transportContext: w6.TransportContext, attempt: Int, force: Boolean) {
        val scheduler = context.getSystemService(JobScheduler::class.java)!!
        val priority = PriorityMapping.toValue(transportContext.priority)
        // The job id here is 31 times hash(backendName) plus priority; Datatransport instead takes
        // an Adler32 checksum over the package name, backend and priority.
        val jobId = 31 * transportContext.backendName.hashCode() + priority
        if (!force && scheduler.allPendingJobs.any { it.id == jobId && it.extras.getInt("attemptNumber") >= attempt }) return
        val extras = PersistableBundle()
        extras.putString("backendName", transportContext.backendName)
        extras.putInt("priority", priority)
        extras.putInt("attemptNumber", attempt)
        scheduler.schedule(JobInfo.Builder(jobId, ComponentName(context, JobInfoSchedulerService::class.java))
            .setMinimumLatency(30000L * attempt).setExtras(extras).build())
    }
}
