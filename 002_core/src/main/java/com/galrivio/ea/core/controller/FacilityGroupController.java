/*
 * Exposes REST endpoints under /api/v1/facilityGroup to create, list, edit, delete and undo
 * changes to facility groups, each guarded by a specific authority or FULL_ACCESS. Request bodies
 * pass through validation errors, a special-character check and a name check in the group service
 * before any write, and names are trimmed before they are stored or echoed. Each endpoint that
 * returns the table view (list, edit, delete, undo edit, undo delete) re-reads every group after
 * its write and rebuilds the rows. Row building takes the caller's modify and delete privileges,
 * so the actions offered per row match the current user. User-facing text always comes from the
 * response message service in the request locale.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.cache.Operation;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginInvalidAttributeValueException;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.IdentityDTO;
import com.galrivio.ea.core.controller.dto.common.IdentitySetDTO;
import com.galrivio.ea.core.controller.dto.common.ResponseDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilityGroupDataDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilityGroupEditDataDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.controller.dto.table.EAPrivilegesDTO;
import com.galrivio.ea.core.controller.service.ConversionService;
import com.galrivio.ea.core.controller.service.IEAPrivilegesService;
import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;
import com.galrivio.ea.core.service.IFacilityGroupService;
import com.galrivio.ea.core.service.IFacilityService;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.service.objects.EditListDataObject;
import com.galrivio.ea.core.service.objects.EditListDataObjectWithUrl;
import com.galrivio.ea.core.service.objects.FacilityGroupObject;
import com.galrivio.ea.core.service.objects.IdentityObjectWithUrl;
import com.galrivio.ea.core.utility.CommonUtility;
import com.galrivio.ea.core.utility.ValidationComponent;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.management.InvalidAttributeValueException;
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

/***********************************************************************
 * Class provides the rest endpoints exposed by application to manage
 * FacilityGroup related functionality.
 *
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
@RequestMapping("/api/v1/facilityGroup")
@Api(tags = { "Facility Group Api" })
public class FacilityGroupController {

    public static final Logger LOG = LoggerFactory
            .getLogger(FacilityGroupController.class);

    // Service that performs every group read, write, validation and undo; all endpoints here
    // delegate to it.
    @Autowired
    private IFacilityGroupService facilityGroupService;

    // Resolves message keys such as NO_DATA_FOUND to text in the request locale; several of these
    // texts are MessageFormat patterns filled with the group name.
    @Autowired
    private IResponseMessageService responseMessageService;

    // Receives the binding Errors of each @Valid request body together with the locale, before any
    // field-level check in this class runs.
    @Autowired
    private ValidationComponent validationComponent;

    // Supplies the active facilities that the edit view offers as choices.
    @Autowired
    private IFacilityService facilityService;

    // Answers whether the current user holds a named authority; the two answers for modify and
    // delete are passed into every table row build.
    @Autowired
    private IEAPrivilegesService eaPrivilegesService;

    /**
     * Method is used to create facility group.
     *
     * @param authorization
     * @param facilityGroup
     * @return Result object
     * @throws ApI18nL10NInvalidDataException
     */
    @ApiOperation(value = "Add Product Group")
    @PreAuthorize("hasAuthority('CREATE_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @PostMapping(value = "")
    public ResponseEntity<ResponseDTO> addFacilityGroup(
            @RequestHeader("Authorization") final String authorization,
            @Valid @RequestBody FacilityGroupDataDTO facilityGroup, Errors errors,
            @RequestParam(name = "locale") final String locale) throws InvalidRequestException, ApI18nL10NInvalidDataException {
        // The response carries a 201 code, a localized success text containing the trimmed name,
        // and the id the service assigned.
        ResponseDTO response = new ResponseDTO();
        // Bean-validation errors are handled first, so the manual checks below only see bodies
        // that passed the annotations on the DTO.
        validationComponent.validateRequest(errors, locale);
        // A name made only of whitespace, such as "   ", trims to length 0 and is rejected with
        // EMPTY_PRODUCT_GROUP_NAME.
        if (facilityGroup.getFacilityGroupName() != null) {
            if(facilityGroup.getFacilityGroupName().trim().length() == 0) {
                throw new InvalidRequestException(responseMessageService.getResponseMessage("EMPTY_PRODUCT_GROUP_NAME", locale));
            }
        }
        boolean hasSpecialChar =
                CommonUtility.matchSpecialCharacter(facilityGroup.getFacilityGroupName());
        // The rejection text is the localized SPECIAL_CHARACTER message followed by a pattern
        // literal listing the characters it refers to.
        if (hasSpecialChar) throw new InvalidRequestException(
                responseMessageService.getResponseMessage("SPECIAL_CHARACTER", locale) + " ^[<>\"'&/]+$");
        // Run on the trimmed name before anything is written; its return value is not used.
        facilityGroupService.isExistGroupName(
                facilityGroup.getFacilityGroupName().trim(),
                locale);
        // Facility references from the request body are converted into identity objects so the
        // service can link them to the new group.
        Set<IdentityObject> objects = ConversionService
                .convertDTOToObject(facilityGroup.getFacilities());
        FacilityGroupObject groupObject = new FacilityGroupObject(facilityGroup.getFacilityGroupName().trim(), objects);
        // The returned id is placed in the response so the client can later address this group,
        // for example on the create-undo endpoint.
        Long id = facilityGroupService.addFacilityGroup(groupObject, locale, false);
        response.setCode(String.valueOf(HttpStatus.CREATED.value()));
        // The success text is a MessageFormat pattern; the trimmed name fills its first
        // placeholder, so "  Plant A " yields a message naming "Plant A".
        response.setMessage(MessageFormat
                .format(responseMessageService.getResponseMessage("ADD_PRODUCT_GROUP_SUCCESS", locale),
                        groupObject.getFacilityGroupName().trim()));
        response.setId(id);
        return new ResponseEntity<>(response, HttpStatus.CREATED);
    }

    /**
     * Method is used to get facility group list(DataDTO). This method return
     * the facility group list.
     *
     * @param authorization
     * @return DataDTO object
     * @throws ApI18nL10NInvalidDataException
     */
    @ApiOperation(value = "Get product group list to create table")
    @PreAuthorize("hasAuthority('LIST_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @GetMapping(value = "/all")
    public ResponseEntity<DataDTO> getFacilityGroups(
            @RequestHeader("Authorization") final String authorization, @RequestParam(name = "locale") String locale)
            throws ApI18nL10NInvalidDataException {
        DataDTO dataDTO = new DataDTO();
        // Each response gets a fresh 10-character random id.
        dataDTO.setId(RandomString.make(10));
        List<FacilityGroupObject> facilityGroupObjects = facilityGroupService
                .getFacilityGroups(locale);
        // Two separate privilege checks decide whether rows offer modify and delete actions; a
        // user holding only MODIFY_FACILITYGROUP gets rows with modify but not delete.
        EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(
                eaPrivilegesService.checkUsersPrivilege("MODIFY_FACILITYGROUP"),
                eaPrivilegesService.checkUsersPrivilege("DELETE_FACILITYGROUP"));
        dataDTO.setRows(ConversionService.getFacilityGroupRowData(facilityGroupObjects, eaPrivilegesDTO));
        // The rows are still set when the list is empty; only the NO_DATA_FOUND message is added.
        if (facilityGroupObjects == null || facilityGroupObjects.isEmpty())
            dataDTO.setMessage(responseMessageService.getResponseMessage("NO_DATA_FOUND", locale));
        return new ResponseEntity<>(dataDTO, HttpStatus.OK);
    }

    /**
     * Method is used to edit facility group.
     *
     * @param authorization
     * @param facilityGroup
     * @return Result object
     * @throws ApI18nL10NInvalidDataException
     */
    @ApiOperation(value = "Edit Product Group")
    @PreAuthorize("hasAuthority('MODIFY_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @PutMapping(value = "")
    public ResponseEntity<DataDTO> editFacilityGroup(
            @RequestHeader("Authorization") final String authorization, @RequestParam(name = "locale") String locale,
            @Valid @RequestBody FacilityGroupDataDTO facilityGroup, Errors errors)
            throws InvalidRequestException, ApI18nL10NInvalidDataException {
        DataDTO dataDTO = null;
        // Unlike create, there is no separate blank-name check here, so names are covered only by
        // the DTO annotations, the special-character check and the service validation.
        validationComponent.validateRequest(errors, locale);
        boolean hasSpecialChar =
                CommonUtility.matchSpecialCharacter(facilityGroup.getFacilityGroupName());
        if (hasSpecialChar) throw new InvalidRequestException(
                responseMessageService.getResponseMessage("SPECIAL_CHARACTER", locale) + " ^[<>\"'&/]+$");
        // The id arrives as a String in the body and is parsed here; a non-numeric id makes
        // Long.parseLong throw NumberFormatException before the service is reached.
        facilityGroupService.validateFacilityGroup(Long.parseLong(facilityGroup.getId()),
                facilityGroup.getFacilityGroupName().trim(),
                locale);

        Set<IdentityObject> objects = ConversionService
                .convertDTOToObject(facilityGroup.getFacilities());
        // The edit object keeps the id as given in the request and the trimmed name, so the
        // service updates that group in place.
        FacilityGroupObject groupObject = new FacilityGroupObject(facilityGroup.getId(),
                facilityGroup.getFacilityGroupName().trim(), objects);
        facilityGroupService.editFacilityGroup(groupObject, locale);

        // After a successful edit, the full table is returned rather than only the edited group,
        // so the client can redraw it in one step.
        dataDTO = new DataDTO();
        dataDTO.setId(RandomString.make(10));
        List<FacilityGroupObject> facilityGroupObjects = facilityGroupService
                .getFacilityGroups(locale);
        EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(
                eaPrivilegesService.checkUsersPrivilege("MODIFY_FACILITYGROUP"),
                eaPrivilegesService.checkUsersPrivilege("DELETE_FACILITYGROUP"));
        dataDTO.setRows(ConversionService.getFacilityGroupRowData(facilityGroupObjects, eaPrivilegesDTO));
        // The success message always uses the trimmed name from the request, not a value re-read
        // from storage.
        dataDTO.setMessage(MessageFormat.format(responseMessageService.getResponseMessage("EDIT_PRODUCT_GROUP_SUCCESS", locale),
                facilityGroup.getFacilityGroupName().trim()));
        return new ResponseEntity<>(dataDTO, HttpStatus.OK);
    }

    /**
     * Method is used to delete facility group.
     *
     * @param authorization
     * @param groupId
     * @return DataDTO object
     * @throws ApI18nL10NInvalidDataException
     */
    @ApiOperation(value = "Delete Product Group")
    @PreAuthorize("hasAuthority('DELETE_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @DeleteMapping(value = "/{groupId}")
    public ResponseEntity<DataDTO> deleteFacilityGroup(
            @RequestHeader("Authorization") final String authorization, @NotEmpty @NotNull @PathVariable("groupId") Long groupId, @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {
        DataDTO dataDTO = null;
        // The group is read before deletion so its name is still available for the success
        // message; this lookup always uses the fixed en_US locale, not the request locale.
        FacilityGroupObject facilityGroupObject = facilityGroupService.getFacilityGroupEditData(groupId, "en_US");
        // Deletion happens only after the name has been captured; swapping these two calls would
        // leave nothing to name in the message.
        facilityGroupService.deleteFacilityGroup(groupId, locale);
        dataDTO = new DataDTO();
        dataDTO.setId(RandomString.make(10));
        List<FacilityGroupObject> facilityGroupObjects = facilityGroupService
                .getFacilityGroups(locale);
        // If the lookup returned null, the deletion still runs but no delete message is set.
        if (facilityGroupObject != null)
            dataDTO.setDelMsg(MessageFormat.format(responseMessageService.getResponseMessage("DELETE_GROUP_SUCCESS", locale),
                    facilityGroupObject.getFacilityGroupName().trim()));
        // The deletion message and the empty-table message are separate fields, so a delete that
        // removes the last group sets both.
        if (facilityGroupObjects.isEmpty()) dataDTO.setMessage(responseMessageService.getResponseMessage("NO_DATA_FOUND", locale));
        EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(
                eaPrivilegesService.checkUsersPrivilege("MODIFY_FACILITYGROUP"),
                eaPrivilegesService.checkUsersPrivilege("DELETE_FACILITYGROUP"));
        dataDTO.setRows(ConversionService.getFacilityGroupRowData(facilityGroupObjects, eaPrivilegesDTO));
        return new ResponseEntity<>(dataDTO, HttpStatus.OK);
    }

    /**
     * Method is used to get edit data for facility group.
     *
     * @param authorization
     * @param groupId
     * @return FacilityGroupEditDataDTO object
     * @throws ApI18nL10NInvalidDataException
     */
    @ApiOperation(value = "Get a product group")
    @PreAuthorize("hasAuthority('MODIFY_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @GetMapping(value = "/{groupId}")
    public ResponseEntity<FacilityGroupEditDataDTO> getEditFacilityGroupData(
            @RequestHeader("Authorization") final String authorization, @NotEmpty @NotNull @PathVariable("groupId") Long groupId, @RequestParam(name = "locale") String locale) throws ApI18nL10NInvalidDataException {
        // Builds the edit form: the group's id and name plus every active facility, each flagged
        // by whether it already belongs to this group.
        FacilityGroupEditDataDTO facilityGroupEditDTO = new FacilityGroupEditDataDTO();
        FacilityGroupObject facilityGroupObject = facilityGroupService
                .getFacilityGroupEditData(groupId, locale);
        facilityGroupEditDTO.setId(facilityGroupObject.getGroupId());
        facilityGroupEditDTO.setGroupName(facilityGroupObject.getFacilityGroupName());
        List<EditListDataObject> editObject = new ArrayList<>();
        EditListDataObjectWithUrl editDto;
        // Candidate list comes from all active facilities, not from the group's own members.
        Set<IdentityObject> facilityObjects = facilityService.getActiveFacilities(locale);
        // Ids of the group's current members are collected for the membership test below; lookup
        // is by id string equality.
        List<String> facilityIdList = new ArrayList<>();
        for (IdentityObject idObject : facilityGroupObject.getFacilities()) {
            facilityIdList.add(idObject.getId());
        }
        for (IdentityObject object : facilityObjects) {
            // Each active facility must be an IdentityObjectWithUrl; any other IdentityObject type
            // in the set would raise a ClassCastException here.
            IdentityObjectWithUrl identityObjectWithUrl = (IdentityObjectWithUrl) object;
            editDto = new EditListDataObjectWithUrl();
            editDto.setId(object.getId());
            editDto.setValue(object.getValue());
            editDto.setProductUrl(identityObjectWithUrl.getProductUrl());
            // Example: if the group holds facilities "3" and "7" and the active set is 3, 5 and 7,
            // entries 3 and 7 are selected and 5 is not.
            editDto.setIsSelected(facilityIdList.contains(object.getId()));
            editObject.add(editDto);
            // Sorting runs after every add, so the list handed to the DTO is in EditListDataObject
            // natural order.
            Collections.sort(editObject);
        }
        facilityGroupEditDTO.setFacilityList(editObject);
        return new ResponseEntity<>(facilityGroupEditDTO, HttpStatus.OK);
    }

    /**
     * Method is used to get facility group list (IdentitySetDTO). This method
     * return the facility group list.
     *
     * @param authorization
     * @return IdentitySetDTO object
     * @throws ApI18nL10NInvalidDataException
     */
    @ApiOperation(value = "Get product group list to add in dropdown.")
    @PreAuthorize("hasAuthority('LIST_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @GetMapping(value = "")
    public ResponseEntity<IdentitySetDTO> getAllFacilityGroups(
            @RequestHeader("Authorization") final String authorization, @RequestParam(name = "locale") String locale)
            throws ApI18nL10NInvalidDataException {
        // A TreeSet orders entries by IdentityDTO's natural ordering for the dropdown and drops
        // any entry that compares equal to one already present.
        SortedSet<IdentityDTO> groupList = new TreeSet<>();
        List<FacilityGroupObject> facilityGroupObjects = facilityGroupService
                .getFacilityGroups(locale);
        for (FacilityGroupObject groupObject : facilityGroupObjects) {
            IdentityDTO identity = new IdentityDTO();
            identity.setId(groupObject.getGroupId());
            identity.setValue(groupObject.getFacilityGroupName());
            groupList.add(identity);
        }
        IdentitySetDTO identitySet = new IdentitySetDTO();
        identitySet.setIdentities(groupList);
        // The body carries its own code "200" and a localized success message in addition to the
        // HTTP status.
        identitySet.setCode("200");
        identitySet.setMessage(responseMessageService.getResponseMessage("SUCCESS_RESPONSE_MESSAGE", locale));
        return new ResponseEntity<>(identitySet, HttpStatus.OK);
    }

    // Reverses a creation by id; responds 200 with the id when the service returns the affected
    // entity, and 404 with UNDO_FAIL_MSG when it returns null.
    @ApiOperation(value = "Undo Product Group")
    @PreAuthorize("hasAuthority('CREATE_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @PutMapping(value = "/{id}/create/undo")
    public ResponseEntity<ResponseDTO> undoCreatedFacilityGroup(
            @RequestHeader(value = "Authorization", required = true) final String authorization,
            @ApiParam(value = "The auto-generated id of facility group that needs to be undone", required = true) @NotEmpty @PathVariable("id") final long id,
            @RequestParam(name = "locale", required = false) final String locale)
            throws InvalidAttributeValueException, ApLoginInvalidAttributeValueException,
            ApI18nL10NInvalidDataException {
        FacilityGroupEntity facilityGroupUndo = facilityGroupService
                .undoCreatedFacilityGroup(id, locale);
        ResponseDTO response = new ResponseDTO();
        if (facilityGroupUndo != null) {
            response.setCode(String.valueOf(HttpStatus.OK.value()));
            response.setMessage(responseMessageService.getResponseMessage("UNDO_SUCCESSFUL_MSG", locale));
            response.setId(id);
            return new ResponseEntity<>(response, HttpStatus.OK);
        }
        response.setCode(String.valueOf(HttpStatus.NOT_FOUND.value()));
        response.setMessage(responseMessageService.getResponseMessage("UNDO_FAIL_MSG", locale));
        response.setId(id);
        return new ResponseEntity<>(response, HttpStatus.NOT_FOUND);
    }

    // Reverses an edit by id via the shared edit-or-delete undo with Operation.UPDATE, then
    // returns the refreshed table.
    @ApiOperation(value = "Undo Product Group")
    @PreAuthorize("hasAuthority('MODIFY_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @PutMapping(value = "/{id}/edit/undo")
    public ResponseEntity<DataDTO> undoEditedFacilityGroup(
            @RequestHeader(value = "Authorization", required = true) final String authorization,
            @ApiParam(value = "The auto-generated id of facility group that needs to be undone", required = true) @NotEmpty @PathVariable("id") final long id,
            @RequestParam(name = "locale", required = false) final String locale)
            throws InvalidAttributeValueException, ApLoginInvalidAttributeValueException,
            ApI18nL10NInvalidDataException {
        FacilityGroupEntity facilityGroupUndo = facilityGroupService
                .undoEditedOrDeletedFacilityGroup(id, locale, Operation.UPDATE);
        // The table is rebuilt before the result is checked, so both the 200 and the 404 responses
        // carry the current rows.
        DataDTO dataDTO = new DataDTO();
        dataDTO.setId(RandomString.make(10));
        List<FacilityGroupObject> facilityGroupObjects = facilityGroupService
                .getFacilityGroups(locale);
        EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(
                eaPrivilegesService.checkUsersPrivilege("MODIFY_FACILITYGROUP"),
                eaPrivilegesService.checkUsersPrivilege("DELETE_FACILITYGROUP"));
        dataDTO.setRows(ConversionService.getFacilityGroupRowData(facilityGroupObjects, eaPrivilegesDTO));
        // A null entity from the service means nothing was reverted; the status becomes 404 but
        // the rows are still included.
        if (facilityGroupUndo != null) {
            dataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_SUCCESSFUL_MSG", locale));
            return new ResponseEntity<>(dataDTO, HttpStatus.OK);
        }
        dataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_FAIL_MSG", locale));
        return new ResponseEntity<>(dataDTO, HttpStatus.NOT_FOUND);
    }

    // Reverses a deletion by id using the same service call as edit-undo, differing only in
    // Operation.DELETE and in requiring DELETE_FACILITYGROUP.
    @ApiOperation(value = "Undo Product Group")
    @PreAuthorize("hasAuthority('DELETE_FACILITYGROUP')  OR hasAuthority('FULL_ACCESS')")
    @PutMapping(value = "/{id}/delete/undo")
    public ResponseEntity<DataDTO> undoDeletedFacilityGroup(
            @RequestHeader(value = "Authorization", required = true) final String authorization,
            @ApiParam(value = "The auto-generated id of facility group that needs to be undone", required = true) @NotEmpty @PathVariable("id") final long id,
            @RequestParam(name = "locale", required = false) final String locale)
            throws InvalidAttributeValueException, ApLoginInvalidAttributeValueException,
            ApI18nL10NInvalidDataException {
        FacilityGroupEntity facilityGroupUndo = facilityGroupService
                .undoEditedOrDeletedFacilityGroup(id, locale, Operation.DELETE);
        DataDTO dataDTO = new DataDTO();
        dataDTO.setId(RandomString.make(10));
        List<FacilityGroupObject> facilityGroupObjects = facilityGroupService
                .getFacilityGroups(locale);
        EAPrivilegesDTO eaPrivilegesDTO = new EAPrivilegesDTO(
                eaPrivilegesService.checkUsersPrivilege("MODIFY_FACILITYGROUP"),
                eaPrivilegesService.checkUsersPrivilege("DELETE_FACILITYGROUP"));
        dataDTO.setRows(ConversionService.getFacilityGroupRowData(facilityGroupObjects, eaPrivilegesDTO));
        // On success the restored group appears in the rows read above, because the undo completes
        // before the list is re-read.
        if (facilityGroupUndo != null) {
            dataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_SUCCESSFUL_MSG", locale));
            return new ResponseEntity<>(dataDTO, HttpStatus.OK);
        }
        dataDTO.setMessage(responseMessageService.getResponseMessage("UNDO_FAIL_MSG", locale));
        return new ResponseEntity<>(dataDTO, HttpStatus.NOT_FOUND);
    }
}
