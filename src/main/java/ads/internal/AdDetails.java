/*
 * Holds the Bundle it is built with in one final field, as given.
 */
package ads.internal;

import android.os.Bundle;

/**
 * The details the remote side gives with a native ad.
 */
public class AdDetails {
    public final Bundle details;

    public AdDetails(Bundle details) {
        this.details = details;
    }
}
