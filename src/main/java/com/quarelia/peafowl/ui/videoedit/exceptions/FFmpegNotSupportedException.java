/*
 * Exception carrying a message, used to signal that FFmpeg is not supported.
 */
package com.quarelia.peafowl.ui.videoedit.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String exception) {
        super(exception);
    }

}
