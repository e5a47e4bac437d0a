package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.application.MyApplication;

import java.lang.reflect.Field;

/**
 * MyApplication as each test gets it. A process creates its application once, but the tests
 * create one per test in the same JVM: Glide's static state of the previous one is cleared first,
 * so that MyApplication.onCreate may set Glide's tag id again.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        Glide.tearDown();
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
