/*
 * Exposes the product summary tree-view data through one GET endpoint that delegates to the
 * product summary data service and returns the result with status 200.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ea.core.controller.dto.table.TreeDataDTO;
import com.galrivio.ea.core.controller.service.IProductSummaryDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * These annotations only document possible response codes for Swagger; they produce no status
 * themselves.
 */
@ApiResponses(value = { @ApiResponse(code = 400, message = "Request is not in correct format"),
		@ApiResponse(code = 401, message = "Unauthorized"), @ApiResponse(code = 200, message = "Success"),
		@ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
		@ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
		@ApiResponse(code = 417, message = "Unexpected error"),
		@ApiResponse(code = 500, message = "Internal server error") })
@RestController
@Api(tags = "Product Summary For Tree View Api")
public class ProductSummaryTreeViewController {

	// Builds the TreeDataDTO for a given locale.
	@Autowired
	private IProductSummaryDataService productSummaryData;

	/**
	 * Provide the product summary data for the tree view
	 * 
	 * @param authorization JWT token
	 * @param locale
	 * @return product summary tree data
	 */
	@ApiOperation(value = "Get product summary data for tree view")
	@PreAuthorize("hasLicenseFeature('TREE_VIEW') AND (hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS'))")
	@GetMapping(value = "/api/v1/productSummaryForTreeView")
	public ResponseEntity<TreeDataDTO> fetchProductStatus(@RequestHeader(value = "Authorization") String authorization,
			String locale) {
		// The PreAuthorize expression requires the TREE_VIEW license feature in addition to
		// LIST_FACILITY or FULL_ACCESS. locale carries no annotation, so it is an optional query
		// parameter and may reach the service as null.
		TreeDataDTO data = productSummaryData.getProductSummaryTreeViewStatus(locale);

		return new ResponseEntity<TreeDataDTO>(data, HttpStatus.OK);
	}

}
