package com.uxcam;

/*
 * Stand-in for the UXCam session-recording SDK (com.uxcam), which the Maven registry does not
 * serve. Written for this project from its calls; only those members. It keeps the session state
 * and records nothing: there is no UXCam service to upload to here.
 */
public final class UXCam {

    private static boolean sessionRunning;

    private UXCam() {
    }

    public static synchronized void startNewSession() {
        sessionRunning = true;
    }

    public static synchronized void stopSessionAndUploadData() {
        sessionRunning = false;
    }
}
