/*
 * Exception carrying a message, used to signal that an FFmpeg command is already running.
 */
package com.quarelia.peafowl.ui.videoedit.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String exception) {
        super(exception);
    }

}
