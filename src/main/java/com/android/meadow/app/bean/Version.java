package com.android.meadow.app.bean;

import com.android.meadow.util.UpdateManager;

/**
 * The update info the server returns (common/getVersionInfo.json), in the form UpdateManager
 * takes.
 */
public class Version extends UpdateManager.Version {
}
