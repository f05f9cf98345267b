package com.quarelia.peafowl.ui.videoedit;

/**
 * Told whether VideoCompressor.init could load the compressor.
 */
public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
