/*
 * Runs one Runnable over and over on its own thread, waiting between runs while paused and leaving
 * the loop once stopped; both flags are volatile so the thread sees writes made by other threads.
 */
package com.midavel.ag.utils;

public class PauseableThread extends Thread {

    volatile boolean paused = false;
    volatile boolean exit = false;
    final Runnable runnable;

    public PauseableThread(Runnable runnable) {
        this.runnable = runnable;
    }

    public void run() {
        while (true) {
            synchronized (this) {
                try {
                    // The flag is only checked between runs, so a run that is in progress finishes
                    // before the thread waits.
                    while (paused) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (exit) return;

            runnable.run();
        }
    }


    public void onPause() {
        paused = true;
    }

    public void onResume() {
        synchronized (this) {
            paused = false;
            notifyAll();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void stopThread() {
        exit = true;
        // A paused thread has to be woken, or it stays in wait and never reaches the exit check.
        if (paused) onResume();
    }
}
