/*
 * Declares a callback with one no-argument method that reports a load event.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface;

public interface IAdLoad {
    void onLoad();
}
