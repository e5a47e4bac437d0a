package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask;

import android.os.AsyncTask;

/**
 * Runs each supplied callback's workToDo in order on a background thread, then calls each
 * onComplete in the same order on the UI thread. If the task is cancelled, the callbacks get the
 * cancellation hooks instead.
 */
public class AsyncTaskLoader extends AsyncTask<AsyncCallBack, Integer, Boolean> {
    AsyncCallBack[] _params;

    @Override
    protected Boolean doInBackground(AsyncCallBack... asyncCallbacks) {
        // Kept so the UI-thread methods can reach the same callbacks.
        _params = asyncCallbacks;
        for (AsyncCallBack callBack: asyncCallbacks) {
            callBack.workToDo();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        int length = _params.length;
        for (int i=0; i<length; i++){
            _params[i].onComplete();
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A null check is needed here because cancellation can come before doInBackground has
        // assigned _params.
        int length = _params == null ? 0 : _params.length;
        for (int i=0; i<length; i++){
            _params[i].onCancelled();
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        // AsyncTask's own onCancelled(Result) calls onCancelled(), so each callback receives
        // onCancelled() first and then onCancelled(boolean).
        super.onCancelled(aBoolean);
        int length = _params == null ? 0 : _params.length;
        for (int i=0; i<length; i++){
            _params[i].onCancelled(aBoolean);
        }
    }
}
