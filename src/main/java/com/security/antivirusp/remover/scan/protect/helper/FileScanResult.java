package com.security.antivirusp.remover.scan.protect.helper;

import java.io.File;
import java.util.List;

/**
 * The outcome of one external storage scan: the blacklisted files found and how many files were
 * scanned, or, when success is false, the error and a null file list.
 */
public class FileScanResult {
    public final boolean success;
    public final String error;
    public final List<File> file;
    public final int scannedCount;

    public FileScanResult(boolean success, String error, List<File> file, int scannedCount) {
        this.success = success;
        this.error = error;
        this.file = file;
        this.scannedCount = scannedCount;
    }
}
