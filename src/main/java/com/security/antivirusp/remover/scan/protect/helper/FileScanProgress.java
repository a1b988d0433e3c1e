package com.security.antivirusp.remover.scan.protect.helper;

/**
 * Mutable progress record. FileScanner keeps one shared instance, which the walker updates in
 * place after each file.
 */
public class FileScanProgress {
    public String currentPath;
    public int scannedCount;
    public int junkCount;

    public FileScanProgress(String currentPath, int scannedCount, int junkCount) {
        this.currentPath = currentPath;
        this.scannedCount = scannedCount;
        this.junkCount = junkCount;
    }
}
