/*
 * Declares a callback pair: a background report carrying a done flag, plus a completion notice.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.asyntask;

public interface IDoBackGround {
    void onDoBackGround(boolean isDone);
    void onComplete();
}
