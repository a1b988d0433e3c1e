/*
 * Walks a directory tree with the commons-io DirectoryWalker and adds each file that the blacklist
 * matches to the result list. For every file it updates the owning scan task's shared progress
 * counts and path, then posts that object as progress. It stops early when the task is cancelled.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.DirectoryWalker;

import com.security.antivirusp.remover.scan.protect.vulnerability.FileBlacklist;

public class JunkFileWalker extends DirectoryWalker<File> {

    final ExternalStorageScanTask owner;

    public JunkFileWalker(ExternalStorageScanTask owner) {
        super();
        this.owner = owner;
    }

    public List<File> collectFiles(File startDirectory) {
        List<File> results = new ArrayList<File>();

        try {
            walk(startDirectory, results);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    protected void handleCancelled(File startDirectory, Collection results, CancelException cancel) {
    }

    @Override
    protected void handleFile(File file, int depth, Collection<File> results)
            throws CancelException {

        // The CancelException reaches handleCancelled, which does nothing. walk then returns
        // normally, so collectFiles returns the files matched so far.
        if (owner.isCancelled()) throw new CancelException(file, depth);

        if (FileBlacklist.isFileBlacklisted(FileScanner.appContext, file)) {
            results.add(file);
            owner.owner.progress.junkCount++;
        }
        /* short pause after each file */
        try {
            // Example: 1,000 files take at least 10 seconds.
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }

        owner.owner.progress.scannedCount++;
        owner.owner.progress.currentPath = file.toString();
        owner.postProgress(owner.owner.progress);
    }
}
