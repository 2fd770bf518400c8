/*
 * Declares one lookup reporting which management actions the license currently permits.
 */
package com.galrivio.ea.core.service;

import com.galrivio.ea.core.controller.dto.license.LicenseConfigurationDTO;

public interface ILicensePermissionService {

	public LicenseConfigurationDTO getLicensePermission();

}
