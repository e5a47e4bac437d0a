/*
 * Lists the hooks a background loader calls: a work step, a completion step, and two forms of
 * cancellation.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask;

public interface IAsyncLoaderCallBack {
    void workToDo();

    void onComplete();

    void onCancelled();

    void onCancelled(boolean cancelled);
}
