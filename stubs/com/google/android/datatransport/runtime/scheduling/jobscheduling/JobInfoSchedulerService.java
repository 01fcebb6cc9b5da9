// Stand-in for Google datatransport's JobInfoSchedulerService: reports the job finished once its upload has run.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;
import app.dispatch.DispatchRunnable;

public class JobInfoSchedulerService extends JobService {
    @Override public boolean onStartJob(JobParameters params) {
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(13, this, params));
        return true;
    }

    @Override public boolean onStopJob(JobParameters params) { return true; }
}
