// Stand-in for the Face++ (megvii) licence SDK (not served by any registry): what Manager needs from a licence manager.
package com.megvii.licensemanager;

public interface ILicenseManager {
    long checkCachedLicense();
}
