// Stand-in for the Face++ (megvii) licence SDK (not served by any registry): the licence server can't be reached, so no licence is ever taken.
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {

    private ILicenseManager licenseManager;

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    /** No licence server: nothing is fetched, so checkCachedLicense() stays 0. */
    public void takeLicenseFromNetwork(String uuid) {
    }

    public String getContext(String uuid) {
        return uuid;
    }
}
