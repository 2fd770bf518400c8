/*
 * Exposes REST endpoints under /api/v1/facility that read a facility's aggregated health and
 * performance status and its shift history, and that reset health or performance events for one
 * facility or for a list of facilities. Every handler delegates to the injected
 * IEnterpriseFacilityStatusService and only shapes its result into an HTTP response. Read
 * endpoints require ACCESS_STATUS, and reset endpoints require RESET_STATUS, with FULL_ACCESS
 * accepted for both. Single-facility resets turn the service's boolean into a 200 or 400
 * ResponseDTO. Multi-facility resets take the HTTP status from the "status" field of the JSON the
 * service returns.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedDeviceEventDTO;
import com.galrivio.as.models.enterprise.v1.FacilityAggregatedSystemEventDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;
import com.galrivio.ea.core.controller.exception.ResourceNotFoundException;
import com.galrivio.ea.core.controller.service.IEnterpriseFacilityStatusService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;

import javax.management.InvalidAttributeValueException;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.CacheControl;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Class providing capabilities to get status of facility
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
@RequestMapping("/api/v1/facility")
@Api(tags = "Facility status")
public class EnterpriseFacilityStatusController {

	// This is the single service every handler delegates to; the controller keeps no state of its
	// own, so all reads and resets go through it.
	@Autowired
	private IEnterpriseFacilityStatusService enterpriseFacilityStatusService;

	// Either authority is enough. The {facilityId:.*} pattern lets the id be captured with any
	// dots it contains. A request without the mandatory Authorization header is rejected by Spring
	// before this method runs. When systemIds, startTime, endTime and locale are absent, they
	// arrive as null and are passed on unchanged.
	@PreAuthorize("hasAuthority('ACCESS_STATUS')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping(path = "/{facilityId:.*}/status/health")
	@ApiOperation(value = "Get health status of facility")
	public ResponseEntity<FacilityAggregatedDeviceEventDTO> getHealthStatus(@RequestHeader(value = "Authorization",required = true) String Authorization,@ApiParam(value = "The id of Facility", required = true) @PathVariable("facilityId") String facilityId,
			@ApiParam("SystemIds") @RequestParam(required = false, value = "systemIds") List<String> systemIds,
			@ApiParam("StartTime") @RequestParam(required = false, value = "startTime") String startTime,
			@ApiParam("EndTime") @RequestParam(required = false, value = "endTime") String endTime,
			@ApiParam("Locale") @RequestParam(value = "locale", required = false) String locale)
			throws InvalidAttributeValueException, IOException, ApI18nL10NInvalidDataException, ResourceNotFoundException {
		// no-cache makes clients revalidate before reusing a stored response, so a status change
		// shows up on the next poll.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(
				enterpriseFacilityStatusService.getFacilityHealthStatus(facilityId, systemIds, startTime, endTime, locale));
	}

	// It has the same access rule, parameters and null handling as getHealthStatus, but returns
	// the FacilityAggregatedSystemEventDTO the service builds for performance.
	@ApiOperation(value = "Get performance status of facility")
	@PreAuthorize("hasAuthority('ACCESS_STATUS')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping(path = "/{facilityId:.*}/status/performance")
	public ResponseEntity<FacilityAggregatedSystemEventDTO> getPerformanceStatus(@RequestHeader(value = "Authorization",required = true) String Authorization,@ApiParam(value = "The id of Facility", required = true) @PathVariable("facilityId") String facilityId,
			@ApiParam("SystemIds") @RequestParam(required = false, value = "systemIds") List<String> systemIds,
			@ApiParam("StartTime") @RequestParam(required = false, value = "startTime") String startTime,
			@ApiParam("EndTime") @RequestParam(required = false, value = "endTime") String endTime,
			@ApiParam("Locale") @RequestParam(value = "locale", required = false) String locale)
			throws InvalidAttributeValueException, IOException, ApI18nL10NInvalidDataException, ResourceNotFoundException {

		// This response is also marked no-cache, so each call reflects the current performance
		// status.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(
			enterpriseFacilityStatusService.getFacilityPerformanceStatus(facilityId, systemIds,startTime, endTime,locale));
	}
	
	// Unlike the read endpoints, locale defaults to en_US when omitted, and the caller's
	// Authorization header is forwarded to the service along with the facility id.
	@ApiOperation(value = "Reset health status of one facility")
	@PreAuthorize("hasAuthority('RESET_STATUS')  OR hasAuthority('FULL_ACCESS')")
    @PutMapping(value = "/{facilityId:.*}/status/health/resetall", produces = { "application/json", "application/json;charset=UTF-8" })
	public ResponseEntity<ResponseDTO> resetAllHealthEvents(@RequestHeader(value = "Authorization",required = true) String Authorization, 
	        @PathVariable("facilityId") String facilityId,
	        @RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale) throws ApI18nL10NInvalidDataException, InvalidRequestException, ConnectException {
		// The ResponseDTO carries a code string and a message key, and the code always matches the
		// HTTP status chosen below.
		ResponseDTO response = new ResponseDTO();

		// reset all health status
		if (!enterpriseFacilityStatusService.resetAllHealthEvents(facilityId,Authorization, locale)) {
			// A false return from the service becomes code "400" and HTTP 400 with
			// HEALTH_STATUS_RESET_FAILURE; exceptions thrown by the service are not caught here
			// and propagate.
			response.setCode("400");
			response.setMessage("HEALTH_STATUS_RESET_FAILURE");
			return new ResponseEntity<>(response, HttpStatus.BAD_REQUEST);
		}

		// This path is reached only when the service returned true.
		response.setCode("200");
		response.setMessage("HEALTH_STATUS_RESET_SUCCESS");
		return new ResponseEntity<>(response, HttpStatus.OK);

	}
	
	 // Resets health status for every id in the JSON array body, for example ["f1","f2"]. The
	 // health and performance bulk resets share one service method and differ only in the first
	 // argument, "health" or "performance".
	 @ApiOperation(value = "Reset health status of All facilities")
	 @PreAuthorize("hasAuthority('RESET_STATUS')  OR hasAuthority('FULL_ACCESS')")
	 @PutMapping(value = "/status/health/resetallfacilities")
	 public ResponseEntity<ResponseDTO> resetAllfacilityHealthEvents(@RequestHeader(value = "Authorization",required = true) String Authorization,
			 @RequestBody String[] facilities, 
        @RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale) throws ApI18nL10NInvalidDataException, InvalidRequestException, ConnectException
    {
	    ResponseDTO response = new ResponseDTO();
			 
		// The returned JSONObject must hold an integer "status"; getInt throws JSONException if
		// the field is missing or not numeric.
		JSONObject jsonResponse = enterpriseFacilityStatusService.resetEventsAllFacilities("health",facilities,Authorization,locale);
		
		// The status is used three ways: as the DTO code string, as the HTTP status, and inside
		// the whole serialized JSON, which becomes the message. For example, status 200 gives code
		// "200" and HTTP 200 OK.
		int statusCode = jsonResponse.getInt("status");
		response.setCode(String.valueOf(statusCode));
		response.setMessage(jsonResponse.toString());
		
		// HttpStatus.valueOf throws IllegalArgumentException for a number with no matching
		// constant, so the service's status must be a standard HTTP code.
		return new ResponseEntity<>(response,  HttpStatus.valueOf(statusCode));
		 
	 }
	
	// Mirrors resetAllHealthEvents for performance events, with the same authority, en_US default
	// and forwarded Authorization header, and reports PERFORMANCE_STATUS_* keys.
	@ApiOperation(value = "Reset performance status of one facility")
	@PreAuthorize("hasAuthority('RESET_STATUS')  OR hasAuthority('FULL_ACCESS')")
    @PutMapping(value = "/{facilityId:.*}/status/performance/resetall", produces = { "application/json", "application/json;charset=UTF-8" })
	public ResponseEntity<ResponseDTO> resetAllPerformanceEvents(@RequestHeader(value = "Authorization",required = true) String Authorization, 
            @PathVariable("facilityId") String facilityId,
            @RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale) throws ApI18nL10NInvalidDataException, InvalidRequestException, ConnectException {
        ResponseDTO response = new ResponseDTO();

        // reset all performance status
        if (!enterpriseFacilityStatusService.resetAllPerformanceEvents(facilityId,Authorization, locale)) {
            // A false return from the service maps to code "400" and HTTP 400.
            response.setCode("400");
            response.setMessage("PERFORMANCE_STATUS_RESET_FAILURE");
            return new ResponseEntity<>(response, HttpStatus.BAD_REQUEST);
        }

        response.setCode("200");
        response.setMessage("PERFORMANCE_STATUS_RESET_SUCCESS");
        return new ResponseEntity<>(response, HttpStatus.OK);

    }

    // Bulk variant for performance, using the same body format and status mapping as
    // resetAllfacilityHealthEvents.
    @ApiOperation(value = "Reset performance status of All facilities")
     @PreAuthorize("hasAuthority('RESET_STATUS')  OR hasAuthority('FULL_ACCESS')")
     @PutMapping(value = "/status/performance/resetallfacilities", produces = { "application/json", "application/json;charset=UTF-8" })
     public ResponseEntity<ResponseDTO> resetAllfacilityPerformanceEvents(@RequestHeader(value = "Authorization",required = true) String Authorization, 
        @RequestBody String[] facilities, 
        @RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale) throws ApI18nL10NInvalidDataException, InvalidRequestException, ConnectException
     {
         ResponseDTO response = new ResponseDTO();
             
        JSONObject jsonResponse = enterpriseFacilityStatusService.resetEventsAllFacilities("performance",facilities,Authorization,locale);
        
        // The service's status drives both the DTO code and the HTTP status, so it must be a
        // standard HTTP code or valueOf throws.
        int statusCode = jsonResponse.getInt("status");
        response.setCode(String.valueOf(statusCode));
        response.setMessage(jsonResponse.toString());
        
        return new ResponseEntity<>(response,  HttpStatus.valueOf(statusCode));
         
     }
	 
	 // Returns the shift history list for one facility under the read authorities; locale is null
	 // when omitted.
	 @ApiOperation(value = "Get All shift of Facility")
	 @PreAuthorize("hasAuthority('ACCESS_STATUS')  OR hasAuthority('FULL_ACCESS')")
	 @GetMapping(path = "/{facilityId:.*}/shifts")
    public ResponseEntity<List<ShiftHistoryDTO>> getAllShifts(@RequestHeader(value = "Authorization",required = true) String Authorization, 
            @ApiParam(value = "The id of Facility", required = true) @PathVariable("facilityId") String facilityId,
            @ApiParam("Locale") @RequestParam(value = "locale", required = false) String locale) {
        // Marked no-cache like the status endpoints, so a new shift appears on the next request.
        return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(
                enterpriseFacilityStatusService.getAllShifts(facilityId, locale));
    }

}
