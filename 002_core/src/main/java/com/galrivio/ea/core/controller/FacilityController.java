/*
 * Exposes the REST endpoints under /api/v1 for creating, listing, editing, deleting and undoing
 * changes to product facilities, plus lookups of connected, active and configured products,
 * product types, offline status and common conditions. Each handler checks authority through
 * @PreAuthorize, validates the request, hands the work to IFacilityService and wraps the result in
 * a DTO with a localized message from IResponseMessageService. Add and edit share the private set*
 * helpers, which copy a FacilityDataDTO into a FacilityObject. Edit and both undo handlers reuse
 * getFacilityListByDataDTO, so their responses carry the refreshed table. That table is cut to its
 * first two rows while the license is invalid or expired.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.settings.dto.RowDataDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.EnterpriseIdentityDTO;
import com.galrivio.ea.core.controller.dto.common.FacilitySystemGroupListDTO;
import com.galrivio.ea.core.controller.dto.common.IdentityDTO;
import com.galrivio.ea.core.controller.dto.common.IdentityGroupDTO;
import com.galrivio.ea.core.controller.dto.common.IdentityListDTO;
import com.galrivio.ea.core.controller.dto.common.IdentitySetDTO;
import com.galrivio.ea.core.controller.dto.common.ProductOfflineStatusDTO;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilityDataDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.controller.dto.table.EAPrivilegesDTO;
import com.galrivio.ea.core.controller.service.ConversionService;
import com.galrivio.ea.core.controller.service.FacilitySummaryDataConverterService;
import com.galrivio.ea.core.controller.service.IEAPrivilegesService;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityGroupRepository;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttSummaryDataService;
import com.galrivio.ea.core.service.IFacilityService;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.EditFacilityObject;
import com.galrivio.ea.core.service.objects.FacilityObject;
import com.galrivio.ea.core.service.objects.IdentityObjectWithUrl;
import com.galrivio.ea.core.utility.CommonUtility;
import com.galrivio.ea.core.utility.ValidationComponent;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import net.bytebuddy.utility.RandomString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Swagger annotations list the status codes clients may see. The class holds no per-request state,
 * and every handler works only through the injected services and repositories.
 */
@ApiResponses({ 
    @ApiResponse(code = 400, message = "Request is not in correct format"),
    @ApiResponse(code = 401, message = "Unauthorized"),
    @ApiResponse(code = 200, message = "Success"),
    @ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
    @ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
    @ApiResponse(code = 417, message = "Unexpected error"),
    @ApiResponse(code = 500, message = "Internal server error") })
@RestController
@Api(tags = "Facility Api")
@RequestMapping("/api/v1")
public class FacilityController {
    
    public final static Logger LOG = LoggerFactory.getLogger(FacilityController.class);

    // Does the validation, persistence and lookup work behind nearly every handler, including the
    // offline product cache used by delete.
    @Autowired
    private IFacilityService facilityService;
    
    // Resolves message keys such as ADD_PRODUCT_SUCCESS or SPECIAL_CHARACTER into text for the
    // request's locale.
    @Autowired
    private IResponseMessageService responseMessageService;
    
    @Autowired
    private ValidationComponent validationComponent;
    
    // Gives getFacilityListByDataDTO the license instance that decides whether the table is cut to
    // two rows.
    @Autowired
    private ILicenseService licenseService;
    
    // Reports whether the caller holds MODIFY_FACILITY and DELETE_FACILITY, so table rows can show
    // or hide their edit and delete actions.
    @Autowired
    private IEAPrivilegesService eaPrivilegesService;
    
    @Autowired
    private IFacilityGroupRepository facilityGroupRepository;

	@Autowired
	IFacilityMqttSummaryDataService facilityMqttSummaryDataService;
	
	@Autowired
	private IFacilityRepository facilityRepository;
    
    @ApiOperation(value = "Create new product")
    @PreAuthorize("hasAuthority('CREATE_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility", method = RequestMethod.POST)
    public ResponseEntity<ResponseDTO> addFacility(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @Valid @RequestBody FacilityDataDTO addFacilityDTO, Errors errors, 
            @RequestParam(name = "locale") String locale) throws InvalidRequestException, ApI18nL10NInvalidDataException, IOException {
        
        ResponseDTO response = new ResponseDTO();    
        // Turns any binding errors collected by @Valid into a failure before any field is read, so
        // the later getters work on a structurally valid body.
        validationComponent.validateRequest(errors, locale);
        // Name, facilityId and label are each screened. The create goes ahead only if all three
        // are free of the characters in the pattern that the error message shows.
        boolean[] hasSpecialChar =new boolean[3];
        hasSpecialChar[0] = CommonUtility.matchSpecialCharacter(addFacilityDTO.getFacilityName());
        hasSpecialChar[1] = CommonUtility.matchSpecialCharacter(addFacilityDTO.getFacilityId());
        hasSpecialChar[2] = CommonUtility.matchSpecialCharacter(addFacilityDTO.getFacilityLabel());
        if(hasSpecialChar[0]==false && hasSpecialChar[1]==false && hasSpecialChar[2]==false) {
            // Passes null where edit passes the record's id, so the facilityId is checked as a
            // brand-new entry. The value is trimmed first, so " P1 " and "P1" are treated as the
            // same id.
            validationComponent.validateFacilityId(null, addFacilityDTO.getFacilityId().trim(), locale);
            // Product type and URL uniqueness are checked before the FacilityObject is built, so a
            // rejected request never reaches facilityService.addFacility.
            facilityService.validateProductType(addFacilityDTO.getProductType());
            facilityService.validateURLUniqueness(addFacilityDTO, locale);
            FacilityObject facilityObject = new FacilityObject();
            // Name and facilityId are stored trimmed, matching the trimmed value that was just
            // validated.
            facilityObject.setFacilityName(addFacilityDTO.getFacilityName().trim());
            facilityObject.setFacilityId(addFacilityDTO.getFacilityId().trim());
            facilityObject.setPollingFrequency(addFacilityDTO.getPollingFrequency());
            setFacilityLabel(addFacilityDTO, facilityObject);
            IdentityDTO countryDto = addFacilityDTO.getCountry();
            // Country, state and city are copied only when the DTO has a non-empty id or value.
            // Otherwise the FacilityObject field stays unset.
            setCountry(facilityObject, countryDto);
            IdentityDTO stateDto = addFacilityDTO.getState();
            setState(facilityObject, stateDto);
            IdentityDTO cityDto = addFacilityDTO.getCity();
            setCity(facilityObject, cityDto);
            Set<IdentityDTO> groupDto = addFacilityDTO.getFacilityGroups();
            setFacilityGroups(facilityObject, groupDto);
            facilityObject.setIsActive(addFacilityDTO.getIsActive());
            facilityObject.setUrl(addFacilityDTO.getUrl());
            facilityObject.setProductType(addFacilityDTO.getProductType());
   
            // The service returns the new record's id, which goes back to the client in the
            // response body.
            Long id=facilityService.addFacility(facilityObject,locale);
            
            // The string code "201" in the body matches the HttpStatus.CREATED status returned
            // below.
            response.setCode("201");
            // The localized template is filled with the trimmed facility name, so the message
            // shows the name as it was stored.
            response.setMessage(MessageFormat.format(
                    responseMessageService.getResponseMessage("ADD_PRODUCT_SUCCESS", locale),
                    addFacilityDTO.getFacilityName().trim()));
            response.setId(id);
        }else {
            // The localized text is followed by the character pattern, so the client sees which
            // characters caused the rejection.
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("SPECIAL_CHARACTER",locale)+" ^[<>\"\'&/]+$");
        }
        return new ResponseEntity<ResponseDTO>(response, HttpStatus.CREATED);
    }

    @ApiOperation(value = "Get product list")
    @PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility/all", method = RequestMethod.GET)
    public ResponseEntity<DataDTO> getFacilities(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {

        // Builds the same sorted, privilege-aware table that edit and the undo handlers return.
        DataDTO facilityListdataDTO = getFacilityListByDataDTO(locale);
        return new ResponseEntity<DataDTO>(facilityListdataDTO, HttpStatus.OK);
    }
    
    @ApiOperation(value = "Edit product")
    @PreAuthorize("hasAuthority('MODIFY_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility", method = RequestMethod.PUT)
    public ResponseEntity<DataDTO> editFacility(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @Valid @RequestBody FacilityDataDTO editFacilityDTO, Errors errors, 
            @RequestParam(name = "locale") String locale) throws InvalidRequestException, ApI18nL10NInvalidDataException, IOException {

        // Rejects binding errors from @Valid before the facilityId and URL checks read the body.
        validationComponent.validateRequest(errors, locale);
        // The facilityId and URL checks run before the fields are screened. A request failing both is
        // reported for the facilityId or URL first.
        validationComponent.validateFacilityId(editFacilityDTO.getId(), editFacilityDTO.getFacilityId().trim(), locale);
        facilityService.validateURLUniqueness(editFacilityDTO, locale);

        // Name, facilityId and label are screened for special characters on edit, as on add.
        boolean hasSpecialChar = CommonUtility.matchSpecialCharacter(editFacilityDTO.getFacilityName())
                || CommonUtility.matchSpecialCharacter(editFacilityDTO.getFacilityId())
                || CommonUtility.matchSpecialCharacter(editFacilityDTO.getFacilityLabel());
        // If any one of the three fields matches, the whole edit is rejected before the name check
        // or any save.
        if (hasSpecialChar ) {
            throw new InvalidRequestException(
                    responseMessageService.getResponseMessage("SPECIAL_CHARACTER", locale) +" ^[<>\"\'&/]+$");
        }

        // The id comes in as a String and is parsed here. A non-numeric id throws
        // NumberFormatException before the name is checked.
        facilityService.validateFacility(Long.parseLong(editFacilityDTO.getId()), editFacilityDTO.getFacilityName().trim(),
                locale);
        facilityService.validateProductType(editFacilityDTO.getProductType());
        FacilityObject facilityObject = new FacilityObject();
        // The id is carried over so the service updates the existing record instead of creating
        // one.
        facilityObject.setId(editFacilityDTO.getId());
        facilityObject.setFacilityName(editFacilityDTO.getFacilityName().trim());
        facilityObject.setFacilityId(editFacilityDTO.getFacilityId().trim());
        // Same rule as setFacilityLabel: a null label leaves the field unset, and any other label
        // is trimmed.
        if(editFacilityDTO.getFacilityLabel()!=null) {
            facilityObject.setFacilityLabel(editFacilityDTO.getFacilityLabel().trim());
        }
        IdentityDTO countryDto = editFacilityDTO.getCountry();
        setCountry(facilityObject, countryDto);
        IdentityDTO stateDto = editFacilityDTO.getState();
        setState(facilityObject, stateDto);
        IdentityDTO cityDto = editFacilityDTO.getCity();
        setCity(facilityObject, cityDto);
        Set<IdentityDTO> groupDto = editFacilityDTO.getFacilityGroups();
        setFacilityGroups(facilityObject, groupDto);
        facilityObject.setIsActive(editFacilityDTO.getIsActive());
        
        facilityObject.setUrl(editFacilityDTO.getUrl());
        facilityObject.setPollingFrequency(editFacilityDTO.getPollingFrequency());
        facilityObject.setProductType(editFacilityDTO.getProductType());
        // Saves first and then reloads the list, so the returned table already shows the edited
        // row.
        facilityService.editFacilities(facilityObject, locale);
        DataDTO facilityListDataDTO = getFacilityListByDataDTO(locale);
        facilityListDataDTO.setMessage(MessageFormat.format(
                responseMessageService.getResponseMessage("EDIT_PRODUCT_SUCCESS", locale),
                facilityObject.getFacilityName().trim()));
        return new ResponseEntity<DataDTO>(facilityListDataDTO, HttpStatus.OK);
    }
    
    // Builds the table that several handlers return. It loads every facility, sorts them by
    // FacilityObject's natural order and converts each one into a row carrying the caller's edit
    // and delete privileges. If the license is invalid or expired, it keeps only the first rows.
    public DataDTO getFacilityListByDataDTO(@RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {

        DataDTO dataDTO = new DataDTO();
        // The table id is a random one-character string, made fresh on each call.
        dataDTO.setId(RandomString.make(1));
        List<FacilityObject> facilityObjects = facilityService.getFacilityList(locale);
        
        // Sorts in place using FacilityObject's compareTo, so the license cut below always keeps
        // the first two entries of that order.
        Collections.sort(facilityObjects);
        
        List<RowDataDTO> rows = new ArrayList<>();
        // Privileges are looked up once per table instead of once per row, and the same
        // EAPrivilegesDTO is shared by every row.
        EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(eaPrivilegesService.checkUsersPrivilege("MODIFY_FACILITY"),
                eaPrivilegesService.checkUsersPrivilege("DELETE_FACILITY"));
        for (FacilityObject facilityObject : facilityObjects) {
            RowDataDTO rowData = ConversionService.convertToFacilityRowData(facilityObject,eaPrivilegesDTO);
            rows.add(rowData);
        }
        // While the license is invalid or expired, only the first two sorted rows are returned.
        // For example, five facilities give rows 0 and 1, one facility gives that single row, and
        // an empty list stays empty.
        if (!licenseService.getLicenseInstance().isValid() || licenseService.getLicenseInstance().isExpired()) {
	        List<RowDataDTO> temp = new ArrayList<>();
			if (!rows.isEmpty()) {
	            if(rows.size()<2) {
	                temp.add(rows.get(0));
	            }else {
	                temp.add(rows.get(0));
	                temp.add(rows.get(1));
	            }
	            rows.clear();
	            rows = temp;
	        }            
        }
        // The row count is taken after the license cut, so it reflects the rows actually sent.
        dataDTO.setRowCount((long) CommonUtility.getRowCount(rows));
        dataDTO.setRows(rows);
        
        return dataDTO;
    }


    @ApiOperation(value = "Get Product data for a given product")
    @PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility/{id}", method = RequestMethod.GET)
    public ResponseEntity<EditFacilityObject> getFacility(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @NotEmpty @PathVariable(value = "id") String id,
            @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {

        // The service resolves the id and locale into the editable form of one facility, which is
        // returned as it is.
        EditFacilityObject editfacilityObject=facilityService.getFacility(id, locale);

        return new ResponseEntity<EditFacilityObject>(editfacilityObject, HttpStatus.OK);
    }
    
    @ApiOperation(value = "Get Connected Product List")
    @PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility/active", method = RequestMethod.GET)
    public ResponseEntity<IdentitySetDTO> getConnectedFacilities(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {

        IdentitySetDTO identitySetDTO = new IdentitySetDTO();        
        // Starts from the service's connected facilities, then keeps only those whose id also
        // appears in the license set.
        Set<IdentityObject> facilities = facilityService.getConnectedFacilities(locale);
        Set<IdentityDTO> facilitiesDTO = ConversionService.convertObjectToDTO(facilities);

        // Collects the ids from the static license set held by FacilitySummaryDataConverterService
        // into a set, so each membership check below is a hash lookup.
        Set<String> allowedIds = FacilitySummaryDataConverterService.getLicenseSet()
                                    .stream()
                                    .map(IdentityObject::getId)
                                    .collect(Collectors.toSet());

        // Drops connected facilities that the license does not allow. For example, connected {A,
        // B, C} with licensed ids {A, C} leaves {A, C}.
        facilitiesDTO.removeIf(facility -> !allowedIds.contains(facility.getId()));

        identitySetDTO.setIdentities(facilitiesDTO);
        identitySetDTO.setCode("200");
        identitySetDTO.setMessage(responseMessageService.getResponseMessage("PRODUCT_LIST_SUCCESS", locale));
        return new ResponseEntity<IdentitySetDTO>(identitySetDTO, HttpStatus.OK);
    }
    
    @ApiOperation(value = "Get Connected Product List and their Group")
    @PreAuthorize("hasLicenseFeature('ENTERPRISE_SEARCH')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/group/facility/active", method = RequestMethod.GET)
    public ResponseEntity<IdentityGroupDTO> getConnectedFacilitiesAndGroups(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {

        IdentityGroupDTO identityMapDTO = new IdentityGroupDTO();        
        // The service does the grouping, and the controller only wraps the list with a code and
        // message.
        List<IdentityListDTO> identities = facilityService.getConnectedFacilitiesAndGroups(locale);

        identityMapDTO.setIdentities(identities);
        identityMapDTO.setCode("200");
        identityMapDTO.setMessage(responseMessageService.getResponseMessage("PRODUCT_LIST_SUCCESS", locale));
        return new ResponseEntity<IdentityGroupDTO>(identityMapDTO, HttpStatus.OK);
    }
    
    @PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility/{id}/details", method = RequestMethod.GET)
    public ResponseEntity<EnterpriseIdentityDTO> getFacilityDetails(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @NotEmpty @PathVariable(value = "id") String facilityId,
            @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {

        // The detail DTO comes straight from the service, and only its code and message are set
        // here.
        EnterpriseIdentityDTO enterpriseIdentityDTO = facilityService.getFacilityDetails(facilityId, locale);
        enterpriseIdentityDTO.setCode("200");
        enterpriseIdentityDTO.setMessage(responseMessageService.getResponseMessage("PRODUCT_LIST_SUCCESS", locale));
        return new ResponseEntity<EnterpriseIdentityDTO>(enterpriseIdentityDTO, HttpStatus.OK);
    }

    @ApiOperation(value = "Delete Product")
    @PreAuthorize("hasAuthority('DELETE_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility/delete/{id}", method = RequestMethod.DELETE)
    public ResponseEntity<DataDTO> deleteFacility(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @NotEmpty @NotNull @PathVariable String id, 
            @RequestParam(name = "locale") String locale) 
                    throws ApI18nL10NInvalidDataException {
        // Loads the facility before deleting it, so its name and facilityId are still available
        // for the success message and the cache removal. This lookup always uses the "en_US"
        // locale, whatever the request's locale is.
        EditFacilityObject facility = facilityService.getFacility(id,"en_US");
        facilityService.deleteFacilities(id, locale);
        DataDTO dataDTO = new DataDTO();
        dataDTO.setId(RandomString.make(1));
        // Builds the reply table from getPresentFacilityList. This method does not sort the list
        // itself or apply the license cut that getFacilityListByDataDTO applies.
        List<FacilityObject> facilityObjects = facilityService.getPresentFacilityList(locale);

        List<RowDataDTO> rows = new ArrayList<>();
        EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(eaPrivilegesService.checkUsersPrivilege("MODIFY_FACILITY"),
                eaPrivilegesService.checkUsersPrivilege("DELETE_FACILITY"));
        for (FacilityObject facilityObject : facilityObjects) {
            RowDataDTO rowData = ConversionService.convertToFacilityRowData(facilityObject,eaPrivilegesDTO);
            rows.add(rowData);
        }
        dataDTO.setRows(rows);
        // The delete message is set only when the earlier lookup returned a facility, and it uses
        // that facility's trimmed name.
        if(facility!=null) {
            dataDTO.setDelMsg(MessageFormat.format(
                    responseMessageService.getResponseMessage("DELETE_PRODUCT_SUCCESS", locale),
                    facility.getFacilityName().trim()));
        }
        // An empty remaining list adds a NO_DATA_FOUND message alongside the rows.
        if (facilityObjects.isEmpty()) {
            dataDTO.setMessage(responseMessageService.getResponseMessage("NO_DATA_FOUND", locale));
        }
        
		// Removes the deleted facility's entry, keyed by its facilityId, from the service's
		// offline-status map. Nothing is removed when the facility was not found or when the map
		// is null, empty or has no such key.
		Map<String, ProductOfflineStatusDTO> productCache = facilityService.getOfflineProductCache();
		if (facility != null && productCache != null && !productCache.isEmpty() && productCache.get(facility.getFacilityId()) != null) {
			facilityService.getOfflineProductCache().remove(facility.getFacilityId());
		}
        return new ResponseEntity<DataDTO>(dataDTO, HttpStatus.OK);
    }
    
    // Copies the label only when it is present, trimmed. A null label leaves the FacilityObject's
    // label unset.
    private void setFacilityLabel(FacilityDataDTO addFacilityDTO, FacilityObject facilityObject) {
        if(addFacilityDTO.getFacilityLabel()!=null) {
            facilityObject.setFacilityLabel(addFacilityDTO.getFacilityLabel().trim());
        }
    }

    
    // Sets country when either its id or its value is non-empty. For example, id "" with value
    // "India" still sets it, while both null or empty leaves country unset.
    private void setCountry(FacilityObject facilityObject, IdentityDTO countryDto) {
        if (CommonUtility.isNotNullOrEmpty(countryDto.getId()) || CommonUtility.isNotNullOrEmpty(countryDto.getValue())) {
            IdentityObject country = new IdentityObject(countryDto.getId(), countryDto.getValue());
            facilityObject.setCountry(country);
        }
    }

    
    // Same rule as setCountry: state is set when its id or value is non-empty.
    private void setState(FacilityObject facilityObject, IdentityDTO stateDto) {
        if (CommonUtility.isNotNullOrEmpty(stateDto.getId()) || CommonUtility.isNotNullOrEmpty(stateDto.getValue())) {
            IdentityObject state = new IdentityObject(stateDto.getId(), stateDto.getValue());
            facilityObject.setState(state);
        }
    }

    
    // Same rule as setCountry: city is set when its id or value is non-empty.
    private void setCity(FacilityObject facilityObject, IdentityDTO cityDto) {
        if (CommonUtility.isNotNullOrEmpty(cityDto.getId()) || CommonUtility.isNotNullOrEmpty(cityDto.getValue())) {
            IdentityObject city = new IdentityObject(cityDto.getId(), cityDto.getValue());
            facilityObject.setCity(city);
        }
    }

    
    // A null or empty set leaves facilityGroups unset. Otherwise each entry with a non-empty id or
    // value is kept and the others are dropped. Duplicates collapse according to IdentityObject
    // equality. If every entry is dropped, an empty set is still stored.
    private void setFacilityGroups(FacilityObject facilityObject,
            Set<IdentityDTO> groupDto) {
        if (groupDto != null && !groupDto.isEmpty()) {
            Set<IdentityObject> groups = new HashSet<>();
            for (IdentityDTO identityDTO : groupDto) {
                if (CommonUtility.isNotNullOrEmpty(identityDTO.getId()) || CommonUtility.isNotNullOrEmpty(identityDTO.getValue())) {
                    groups.add(new IdentityObject(identityDTO.getId(), identityDTO.getValue()));
                }
            }
            facilityObject.setFacilityGroups(groups);
        }

    }

    @ApiOperation(value = "Undo Edited facility by facility_id")
    @PreAuthorize("hasAuthority('MODIFY_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility/{id}/edit/undo", method = RequestMethod.PUT)
    public ResponseEntity<DataDTO> undoEditedFacility(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @ApiParam(value = "The auto-generated id of facility that needs to be undone", required = true)
            @NotEmpty @PathVariable("id") long id,
            @RequestParam(name = "locale", required = false) String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // The service returns the restored entity, or null when nothing was undone. The table is
        // rebuilt in both cases.
        FacilityEntity responseUndo = facilityService.undoEditedFacility(id, locale);
        DataDTO facilityListDataDTO = getFacilityListByDataDTO(locale);

        // A null result still returns the refreshed table, but with UNDO_FAIL_MSG and status 404.
        if (responseUndo != null) {
            facilityListDataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_SUCCESSFUL_MSG", locale));
            return new ResponseEntity<DataDTO>(facilityListDataDTO, HttpStatus.OK);
        } else {
            facilityListDataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_FAIL_MSG", locale));
            return new ResponseEntity<DataDTO>(facilityListDataDTO, HttpStatus.NOT_FOUND);
        }
    }
    
    @ApiOperation(value = "Delete Product")
    @PreAuthorize("hasAuthority('DELETE_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility/{id}/delete/undo", method = RequestMethod.PUT)
    public ResponseEntity<DataDTO> undoDeletedFacility(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @ApiParam(value = "The auto-generated id of facility that needs to be undone", required = true)
            @NotEmpty @PathVariable("id") long id,
            @RequestParam(name = "locale", required = false) String locale)
            throws ApI18nL10NInvalidDataException, InvalidRequestException, IOException {
    	// The service returns an id, or null when the deletion could not be undone. The table is
    	// rebuilt either way.
    	Long responseUndo = facilityService.undoDeletedFacility(id, locale);
        DataDTO facilityListDataDTO = getFacilityListByDataDTO(locale);
        // A null result gives 404 with the failure message and the current table, and a non-null
        // result gives 200 with the success message.
        if (responseUndo != null) {
        	facilityListDataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_SUCCESSFUL_MSG", locale));
            return new ResponseEntity<DataDTO>(facilityListDataDTO, HttpStatus.OK);
        } else {
        	facilityListDataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_FAIL_MSG", locale));
            return new ResponseEntity<DataDTO>(facilityListDataDTO, HttpStatus.NOT_FOUND);
        }
    }
    
    @ApiOperation(value = "Get All Active Product List")
    @PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
    @RequestMapping(value = "/facility/list", method = RequestMethod.GET)
    public ResponseEntity<IdentitySetDTO> getFacilityList(
            @RequestHeader(value = "Authorization", required = true) String authorization,
            @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {

        IdentitySetDTO identitySetDTO = new IdentitySetDTO();        
        // Lists the facilities the service reports as active. Unlike /facility/active, this result
        // is not filtered against the license set.
        Set<IdentityObject> facilities = facilityService.getActiveFacilities(locale);
        Set<IdentityDTO> facilitiesDTO = ConversionService.convertObjectToDTO(facilities);
        
        identitySetDTO.setIdentities(facilitiesDTO);
        identitySetDTO.setCode("200");
        identitySetDTO.setMessage(responseMessageService.getResponseMessage("PRODUCT_LIST_SUCCESS", locale));
        return new ResponseEntity<IdentitySetDTO>(identitySetDTO, HttpStatus.OK);
    }
    
	
	@ApiOperation(value = "Get All Configured Product List") 
	@PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping("/product/list") 
	public ResponseEntity<Set<IdentityObjectWithUrl>> getProductList(
			@RequestHeader(value = "Authorization", required = true) String authorization,
			@RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {
		
		// Returns the service's set as the body directly, with no wrapping code or message.
		Set<IdentityObjectWithUrl> allConfiguredProducts = facilityService.getAllConfiguredProducts(locale);
		return new ResponseEntity<Set<IdentityObjectWithUrl>>(allConfiguredProducts, HttpStatus.OK);
	}

	@ApiOperation(value = "Get Product Type")
	@PreAuthorize("hasAuthority('CREATE_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping("/productType")
	 public ResponseEntity<List<String>> getProductType(
			 @RequestHeader(value = "Authorization", required = true)String authorization)
	        throws IOException {
		  // Needs no locale. The service supplies the product types offered when creating a
		  // facility.
		  List<String> productTypeList = facilityService.retrieveProductType();
		  return new ResponseEntity<List<String>>(productTypeList, HttpStatus.OK);
	 }
	
	@PreAuthorize("hasAuthority('CREATE_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping("/offlineStatus")
	public ResponseEntity<Collection<ProductOfflineStatusDTO>> getAllOfflineProducts(
			@RequestHeader(value = "Authorization", required = true) String authorization,
			@RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {
		// The service builds the offline-status collection for the locale, and it is returned as
		// the body unchanged.
		Collection<ProductOfflineStatusDTO> offlineProducts = facilityService.getOfflineProductStatus(locale);
		return new ResponseEntity<Collection<ProductOfflineStatusDTO>>(offlineProducts, HttpStatus.OK);
	}
	
	@PostMapping("/facilities/commonConditions")
	public ResponseEntity<Set<String>> getCommonConditions(
			@RequestHeader(value = "Authorization", required = true) String authorization,
			@RequestBody FacilitySystemGroupListDTO facilities, @RequestParam(name = "locale") String locale)
			throws ApI18nL10NInvalidDataException {
		// Stays null when the request carries no facility and system-group list, so an empty or
		// missing list returns status 200 with a null body.
		Set<String> conditions = null;
		if (facilities.getFacilityIdSysGrpList() != null && !facilities.getFacilityIdSysGrpList().isEmpty()) {
			// Only a non-empty list is sent to the service, which works out the conditions the
			// listed facilities share.
			conditions = facilityService.getFacilityCommonConditions(facilities.getFacilityIdSysGrpList(), locale);
		}
		return new ResponseEntity<Set<String>>(conditions, HttpStatus.OK);
	}
}
