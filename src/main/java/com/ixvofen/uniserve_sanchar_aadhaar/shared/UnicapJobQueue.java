package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import java.util.LinkedList;

// A synchronized FIFO queue of jobs (strings).

class UnicapJobQueue {
    /**
     * Every method locks on this list, so callers on different threads never see it halfway
     * through a change.
     */
    private final LinkedList<String> jobs = new LinkedList<>();

    // add a job to the end of the queue
    public void putJob(String j) {
        synchronized(jobs) {
            jobs.addLast(j);
        }
    }

    // fetch a job from the front of the queue and return it
    public String getJob() {
        synchronized(jobs) {
            // An empty queue yields null rather than an exception, so callers must check the
            // result.
            if (jobs.size() > 0)
                return jobs.removeFirst();
            else
                return null;
        }
    }

    // return count of jobs in queue
    public int pendingJobs() {
        synchronized(jobs) {
            return jobs.size();
        }
    }

    // removes a specific job from the queue
    public void removeJob(String wantedJob) {
        synchronized(jobs) {
            // Only the first equal entry is removed. Later duplicates stay queued.
            jobs.remove(wantedJob);
        }
    }
}
