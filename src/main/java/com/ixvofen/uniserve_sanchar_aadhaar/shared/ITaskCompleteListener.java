package com.ixvofen.uniserve_sanchar_aadhaar.shared;

// Task completion alert & result data relay.
public interface ITaskCompleteListener{
    /**
     * Gets the finished task itself, so results are read from it.
     */
    void onTaskComplete(TaskBase<?, ?> taskRes);
}
