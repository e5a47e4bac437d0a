package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the remote config that MyApplication sets up, for the screens that read from it.
 */
public class RemoteConfigs {
    private static RemoteConfigs mInstance;
    private FirebaseRemoteConfig mConfig;

    public static RemoteConfigs getInstance() {
        if (mInstance == null) {
            mInstance = new RemoteConfigs();
        }
        return mInstance;
    }

    public void setConfig(FirebaseRemoteConfig config) {
        mConfig = config;
    }

    public FirebaseRemoteConfig getConfig() {
        return mConfig;
    }
}
