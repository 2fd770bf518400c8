// Stands in for the maker's licence library (com.galrivio.ap.components.license). The licence
// server is not rebuilt: the only implementation, RefusingLicenseService, always refuses.
package com.galrivio.ap.components.license.service;

import com.galrivio.ap.components.license.model.LicenseInstance;

public interface ILicenseService {

    boolean isValid();

    boolean isExpired();

    int getNumberOfSystemAllowed();

    boolean hasFeature(String feature);

    boolean hasSubFeature(String feature, String subFeature);

    boolean acquireDownloadLock();

    void releaseDownloadLock();

    void refreshApLicnese();

    LicenseInstance getLicenseInstance();
}
