// Stand-in for the Face++ (megvii) liveness SDK (not served by any registry): never holds a licence.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** 0 = no licence. */
    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
