/*
 * Runs doWork on a shared pool and then posts to a main-looper Handler. That handler calls
 * completeWork, or cancelWork when work throws InterruptedException. The Handler is bound to the
 * main looper in the constructor, so callbacks run on the main thread whichever thread created the
 * task.
 */
package com.evradex.network.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MyTask {

    private static final String TAG = "MyTask";

    private final int WORK_COMPLETE = 0;
    private final int WORK_CANCELED = 1;
    private final int WORK_ERROR = 2;
    private Handler handler;
    /**
     * Static, so every task shares these availableProcessors threads and a slow request holds one
     * of them.
     */
    private static ExecutorService sThreadPool = Executors.newFixedThreadPool(Runtime
            .getRuntime().availableProcessors());

    public MyTask() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WORK_COMPLETE:
                        completeWork();
                        break;
                    case WORK_CANCELED:
                        cancelWork();
                        break;
                    default:
                        break;
                }
            }

        };
    }

    public void start() {
        if (sThreadPool == null) {
            return;
        }
        sThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    work();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // The default work() only calls doWork, which declares no
                    // InterruptedException, so only an override of work reaches here.
                    handler.sendEmptyMessage(WORK_CANCELED);
                    return;
                }
                handler.sendEmptyMessage(WORK_COMPLETE);
            }

        });

    }

    protected void work() throws InterruptedException {
        doWork();
    }

    protected abstract void completeWork();

    protected abstract void cancelWork();

    protected abstract void doWork();
}
