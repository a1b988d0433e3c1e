/*
 * Receives the system's answer to a free-storage request and counts the shared latch down once.
 * This releases FreeStorageTask's wait whatever the success flag says.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class ClearCompletionObserver extends IPackageDataObserver.Stub {
    final FreeStorageTask freeTask;
    final CountDownLatch latch;

    ClearCompletionObserver(FreeStorageTask freeTask, CountDownLatch latch) {
        super();
        this.freeTask = freeTask;
        this.latch = latch;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        latch.countDown();
    }
}
