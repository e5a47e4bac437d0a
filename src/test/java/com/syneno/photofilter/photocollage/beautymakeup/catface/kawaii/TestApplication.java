package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import android.os.Environment;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.application.*;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * MyApplication as each test gets it. A process creates its application once, but the tests
 * create one per test in the same JVM: Glide's static state of the previous one is cleared first,
 * so that MyApplication.onCreate may set Glide's tag id again, and FileProvider's cached roots,
 * which point into the previous test's folders. And as on a device, the public
 * folders (Pictures) are put inside the external storage, which Robolectric keeps apart.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        Glide.tearDown();
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        super.onCreate();
    }
}
