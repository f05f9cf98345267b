package com.quarelia.peafowl.ui.videoedit;

/**
 * Told how a VideoCompressor.compress run goes: progress lines, then success or failure.
 */
public interface CompressListener {
    void onExecSuccess(String message);

    void onExecFail(String reason);

    void onExecProgress(String message);
}
