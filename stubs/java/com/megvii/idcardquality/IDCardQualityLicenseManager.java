// Stand-in for the Face++ (megvii) ID-card SDK (not served by any registry): never holds a licence.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    /** 0 = no licence. */
    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
