/*
 * Serves the region REST endpoints: create, edit and delete a region, undo each of those three
 * actions, list regions, and load one region for its edit form. Every handler passes the caller's
 * locale to IResponseMessageService, which supplies the text of each response message. Add and
 * edit follow the same order. They check the binding errors first, then reject a blank or
 * special-character name, then ask IRegionService to check the name, and only then convert the
 * country DTOs and save. Delete and the undo-edit and undo-delete handlers reload the full region
 * list into a DataDTO, so the client can redraw its table from a single response. That table
 * carries per-row modify and delete flags taken from IEAPrivilegesService.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginInvalidAttributeValueException;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.geolocation.service.IGeolocationService;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.Application;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;
import com.galrivio.ea.core.controller.dto.facility.RegionDataDTO;
import com.galrivio.ea.core.controller.dto.facility.RegionEditDataDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.controller.dto.table.EAPrivilegesDTO;
import com.galrivio.ea.core.controller.service.ConversionService;
import com.galrivio.ea.core.controller.service.IEAPrivilegesService;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;
import com.galrivio.ea.core.service.IRegionService;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.EditListDataObject;
import com.galrivio.ea.core.service.objects.RegionObject;
import com.galrivio.ea.core.utility.CommonUtility;
import com.galrivio.ea.core.utility.ValidationComponent;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.InvalidAttributeValueException;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import net.bytebuddy.utility.RandomString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.Errors;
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

@ApiResponses(value = { 
	    @ApiResponse(code = 400, message = "Request is not in correct format"),
	    @ApiResponse(code = 401, message = "Unauthorized"),
	    @ApiResponse(code = 200, message = "Success"),
	    @ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
	    @ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
	    @ApiResponse(code = 417, message = "Unexpected error"),
	    @ApiResponse(code = 500, message = "Internal server error")
	}
)
@RestController
@RequestMapping("/api/v1/region")
@Api(tags = "Region Api")
public class RegionController {
	// The logger is created for the Application class rather than for this controller, so its
	// output appears under that logger's name.
	public static final Logger LOG = LoggerFactory.getLogger(Application.class);
	
	// Turns message keys such as "ADD_REGION_SUCCESS" into localized text; every handler here
	// builds its user-facing messages through it.
	@Autowired
	private IResponseMessageService responseMessageService;
	
	// Turns the Errors produced by @Valid binding into a request failure for the given locale.
	@Autowired
	private ValidationComponent validationComponent;
	
	@Autowired
	private IRegionService regionService;
	
	// Supplies the full localized country set that getEditRegionData and getAllRegionList read.
	@Autowired
	private IGeolocationService geolocationService;
	
	// Answers, per privilege name, whether the current user holds it; used to set the modify and
	// delete flags on each table row.
	@Autowired
	private IEAPrivilegesService eaPrivilegesService;
	
	// Creates a region and answers 201 with the new id, with a success message that includes the
	// trimmed name.
	@ApiOperation("Add Region")
    @PreAuthorize("hasAuthority('CREATE_REGION')  OR hasAuthority('FULL_ACCESS')")
	@PostMapping("")
	public ResponseEntity<ResponseDTO> addRegion(@RequestHeader(value = HttpHeaders.AUTHORIZATION)String authorization,
			@Valid @RequestBody RegionDataDTO regionDTO, Errors errors,@RequestParam(name = "locale") String locale) throws InvalidRequestException, ApI18nL10NInvalidDataException {
		ResponseDTO response = new ResponseDTO();
		
		// Binding errors are handled before any name check, because the later lines call methods
		// on the name.
		validationComponent.validateRequest(errors, locale);
 		// The check only fires for a non-null name: "   " trims to length 0 and is rejected with
 		// EMPTY_REGION_NAME, while " North " passes and is stored as "North".
 		if(regionDTO.getName() != null && regionDTO.getName().trim().length() == 0) {
			throw new InvalidRequestException(responseMessageService.getResponseMessage("EMPTY_REGION_NAME", locale));
		}
		boolean hasSpecialChar = CommonUtility.matchSpecialCharacter(regionDTO.getName());
		if(hasSpecialChar) {
			// The pattern text is appended after the localized message so the client can see which
			// characters are refused.
			throw new InvalidRequestException(responseMessageService.getResponseMessage("SPECIAL_CHARACTER", locale) +" ^[<>\"'&/]+$");
		}
		
		// Its return value is ignored, so any effect on the request comes from the call itself. It
		// runs before conversion and saving, so nothing is written if the call does not return
		// normally.
		regionService.isRegionNameExist(regionDTO.getName().trim(), locale);
		// Converts the country DTOs into the identity objects that RegionObject holds.
		Set<IdentityObject> objects = ConversionService.convertDTOToObject(regionDTO.getCountries());
		RegionObject regionObject = new RegionObject(regionDTO.getName().trim(), objects);
		Long id = regionService.addRegion(regionObject, locale);
		response.setCode(String.valueOf(HttpStatus.CREATED.value()));
		response.setMessage(MessageFormat.format(responseMessageService.getResponseMessage("ADD_REGION_SUCCESS", locale), regionObject.getValue().trim()));
		response.setId(id);
		return new ResponseEntity<ResponseDTO>(response, HttpStatus.CREATED);
	}
	
	// Reverts the creation of region id. The response is 200 when the service returns an entity
	// and 404 when it returns null; in both cases the id is echoed back.
	@ApiOperation("Undo created Region")
    @PreAuthorize("hasAuthority('CREATE_REGION')  OR hasAuthority('FULL_ACCESS')")
	@PutMapping("/{id}/create/undo")
	public ResponseEntity<ResponseDTO> undoCreatedRegion(@RequestHeader(value=HttpHeaders.AUTHORIZATION, required = true) String authorization,
			@ApiParam(value = "The auto-generated id of region that needs to be undone", required = true) @NotEmpty @PathVariable(value = "id") long id,
			@RequestParam(name = "locale", required = false) String locale)throws InvalidAttributeValueException,ApLoginInvalidAttributeValueException,ApI18nL10NInvalidDataException {
		ResponseDTO response = new ResponseDTO();
		RegionEntity responseUndo =null;

		responseUndo = regionService.undoCreatedRegion(id, locale);

		if (responseUndo != null) {
			response.setCode(String.valueOf(HttpStatus.OK.value()));
			response.setMessage(responseMessageService.getResponseMessage("UNDO_SUCCESSFUL_MSG", locale));
			response.setId(id);
			return new ResponseEntity<ResponseDTO>(response, HttpStatus.OK);
		}else {
			response.setCode(String.valueOf(HttpStatus.NOT_FOUND.value()));
			response.setMessage(responseMessageService.getResponseMessage("UNDO_FAIL_MSG", locale));
		}
		// This line is reached only on the null path, because the success branch has already
		// returned.
		response.setId(id);
		return new ResponseEntity<ResponseDTO>(response, HttpStatus.NOT_FOUND);


	}
	
	// Lists every region for the locale as table rows. The body's id is a fresh random
	// 10-character string on each call.
	@ApiOperation("Get Region List")
    @PreAuthorize("hasAuthority('LIST_REGION')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping("/all")
	public ResponseEntity<DataDTO> getRegionList(@RequestHeader(value = HttpHeaders.AUTHORIZATION)String authorization,
			@RequestParam(name = "locale")String locale) throws ApI18nL10NInvalidDataException{
		DataDTO dataDTO = new DataDTO();
		dataDTO.setId(RandomString.make(10));
		List<RegionObject> regionObjects= regionService.getRegions(locale);
		// The two flags come from the current user's MODIFY_REGION and DELETE_REGION privileges;
		// getRegionRowData applies them to every row.
		EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(eaPrivilegesService.checkUsersPrivilege("MODIFY_REGION"),eaPrivilegesService.checkUsersPrivilege("DELETE_REGION"));
		dataDTO.setRows(ConversionService.getRegionRowData(regionObjects,eaPrivilegesDTO));
		// When the list is empty the rows are still set, and the NO_DATA_FOUND message is added
		// alongside them.
		if (regionObjects.isEmpty())
			dataDTO.setMessage(responseMessageService.getResponseMessage("NO_DATA_FOUND", locale));
		return new ResponseEntity<>(dataDTO, HttpStatus.OK);
	}
	
	// Updates a region's name and countries and answers 200. It applies the same blank and
	// special-character checks as addRegion.
	@ApiOperation("Edit Region")
    @PreAuthorize("hasAuthority('MODIFY_REGION')  OR hasAuthority('FULL_ACCESS')")
	@PutMapping("")
	public ResponseEntity<ResponseDTO> editRegion(@RequestHeader(value = HttpHeaders.AUTHORIZATION)String authorization,
			@RequestParam(name = "locale") String locale, @Valid @RequestBody RegionDataDTO regionDTO,Errors errors) throws InvalidRequestException, ApI18nL10NInvalidDataException {

		
		validationComponent.validateRequest(errors, locale);
 		if(regionDTO.getName() != null && regionDTO.getName().trim().length() == 0) {
			throw new InvalidRequestException(responseMessageService.getResponseMessage("EMPTY_REGION_NAME", locale));
		}
		boolean hasSpecialChar = CommonUtility.matchSpecialCharacter(regionDTO.getName());
		if(hasSpecialChar) {
			throw new InvalidRequestException(responseMessageService.getResponseMessage("SPECIAL_CHARACTER", locale) +" ^[<>\"'&/]+$");
		}
		// The id arrives as a string in the body. A non-numeric id makes Long.parseLong throw
		// NumberFormatException before validateRegion is called. The trimmed name is validated
		// against that id.
		regionService.validateRegion(Long.parseLong(regionDTO.getId()), regionDTO.getName().trim(), locale);
		Set<IdentityObject> objects = ConversionService.convertDTOToObject(regionDTO.getCountries());
		RegionObject regionObject = new RegionObject(regionDTO.getId(),regionDTO.getName().trim(), objects);
		regionService.editRegion(regionObject, locale);
		ResponseDTO reponse = new ResponseDTO();
		reponse.setCode(String.valueOf(HttpStatus.OK.value()));
		reponse.setMessage(MessageFormat.format(responseMessageService.getResponseMessage("EDIT_REGION_SUCCESS",locale), regionObject.getValue().trim()));
		// The id is parsed again from regionObject so the response carries it as a Long.
		reponse.setId(Long.parseLong(regionObject.getId()));
		return new ResponseEntity<>(reponse, HttpStatus.OK);
	}

    // Reverts the last edit of region id. It returns the refreshed region table whatever the
    // outcome, so a 404 body still holds the current rows.
    @ApiOperation( "Undo Edited region by region_id")
    @PreAuthorize("hasAuthority('MODIFY_REGION')  OR hasAuthority('FULL_ACCESS')")
	@PutMapping(value = "/{id}/edit/undo", produces = "application/json")
	public ResponseEntity<DataDTO> undoEditedRegion(@RequestHeader(value=HttpHeaders.AUTHORIZATION, required = true) String authorization, 
					@ApiParam(value = "The auto-generated id of region that needs to be undone", required = true)@NotEmpty@PathVariable(value = "id") long id,
					@RequestParam(name="locale", required =false) String locale) throws InvalidAttributeValueException,ApLoginInvalidAttributeValueException,ApI18nL10NInvalidDataException
	{
		// The undo runs before the list is read, so on success the rows already show the restored
		// values.
		RegionEntity responseUndo = regionService.undoEditedRegion(id,locale);
		DataDTO dataDTO = new DataDTO();
		dataDTO.setId(RandomString.make(10));
		List<RegionObject> regionObjects= regionService.getRegions(locale);
		EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(eaPrivilegesService.checkUsersPrivilege("MODIFY_REGION"),eaPrivilegesService.checkUsersPrivilege("DELETE_REGION"));
		dataDTO.setRows(ConversionService.getRegionRowData(regionObjects,eaPrivilegesDTO));

		if (null != responseUndo)
		{
			dataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_SUCCESSFUL_MSG", locale));
			return new ResponseEntity<>(dataDTO, HttpStatus.OK);
		}
		else
		{
			dataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_FAIL_MSG", locale));
			return new ResponseEntity<DataDTO> (dataDTO, HttpStatus.NOT_FOUND);
		}


	}

	// Deletes a region by its string id and returns the remaining regions as a table, with a
	// localized delete message.
	@ApiOperation("Delete Region")
	@PreAuthorize("hasAuthority('DELETE_REGION')  OR hasAuthority('FULL_ACCESS')")
	@DeleteMapping("/{regionId}")
	public ResponseEntity<DataDTO> deleteRegion(@RequestHeader(value = HttpHeaders.AUTHORIZATION)String authorization,
			@NotEmpty @NotNull @PathVariable(value = "regionId") String regionId,@RequestParam(name = "locale")String locale) throws ApI18nL10NInvalidDataException{

		DataDTO dataDTO = null;
		// Fetched before deletion so the region name is available for the success message
		RegionObject regionObject = regionService.getRegionEditData(regionId, "en_US");
		// The locale is passed only to the service call. A non-numeric regionId makes
		// Long.parseLong throw NumberFormatException at this point, before anything is deleted.
		regionService.deleteRegion(Long.parseLong(regionId),locale);
		dataDTO = new DataDTO();
		dataDTO.setId(RandomString.make(10));
		List<RegionObject> regionObjects= regionService.getRegions(locale);
		// The delete message is set only when the earlier lookup returned a region; otherwise
		// delMsg stays unset.
		if(regionObject !=null)
			dataDTO.setDelMsg(MessageFormat.format(responseMessageService.getResponseMessage("DELETE_REGION_SUCCESS",locale), regionObject.getValue().trim()));
		
		EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(eaPrivilegesService.checkUsersPrivilege("MODIFY_REGION"),eaPrivilegesService.checkUsersPrivilege("DELETE_REGION"));
		dataDTO.setRows(ConversionService.getRegionRowData(regionObjects,eaPrivilegesDTO));	
		// A null or empty list gives rowCount 0 plus NO_DATA_FOUND. Otherwise rowCount is the list
		// size, so 5 remaining regions give 5.
		if(regionObjects == null || regionObjects.isEmpty()) {
			dataDTO.setRowCount(0L);
			dataDTO.setMessage(responseMessageService.getResponseMessage("NO_DATA_FOUND", locale));
		} else {
			dataDTO.setRowCount((long)regionObjects.size());
		}
		return new ResponseEntity<>(dataDTO, HttpStatus.OK);
		
	}

	// Restores deleted region id. The status is always 200: success and failure differ only in
	// delMsg, which holds UNDO_SUCCESSFUL_MSG or UNDO_FAIL_MSG.
	@ApiOperation( "Undo deleted region by region_id")
	@PutMapping(value = "/{id}/delete/undo", produces = "application/json")
	@PreAuthorize("hasAuthority('DELETE_REGION')  OR hasAuthority('FULL_ACCESS')")
	public ResponseEntity<DataDTO> undoDeleteRegion(@RequestHeader(value=HttpHeaders.AUTHORIZATION, required = true) String authorization, 
			@ApiParam(value = "The auto-generated id of region that needs to be undone", required = true)@NotEmpty@PathVariable(value = "id") long id,
			@RequestParam(name="locale", required = false) String locale) throws InvalidAttributeValueException,ApLoginInvalidAttributeValueException,ApI18nL10NInvalidDataException{
		RegionEntity responseUndo = regionService.undoDeletedRegion(id, locale);
		DataDTO dataDTO = new DataDTO();
		dataDTO.setId(RandomString.make(10));
		// The list is read after the undo so that a restored region appears among the rows.
		List<RegionObject> regionObjects= regionService.getRegions(locale);
		if (null != responseUndo)
		{
			dataDTO.setDelMsg(responseMessageService.getResponseMessage("UNDO_SUCCESSFUL_MSG", locale));
		}
		else
		{
			dataDTO.setDelMsg(responseMessageService.getResponseMessage("UNDO_FAIL_MSG", locale));
		}
		
		EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(eaPrivilegesService.checkUsersPrivilege("MODIFY_REGION"),eaPrivilegesService.checkUsersPrivilege("DELETE_REGION"));
		dataDTO.setRows(ConversionService.getRegionRowData(regionObjects,eaPrivilegesDTO));
		
		if(regionObjects == null || regionObjects.isEmpty()) {
			dataDTO.setRowCount(0L);
			dataDTO.setMessage(responseMessageService.getResponseMessage("NO_DATA_FOUND", locale));
		} else {
			dataDTO.setRowCount((long)regionObjects.size());
		}
		return new ResponseEntity<>(dataDTO, HttpStatus.OK);

	}

	
	// Builds the edit form for one region: its id, its name, and every country for the locale,
	// each marked with whether the region contains it.
	@ApiOperation("Get Region")
    @PreAuthorize("hasAuthority('MODIFY_REGION')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping("/{regionId}")
	public ResponseEntity<RegionEditDataDTO> getEditRegionData(@RequestHeader(value = HttpHeaders.AUTHORIZATION)String authorization,
			@NotEmpty@NotNull@PathVariable(value = "regionId") String regionId, @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {
		RegionEditDataDTO regionEditDTO = new RegionEditDataDTO();
		// The response is built from this object's getters directly, with no null check.
		RegionObject regionObject = regionService.getRegionEditData(regionId, locale);
		regionEditDTO.setId(regionObject.getId());
		regionEditDTO.setRegionName(regionObject.getValue());
		
		List<EditListDataObject> editObject = new ArrayList<>();
		Set<IdentityObject> countriesIdentity = geolocationService.getCountries(locale);
		List<String> locationIdList = new ArrayList<>();
		// Only the ids are collected. Each country is then matched by id, not by object equality.
		for(IdentityObject idObject : regionObject.getCountries()) {
			locationIdList.add(idObject.getId());
		}
		// Each country costs a linear contains scan over locationIdList. For example, if the
		// region holds ids 3 and 7 and the locale lists countries 1 to 10, only entries 3 and 7
		// get isSelected true.
		for(IdentityObject object : countriesIdentity) {
			EditListDataObject editDto = new EditListDataObject();
			editDto.setId(object.getId());
			editDto.setValue(object.getValue());
			editDto.setIsSelected(locationIdList.contains(object.getId()));
			editObject.add(editDto);
		}
		regionEditDTO.setLocationList(editObject);
		return new ResponseEntity<>(regionEditDTO, HttpStatus.OK);
	}

    // Returns the regions as a plain list. A synthetic first entry with id "allregions" carries
    // the localized ALL_REGIONS label and every country for the locale.
    @ApiOperation("Get Region List")
    @PreAuthorize("hasAuthority('LIST_REGION')  OR hasAuthority('FULL_ACCESS')")
    @GetMapping("/list")
    public List<RegionObject> getAllRegionList(@RequestHeader(value = HttpHeaders.AUTHORIZATION) String authorization,@RequestParam("locale") String locale) throws ApI18nL10NInvalidDataException {
        List<RegionObject> regions = new ArrayList<>();
        RegionObject region  = new RegionObject();
        region.setId("allregions");
        region.setValue(responseMessageService.getResponseMessage("ALL_REGIONS",locale));
        Set<IdentityObject> countries = geolocationService.getCountries(locale);
        region.setCountries(countries);
        regions.add(region);
        
        // The stored regions follow the synthetic entry, so a client can rely on index 0 being the
        // all-regions choice.
        regions.addAll(regionService.getRegions(locale));
        return regions;
    }
}
