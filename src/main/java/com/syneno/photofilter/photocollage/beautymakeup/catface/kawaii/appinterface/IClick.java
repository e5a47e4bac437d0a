/*
 * Declares a callback with one no-argument method that reports a click.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface;

public interface IClick {
    void onClick();
}
