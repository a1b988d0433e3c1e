package com.security.antivirusp.remover.scan.protect.helper;

/**
 * Callback that receives one float progress value per update.
 */
public interface ProgressListener {

    public void onProgress(float progress);
}
