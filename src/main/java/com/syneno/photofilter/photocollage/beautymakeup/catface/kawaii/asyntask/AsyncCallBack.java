package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask;

/**
 * Implements all four loader hooks as empty bodies, so running a plain instance does nothing. The
 * constructor only stores the given object.
 */
public class AsyncCallBack implements IAsyncLoaderCallBack {
    Object object;

    public AsyncCallBack(Object object) {
        this.object = object;
    }

    @Override
    public void workToDo() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onCancelled(boolean b) {

    }
}
