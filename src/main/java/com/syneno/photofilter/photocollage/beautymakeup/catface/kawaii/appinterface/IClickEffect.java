/*
 * Declares a click callback that carries a single string naming the chosen item.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface;

public interface IClickEffect {
    void onClick(String nameEffect);
}
