/*
 * Sets up process-wide state when the app starts. It keeps a static handle to itself, points Glide
 * at its own view-tag id, and starts Firebase Remote Config: the instance is shared through
 * RemoteConfigs, given settings and XML defaults, then fetched and activated in the background. It
 * also holds two Bitmap references that any code reaching self() can read and replace.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities.RemoteConfigs;

public class MyApplication extends Application {

  /**
   * Set only in onCreate, so self() returns null until the framework has created the application.
   */
  private static MyApplication mSelf;
  public static MyApplication self() {
      return mSelf;
  }

  /**
   * Shared mutable slots with no locking. The setters return this, so calls can be chained.
   */
  public Bitmap bitmapNew, bitmapOld;
  /**
   * Minimum age of cached config before a fetch goes back to the server: 5 * 60 = 300 seconds.
   */
  private static final long CONFIG_EXPIRE_SECOND = 5 * 60;
  @Override
  public void onCreate() {
    super.onCreate();
    // Glide then stores its request under this id rather than the view's default tag, which leaves
    // setTag free for other code.
    ViewTarget.setTagId(R.id.glide_tag);
    mSelf = this;

    final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    // Registered before the fetch, so other code reads this same instance through RemoteConfigs.
    RemoteConfigs.getInstance().setConfig(firebaseRemoteConfig);

    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
        .setDeveloperModeEnabled(false)
        .build();
    firebaseRemoteConfig.setConfigSettings(configSettings);

    // These defaults answer every lookup until fetched values are activated.
    firebaseRemoteConfig.setDefaults(R.xml.default_config);

    long cacheExpiration = CONFIG_EXPIRE_SECOND;
    if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled())
    {
      cacheExpiration = 0;
    }

    // The fetch is asynchronous. Fetched values stay inactive until activateFetched runs, and on
    // failure the defaults or previously activated values remain in effect.
    firebaseRemoteConfig.fetch(cacheExpiration)
        .addOnCompleteListener(new OnCompleteListener<Void>() {
          @Override
          public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
              RemoteConfigs.getInstance().getConfig().activateFetched();
            }
          }
        });
  }

  public Bitmap getBitmapNew() {
    return bitmapNew;
  }

  public MyApplication setBitmapNew(Bitmap bitmapNew) {
    this.bitmapNew = bitmapNew;
    return this;
  }

  public Bitmap getBitmapOld() {
    return bitmapOld;
  }

  public MyApplication setBitmapOld(Bitmap bitmapOld) {
    this.bitmapOld = bitmapOld;
    return this;
  }
}
