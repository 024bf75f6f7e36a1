package com.obvanex.mahua.net;

import android.os.Process;

  class TaskWorker<Params, Result> extends BackgroundTask.WorkerCallable<Params, Result> {
        final BackgroundTask task;

        TaskWorker(BackgroundTask task){
            this.task = task;
        }

        public Result call() throws Exception {
            // Background priority keeps this work from competing with the UI thread. params were
            // set by execute before submission.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return (Result) task.doInBackground(this.params);
        }
    }
