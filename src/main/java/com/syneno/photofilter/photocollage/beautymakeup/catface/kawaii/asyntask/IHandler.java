/*
 * Declares a single no-argument, no-result work callback.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask;

public interface IHandler {
    public void doWork();
}
