// Stand-in for the maker's licence server, which is not rebuilt: it always refuses. No key, setting,
// date or start option makes any answer pass; only the deployment id is read from a setting.
package com.galrivio.ap.components.license.service;

import com.galrivio.ap.components.license.model.LicenseInstance;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RefusingLicenseService implements ILicenseService {

    private final LicenseInstance licenseInstance;

    public RefusingLicenseService(@Value("${deployment.id}") String deploymentId) {
        this.licenseInstance = new LicenseInstance(deploymentId);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return true;
    }

    @Override
    public int getNumberOfSystemAllowed() {
        return 0;
    }

    @Override
    public boolean hasFeature(String feature) {
        return false;
    }

    @Override
    public boolean hasSubFeature(String feature, String subFeature) {
        return false;
    }

    @Override
    public boolean acquireDownloadLock() {
        return false;
    }

    @Override
    public void releaseDownloadLock() {
        // no lock is ever handed out
    }

    @Override
    public void refreshApLicnese() {
        // there is no licence server to ask: nothing changes
    }

    @Override
    public LicenseInstance getLicenseInstance() {
        return licenseInstance;
    }
}
