/*
 * A one-flag event guarded by its own monitor: setEvent raises the flag and wakes one waiter, and
 * every wait clears the flag on return, so one signal releases one wait.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

class UnicapSemaphore {

    private boolean signal = false;

    public synchronized void setEvent() {
        signal = true;
        // wakes a single waiting thread
        notify();
    }

    public synchronized void resetEvent() {
        signal = false;
    }

    public synchronized void waitEvent() throws InterruptedException {
        try {
            while(!signal){
                wait();
            }
        }catch(Exception e){

        }
        finally {
            signal = false;
        }
    }

    // Implements a wait with timeout.
    public synchronized void waitEventForTime(long time) throws InterruptedException {
        try {
            // Waits at most once, so timeout, signal and spurious wake all return here, and the
            // flag is cleared in every case.
            if (!signal) {
                wait(time);
            }


        }catch(Exception e){

        }
        finally {
            signal = false;
        }

    }
}
