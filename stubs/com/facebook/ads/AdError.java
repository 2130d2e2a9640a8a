// Stand-in for the Meta Audience Network SDK, an ad service that is not rebuilt here: why a load
// failed.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
