/*
 * Decides which facility, group, region and settings actions may be offered, from the license
 * state and the stored facility count. A valid, unexpired license grants all eleven flags.
 * Otherwise, with two or more facilities every flag is denied, and with fewer only adding a
 * facility stays allowed.
 */
package com.galrivio.ea.core.service;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ea.core.controller.dto.license.LicenseConfigurationDTO;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LicensePermissionService implements ILicensePermissionService {

	@Autowired
	private ILicenseService licenseService;

	@Autowired
	IFacilityRepository facilityRepository;

	@Override
	public LicenseConfigurationDTO getLicensePermission() {
		// The count is read before the license checks because both fallback branches depend on it;
		// the repository's long count is boxed here and unboxed again in the comparison below.
		Long facility = facilityRepository.count();
		LicenseConfigurationDTO licenseConfigurationDTO = null;
		// Entered when the license is usable or at least two facilities exist. Example: an expired
		// license with 3 facilities enters here and reaches the all-false branch, while an expired
		// license with 1 facility skips to the outer else.
		if ((licenseService.getLicenseInstance().isValid() && !licenseService.getLicenseInstance().isExpired()) || facility >= 2) {
			// The license test is repeated to separate the usable-license case from the case
			// reached only through the facility count.
			if (licenseService.getLicenseInstance().isValid() && !licenseService.getLicenseInstance().isExpired()) {
				licenseConfigurationDTO = new LicenseConfigurationDTO();
				licenseConfigurationDTO.setCanAddFacility(true);
				licenseConfigurationDTO.setCanEditFacility(true);
				licenseConfigurationDTO.setCanDeleteFacility(true);
				licenseConfigurationDTO.setCanAddFacilityGroup(true);
				licenseConfigurationDTO.setCanEditFacilityGroup(true);
				licenseConfigurationDTO.setCanDeleteFacilityGroup(true);
				licenseConfigurationDTO.setCanAddRegion(true);
				licenseConfigurationDTO.setCanEditRegion(true);
				licenseConfigurationDTO.setCanDeleteRegion(true);
				licenseConfigurationDTO.setCanEditGlobalSetting(true);
				licenseConfigurationDTO.setCanEditMyPreferenceSetting(true);
			} else {
				// Reached only with an invalid or expired license and two or more facilities, so
				// every flag is false.
				licenseConfigurationDTO = new LicenseConfigurationDTO();
				licenseConfigurationDTO.setCanAddFacility(false);
				licenseConfigurationDTO.setCanEditFacility(false);
				licenseConfigurationDTO.setCanDeleteFacility(false);
				licenseConfigurationDTO.setCanAddFacilityGroup(false);
				licenseConfigurationDTO.setCanEditFacilityGroup(false);
				licenseConfigurationDTO.setCanDeleteFacilityGroup(false);
				licenseConfigurationDTO.setCanAddRegion(false);
				licenseConfigurationDTO.setCanEditRegion(false);
				licenseConfigurationDTO.setCanDeleteRegion(false);
				licenseConfigurationDTO.setCanEditGlobalSetting(false);
				licenseConfigurationDTO.setCanEditMyPreferenceSetting(false);
			}
		} else {
			// Invalid or expired license with zero or one facility: only the add-facility flag is
			// true.
			licenseConfigurationDTO = new LicenseConfigurationDTO();
			licenseConfigurationDTO.setCanAddFacility(true);
			licenseConfigurationDTO.setCanEditFacility(false);
			licenseConfigurationDTO.setCanDeleteFacility(false);
			licenseConfigurationDTO.setCanAddFacilityGroup(false);
			licenseConfigurationDTO.setCanEditFacilityGroup(false);
			licenseConfigurationDTO.setCanDeleteFacilityGroup(false);
			licenseConfigurationDTO.setCanAddRegion(false);
			licenseConfigurationDTO.setCanEditRegion(false);
			licenseConfigurationDTO.setCanDeleteRegion(false);
			licenseConfigurationDTO.setCanEditGlobalSetting(false);
			licenseConfigurationDTO.setCanEditMyPreferenceSetting(false);
		}

		return licenseConfigurationDTO;
	}
}
