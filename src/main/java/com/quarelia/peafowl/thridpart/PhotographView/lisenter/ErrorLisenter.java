package com.quarelia.peafowl.thridpart.PhotographView.lisenter;

/**
 * Told when the camera or the microphone can't be used.
 */
public interface ErrorLisenter {
    void onError();

    void AudioPermissionError();
}
