/*
 * Keeps the adapter object it is given in one final, untyped field.
 */
package ads.internal;

/**
 * Holds the mediation adapter a load runs through.
 */
public class MediationAdapterHolder {
    public final Object adapter;

    public MediationAdapterHolder(Object adapter) {
        this.adapter = adapter;
    }
}
