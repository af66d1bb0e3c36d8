package com.inmobi.ads;

/**
 * Stand-in for the ad service's request outcome.
 */
public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
