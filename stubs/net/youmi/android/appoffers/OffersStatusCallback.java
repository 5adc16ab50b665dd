/*
 * Stand-in for the offer wall's status listener.
 */
package net.youmi.android.appoffers;

public interface OffersStatusCallback {
    void onStatus(boolean available);
}
