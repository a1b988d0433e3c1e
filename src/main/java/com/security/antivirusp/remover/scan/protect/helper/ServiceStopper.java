package com.security.antivirusp.remover.scan.protect.helper;

/**
 * Runnable posted with a delay so that CleanerService stops itself when it runs.
 */
class ServiceStopper implements Runnable {
    final CleanerService service;

    ServiceStopper(CleanerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
