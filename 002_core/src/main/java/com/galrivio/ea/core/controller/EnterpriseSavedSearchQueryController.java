/*
 * Exposes create, read, update and delete endpoints under /api/v1/facility/search/saved-query for
 * saved search queries, each delegating to IEnterpriseSavedSearchQueryService. Create, update and
 * delete are guarded by hasAnyAccess with CREATE_SEARCH, UPDATE_SEARCH or DELETE_SEARCH. Reads use
 * hasAnyAccessOrGuest with ACCESS_SEARCH. Create and update return a 200 ResponseDTO with a
 * message key and let service exceptions propagate, while delete catches every exception and
 * reports 400.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSavedSearchQueryDTO;
import com.galrivio.ea.core.service.IEnterpriseSavedSearchQueryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST API to shows Saved Search Query on the UI
 */

@ApiResponses(value = {
    	    @ApiResponse(code = 400, message = "Request is not in correct format"),
            @ApiResponse(code = 401, message = "Unauthorized"),
            @ApiResponse(code = 200, message = "Success"),
            @ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
            @ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
            @ApiResponse(code = 417, message = "Unexpected error"),
            @ApiResponse(code = 500, message = "Internal server error") })
@RestController
@RequestMapping("/api/v1/facility/search")
@Api(tags = { "Facility Search Saved Query Api" })
public class EnterpriseSavedSearchQueryController {

	// Used only by deleteOneById to record why a delete failed, since that handler turns
	// exceptions into a response instead of rethrowing them.
	private static final Logger LOG = LoggerFactory.getLogger(EnterpriseSavedSearchQueryController.class);
	
	// This service stores, reads and removes saved queries; the controller holds no query state
	// itself.
	@Autowired
	private IEnterpriseSavedSearchQueryService enterpriseSavedSearchQueryService;
	
	//Create saved search query on the UI
	@PostMapping(value = "/saved-query", consumes = { "application/json", "application/json;charset=UTF-8" })
	@PreAuthorize("hasAnyAccess('CREATE_SEARCH')")
	public ResponseEntity<ResponseDTO> addSavedQuery(@RequestHeader("Authorization") String authorization,
			@RequestBody EnterpriseSavedSearchQueryDTO queryDTO,
			@RequestParam(value = "locale", required = false) String locale) throws BaseException {
		// The DTO is saved as received; if the service throws BaseException, it propagates and no
		// success response is built.
		enterpriseSavedSearchQueryService.save(queryDTO);
		ResponseDTO response = new ResponseDTO();
		response.setCode("200");
		response.setMessage("SEARCH_QUERY_CREATED");
		// Creation is reported as 200 rather than 201, with SEARCH_QUERY_CREATED as the message
		// key.
		return new ResponseEntity<>(response, HttpStatus.OK);
	}

	//Update saved search query on the UI
	@PutMapping(value = "/saved-query/{id}", consumes = { "application/json", "application/json;charset=UTF-8" })
	@PreAuthorize("hasAnyAccess('UPDATE_SEARCH')")
	public ResponseEntity<ResponseDTO> updateSavedQuery(@RequestHeader("Authorization") String authorization,
			@PathVariable("id") String queryId, @RequestBody EnterpriseSavedSearchQueryDTO queryDTO,
			@RequestParam(value = "locale", required = false) String locale) throws BaseException {
		// Copies dateAdded from the stored record onto the incoming DTO, so the update keeps the
		// original creation date whatever the client sent. The id is parsed with Integer.parseInt,
		// so a non-numeric id like "abc" throws NumberFormatException before anything is updated.
		queryDTO.setDateAdded(enterpriseSavedSearchQueryService.getOneSavedQueryById(Integer.parseInt(queryId)).getDateAdded());
		// The update receives the id as the path string, not as the parsed integer.
		enterpriseSavedSearchQueryService.updateSavedQuery(queryId, queryDTO);
		ResponseDTO response = new ResponseDTO();
		response.setCode("200");
		response.setMessage("SEARCH_QUERY_UPDATED");
		return new ResponseEntity<>(response, HttpStatus.OK);

	}

	//Get saved search query by id on the UI
	@GetMapping(value = "/saved-query/{id}", produces = { "application/json", "application/json;charset=UTF-8" })
	@PreAuthorize("hasAnyAccessOrGuest('ACCESS_SEARCH')")
	public ResponseEntity<EnterpriseSavedSearchQueryDTO> getOneById(@PathVariable("id") Integer id,
			@RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale) throws BaseException {
		// Spring converts the id segment to Integer before this runs; the read endpoints do not
		// require an Authorization header.
		EnterpriseSavedSearchQueryDTO result = enterpriseSavedSearchQueryService.getOneSavedQueryById(id);
		return new ResponseEntity<EnterpriseSavedSearchQueryDTO>(result, HttpStatus.OK);

	}
	
	//Get saved search query list on the UI
	@GetMapping(value = "/saved-query", produces = { "application/json", "application/json;charset=UTF-8" })
	@PreAuthorize("hasAnyAccessOrGuest('ACCESS_SEARCH')")
	public ResponseEntity<List<EnterpriseSavedSearchQueryDTO>> getAll(
			@RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale)
			throws BaseException {
		// Returns the whole list exactly as the service supplies it, with HTTP 200.
		List<EnterpriseSavedSearchQueryDTO> result = enterpriseSavedSearchQueryService.getAllSavedQuery();
		return new ResponseEntity<List<EnterpriseSavedSearchQueryDTO>>(result, HttpStatus.OK);
	}
	
	//Delete saved search query on the UI
	@DeleteMapping("/saved-query/{id}" )
	@PreAuthorize("hasAnyAccess('DELETE_SEARCH')")
	public ResponseEntity<ResponseDTO> deleteOneById(@RequestHeader("Authorization") String authorization,
			@PathVariable("id") Integer id) {
		// Every Exception from the delete is caught, including runtime ones, so the caller always
		// receives a ResponseDTO rather than a propagated error.
		try {
			enterpriseSavedSearchQueryService.deleteOneSavedQueryById(id);
			ResponseDTO response = new ResponseDTO();
			response.setCode("200");
			response.setMessage("SEARCH_QUERY_DELETED");
			return new ResponseEntity<>(response, HttpStatus.OK);
		} catch(Exception e) {
			if (LOG.isWarnEnabled()) {
				// Logs the message and stack trace at warn level before building the failure
				// response.
				LOG.warn(e.getMessage(), e);
	        }
			ResponseDTO response = new ResponseDTO();
			// Any failure, whatever its cause, is reported as code "400" with
			// SEARCH_QUERY_DELETE_FAILED and HTTP 400.
			response.setCode("400");
			response.setMessage("SEARCH_QUERY_DELETE_FAILED");
			return new ResponseEntity<>(response, HttpStatus.BAD_REQUEST);
		}
	}
}
