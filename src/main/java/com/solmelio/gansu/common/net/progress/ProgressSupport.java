/*
 * Declares the callback that reports bytes done, total bytes and completion.
 */
package com.solmelio.gansu.common.net.progress;

public final class ProgressSupport {

    public interface Listeners {

        interface ProgressCallback {
            void onProgress(long current, long total, boolean done);
        }
    }
}
