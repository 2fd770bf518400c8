/*
 * Serves the license permission configuration through one GET endpoint, which reads it from the
 * license permission service and returns it with status 200.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ea.core.controller.dto.license.LicenseConfigurationDTO;
import com.galrivio.ea.core.service.ILicensePermissionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * It contains all rest APIs to get permission data
 * 
 *
 */
@ApiResponses(value = { @ApiResponse(code = 400, message = "Request is not in correct format"),
		@ApiResponse(code = 401, message = "Unauthorized"), @ApiResponse(code = 200, message = "Success"),
		@ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
		@ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
		@ApiResponse(code = 417, message = "Unexpected error"),
		@ApiResponse(code = 500, message = "Internal server error") })
@RestController
@Api(tags = "License Api")
@RequestMapping(value = "/api/v1")
public class LicensePermissionInfoController {

	// Source of the LicenseConfigurationDTO; it is called with no arguments, so the result does
	// not depend on the caller's header or locale.
	@Autowired
	ILicensePermissionService licenseInfoService;

	/**
	 * Get license permission info
	 * 
	 * @param authorization JWT token
	 * @param locale
	 * @return license permission information
	 */
	@ApiOperation(value = "licensePermission")
	@GetMapping(value = "/license/permission")
	public ResponseEntity<LicenseConfigurationDTO> getPermissionInfo(
			@RequestHeader(value = "Authorization") String authorization,
			@RequestParam(name = "locale") String locale) {
		// The class-level mapping prefixes /api/v1, so this handler answers
		// /api/v1/license/permission. Spring requires both Authorization and locale and rejects a
		// request lacking either before this point, though neither value is used below.
		LicenseConfigurationDTO licenseConfigurationDTO = null;
		licenseConfigurationDTO = licenseInfoService.getLicensePermission();
		return new ResponseEntity<LicenseConfigurationDTO>(licenseConfigurationDTO, HttpStatus.OK);

	}
}
