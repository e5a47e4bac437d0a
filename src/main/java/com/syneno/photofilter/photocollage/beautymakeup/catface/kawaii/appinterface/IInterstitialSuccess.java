/*
 * Declares a callback with one no-argument method that reports a success.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface;

public interface IInterstitialSuccess {
    void onSuccess();
}
