/*
 * Exposes endpoints under /api/v1 to list the allowed polling values, read the default one, add a
 * value and delete one. All state lives in EnterprisePollingService; the controller only delegates
 * and picks the HTTP status. Listing needs LIST_FACILITY, adding needs CREATE_FACILITY and
 * deleting needs DELETE_FACILITY, and FULL_ACCESS grants each.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;
import com.galrivio.ea.core.service.EnterprisePollingService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.management.InvalidAttributeValueException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * This class exposes the endpoint to add, delete and show polling options
 *
 */
@RestController
@Api(tags = {"Enterprise Polling Options Api"})
@RequestMapping("/api/v1")
public class EnterprisePollingController {
    // Holds the polling values; every handler reads or changes them only through this service.
    @Autowired
    private EnterprisePollingService pollingService;
    
    @ApiOperation("Show Polling Options")
    @PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @GetMapping("/pollingOptions")
    public List<Integer> listPollingOptions(@RequestHeader("Authorization") String authorization)
            {
    	// Copies the service's set into a new ArrayList, which serializes as a JSON array whose
    	// order follows the set's iteration order.
    	return new ArrayList<Integer>(pollingService.getPollingOptionSet());
    }
    
    @ApiOperation("Default Polling Option")
    @PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @GetMapping("/pollingOptions/default")
    public int defaultPollingValue(@RequestHeader("Authorization") String authorization)
            {
        // The default is returned as a bare integer body with HTTP 200.
        return pollingService.getDefaultPollingValue();
    }

    // Spring converts the newPollingValue path segment to int, so a non-numeric segment fails
    // before this method runs. locale is required here because it lacks required=false.
    @ApiOperation("Add new Polling Option")
    @PreAuthorize("hasAuthority('CREATE_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @PutMapping("/pollingOptions/{newPollingValue}")
    public ResponseEntity<ResponseDTO> addPollingOption(@RequestHeader("Authorization") String authorization,@PathVariable int newPollingValue,
                                                        @RequestParam(name = "locale") String locale) throws InvalidAttributeValueException,
            ApI18nL10NInvalidDataException, IOException {
    	
        ResponseDTO response = new ResponseDTO();
        // Rejections surface only as exceptions thrown by the service; if the call returns
        // normally, the value counts as added.
        pollingService.addNewPollingValue(newPollingValue, locale);
        // The body is an empty ResponseDTO, so only the 201 status tells the caller it succeeded.
        return new ResponseEntity<>(response,HttpStatus.CREATED);
        
    }
    
    // Uses the same int path conversion and required locale as addPollingOption.
    @ApiOperation("Delete Polling Option")
    @PreAuthorize("hasAuthority('DELETE_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @DeleteMapping("/pollingOptions/{pollingValue}")
    public ResponseEntity<ResponseDTO> deletePollingOption(@RequestHeader("Authorization") String authorization,@PathVariable int pollingValue,
                                                           @RequestParam(name = "locale") String locale) throws InvalidRequestException,
            ApI18nL10NInvalidDataException, IOException {
    	
        ResponseDTO response = new ResponseDTO();
        pollingService.removePollingValue(pollingValue, locale);
        // Returns 200 with an empty ResponseDTO once removePollingValue returns without throwing.
        return new ResponseEntity<>(response,HttpStatus.OK);
        
    }
}
