/*
 * Serves facility map data under /api/v1/map by passing requests straight to the facility map
 * service. One endpoint returns a FacilityMapDTO built from a key-value request body and replies
 * with an empty DTO when the service finds no result. The other returns the service's map JSON as
 * a string for an optional country and state, and rejects either value when it looks like a plain
 * number.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;
import com.galrivio.ea.core.controller.dto.facility.FacilityMapDTO;
import com.galrivio.ea.core.service.IFacilityMapService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.Map;

import javax.management.InvalidAttributeValueException;
import javax.persistence.NoResultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.HttpClientErrorException;

/**
 * The same documented response codes are declared for every endpoint in this controller.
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
@Api(tags = {"Facility Map View Api" })
@RequestMapping(value = "/api/v1/map")
public class FacilityMapController {

    /**
     * {@link Logger} Instance of Slf4j Logger.
     */
    public static final Logger LOG = LoggerFactory
            .getLogger(FacilityMapController.class);

    // Performs all map lookups; this controller adds only error handling and input screening
    // around it.
    @Autowired
    private IFacilityMapService facilityMapService;

    /**
     * Method is used to get the facility map (FacilityMapDTO).
     *
     * @param authorization
     * @return FacilityMapDTO object
     * @throws ApI18nL10NInvalidDataException, InvalidRequestException, IOException, EmptyMessegeException,
     *             ClientNotFoundException, EmptyTopicException,
     *             InterruptedException, InvalidAttributeValueException
     */
    @ApiOperation(value = "Get product list")
    @PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @PostMapping(value = "/facility/all")
    public ResponseEntity<FacilityMapDTO> getAllFacilities(@RequestBody Map<String, String> facilityMapRequest,
            @RequestHeader("Authorization") final String authorization,
            @RequestParam(name = "locale") final String locale)
            throws ApI18nL10NInvalidDataException, InvalidRequestException, IOException,
            EmptyMessegeException, ClientNotFoundException, EmptyTopicException,
            InterruptedException, InvalidAttributeValueException {
        FacilityMapDTO facilityMapDTO = null;
        // A NoResultException from the service is logged as a warning and answered with an empty
        // FacilityMapDTO and status 200, so the client gets an empty map instead of an error;
        // other exceptions propagate.
        try {
            facilityMapDTO = facilityMapService.getFacilityMap(facilityMapRequest, locale);
        } catch (NoResultException e) {
            LOG.warn("Exception occurred when try to fatch Facility Map. ", e);
            facilityMapDTO = new FacilityMapDTO();
        }
        return new ResponseEntity<>(facilityMapDTO, HttpStatus.OK);
    }

    /**
     * Returns the map JSON for the given country and state; numeric values
     * are rejected with a bad request.
     */
    @GetMapping("/getMap")
    public String getMap(@RequestHeader("Authorization") final String authorization,
            @RequestParam(name = "locale") String locale,
            @RequestParam(value = "country", required = false) String country,
            @RequestParam(value = "state", required = false) String state) throws IOException {

        // Either parameter being numeric is enough to reject the request with a 400 before the
        // service is called.
        if (isNumeric(country, state)) {
            throw new HttpClientErrorException(HttpStatus.BAD_REQUEST);
        }
        // String.valueOf turns a null result from the service into the text "null" rather than
        // throwing.
        return String.valueOf(facilityMapService.getMapJson(country, state));

    }

    // Returns true when either non-null argument is entirely a decimal number; null arguments are
    // skipped, so two nulls return false.
    private boolean isNumeric(String country, String state) {
        // Matches an optional minus sign, one or more digits, and an optional fraction: "12", "-3"
        // and "4.50" match, while "1e3", ".5", "12." and "" do not.
        String regex = "-?\\d+(\\.\\d+)?";
        if (country != null && country.matches(regex)) {
            return true;
        }
        if (state != null && state.matches(regex)) {
            return true;
        }
        return false;
    }
}
