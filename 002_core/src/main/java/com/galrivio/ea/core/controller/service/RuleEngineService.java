/*
 * Builds display data for a rule-engine screen. Login groups and event types become id, key and
 * label DTOs. Notification logs get a formatted sent time, and their comma-separated facility ids
 * are swapped for facility names. Rule attribute maps can gain a facility-name entry or have their
 * facility entry replaced by one. Facility names come from facilityNotificationRepo, and only the
 * first row returned for each id is read. The service holds no mutable state between calls, but
 * addOrReplacefacilityNameColumn changes the rule maps it is given.
 */
package com.galrivio.ea.core.controller.service;

import com.google.common.collect.Iterables;
import com.jcabi.aspects.Loggable;
import com.galrivio.ap.components.loginmodule.service.IApLoginGroupService;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginGroups;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginEntityNotFoundException;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginInvalidAttributeValueException;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesCustomObject;
import com.galrivio.ap.components.rule_engine.dto.NotificationCountDTO;
import com.galrivio.ap.components.rule_engine.dto.NotificationLogDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.service.IEventService;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.services.loginmodule.controller.service.IUserPreferenceService;
import com.galrivio.ap.services.settings.controller.DataConversionService;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.ruleengine.EventTypeInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.GroupInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.NotificationCountDTOExt;
import com.galrivio.ea.core.controller.dto.ruleengine.NotificationLogDTOExt;
import com.galrivio.ea.core.db.rdbms.entity.FacilityInfoForNotificationEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityInfoForNotificationRepository;
import com.galrivio.ea.core.enm.ruleengine.EventTypeEnum;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.exception.LoginGroupValidationException;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.InvalidAttributeValueException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RuleEngineService implements IRuleEngineService {
	
	@Autowired
	private IApLoginGroupService loginGroupService;
	
	@Autowired
	private IResponseMessageService responseMessageService;
	
	/**
	 * Used by both facility-name lookups; each lookup is by a single facility id string.
	 */
	@Autowired
	IFacilityInfoForNotificationRepository facilityNotificationRepo;
	
	/**
	 * Supplies the stored date format preference that is applied to each notification sent time.
	 */
	@Autowired
	IUserPreferenceService userPreferenceService;
	
	@Autowired
	DataConversionService dataConversionService;
	
	@Autowired
	private IEventService eventService;
	
	/**
	 * Attribute map key that holds facility ids; it is read and, when the replace flag is set,
	 * overwritten.
	 */
	private static final String FACILITY_KEY = "facilityKey";
	/**
	 * Attribute map key under which the facility-name entry is added when the replace flag is not
	 * set.
	 */
	private static final String FACILITY_NAME_KEY = "facilityNameKey";
	/**
	 * Preference name passed to userPreferenceService; its result is handed unchanged to the date
	 * formatter.
	 */
	private static final String MY_PREFERENCE_SETTING = "mypreferencesetting";

	/**
	 * @getlistGroupInfo - The method fetches the list of user group Info.
	 */
	@Override
	public List<GroupInfoDTO> getlistGroupInfo() throws InvalidAttributeValueException {
		List<ApLoginGroups> groups = new ArrayList<ApLoginGroups>();
		try {
			// If listGroups returns normally, its result replaces the empty list; on failure the
			// method throws before the list is used.
			groups = loginGroupService.listGroups(0L);
		} catch (ApLoginInvalidAttributeValueException | ApLoginEntityNotFoundException e) {
			// Both login-module exceptions become one LoginGroupValidationException with a fixed
			// message, and the caught exception is not attached.
			throw new LoginGroupValidationException("User Group not found.");
		}
		List<GroupInfoDTO> groupList = new ArrayList<>();
		groups.stream().forEach(apLoginGroupsEntity -> {
			GroupInfoDTO groupInfotDTO = new GroupInfoDTO();
			// Appending "" turns the group id into text, so an id of 42 becomes "42".
			groupInfotDTO.setId(apLoginGroupsEntity.getId() + "");
			groupInfotDTO.setKey(apLoginGroupsEntity.getName());
			groupInfotDTO.setLabel(apLoginGroupsEntity.getDisplayName());
			groupList.add(groupInfotDTO);
		});
		return groupList;
	}

	/**
	 * @getEventTypeInfoList - The method fetches the list of Event Type
	 *                       Information.
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@Override
	public List<EventTypeInfoDTO> getEventTypeInfoList(String locale) throws ApI18nL10NInvalidDataException {
		List<EventTypeInfoDTO> eventTypeInfoDTOList = new ArrayList<>();
		// One DTO is built per enum constant, in declaration order, so the list always has exactly
		// as many entries as EventTypeEnum.
		for (EventTypeEnum enuValue : EventTypeEnum.values()) {
			EventTypeInfoDTO eventDTO = new EventTypeInfoDTO();
			eventDTO.setId(String.valueOf(enuValue.getId()));
			eventDTO.setKey(enuValue.getValue());
			// The enum value does two jobs: it is the DTO key and the message key used to get the
			// label for the locale.
			eventDTO.setLabel(responseMessageService.getResponseMessage(enuValue.getValue(), locale));
			eventTypeInfoDTOList.add(eventDTO);
		}
		return eventTypeInfoDTOList;
	}
	
	/**
	 * This function formats date and time
	 *
	 * @return DateDTO dto forms the Date and Time
	 * @param dateTime the date and time
	 * @param mypreferencesetting string value of MY_PREFERENCE_SETTING
	 * @throws IOException
	 */
	private DateDTO formatDateTime(Instant dateTime, String mypreferencesetting) throws IOException {
		// The label is made from the instant's own millis, sub-second part included.
		String dateTimeMillis = String.valueOf(dateTime.toEpochMilli());
		// The DateDTO keeps both the raw instant and the label formatted to the user's preference.
		String label = dataConversionService.formatedDateBasedOnPreference(dateTimeMillis, mypreferencesetting, true);
		return new DateDTO(dateTime, label);
	}
	
	/**
	 * This method fetches all notification logs
	 *
	 * @param locale      language of the message
	 * @param pageNumber  Page Number
	 * @param pageSize    Page Size
	 * @return NotificationCountDTOExt list of notification logs.
	 * @throws InvalidAttributeValueException ,IOException, BaseException
	 */ 
	@Override
	public NotificationCountDTOExt getAllNotificationLogs(String locale, Integer pageNumber, Integer pageSize)
			throws InvalidAttributeValueException, IOException, BaseException {
		NotificationCountDTO notificationCountDTO = eventService.getAllNotificationLogs(locale, pageNumber, pageSize);
		NotificationCountDTOExt notificationCountDTOExt = proccessAllNotificationLogs(notificationCountDTO);
		return notificationCountDTOExt;
	}

	/**
	 * This method will process the all notification logs 
	 *
	 * @param notificationCountDTO list of notification logs.
	 * @throws IOException ,InvalidAttributeValueException
	 * @return NotificationCountDTOExt
	 */
	private NotificationCountDTOExt proccessAllNotificationLogs(NotificationCountDTO notificationCountDTO) throws InvalidAttributeValueException, IOException {
		// The preference is read once per call and reused for every log row.
		String mypreferencesetting = userPreferenceService.getTableUserPreference(MY_PREFERENCE_SETTING);
		NotificationCountDTOExt notificationCountDTOExt = new NotificationCountDTOExt();
		// A null input gives an empty result whose row count is never set.
		if(notificationCountDTO != null) 
		{
			for(NotificationLogDTO notification : notificationCountDTO.getNotificationCountdto()) {
				DateDTO sentTime = formatDateTime(notification.getSentTime(),mypreferencesetting);
				NotificationLogDTOExt notificationLogDTOExt = new NotificationLogDTOExt(notification.getSystem(), notification.getNotificationType(),
						notification.getNotificationTitle(), notification.getRecipient(), notification.getSeverity(),notification.getStatus(),sentTime,notification.getEventType(),notification.getFeatureUsed());
				// StringTokenizer skips empty tokens, so "F1,,F2" yields F1 and F2 only.
				StringTokenizer st = new StringTokenizer(notificationLogDTOExt.getSystem(), ",");
				Iterable<FacilityInfoForNotificationEntity> facilityObj = null;
				StringBuffer systemLabel = new StringBuffer();
				// Ids already seen in this row are skipped. For "F1,F2,F1" only two lookups run
				// and two names are added.
				Set<String> facilityIds = new HashSet<>();
				while (st.hasMoreTokens()) {
					String facilityId = st.nextToken();
					if (!facilityIds.contains(facilityId)) {
						facilityIds.add(facilityId);
						facilityObj = facilityNotificationRepo.findByFacilityId(facilityId);
						// Ids with no facility row are silently left out of the label.
						if (facilityObj != null && !Iterables.isEmpty(facilityObj)) {
							systemLabel.append(facilityObj.iterator().next().getFacilityName());
							systemLabel.append(',');
						}
					}
				}
				// Removes the trailing comma, so "North,South," becomes "North,South". If no id
				// matched, the system field ends up as "".
				if(systemLabel.toString() != null && systemLabel.toString().length() > 0 && systemLabel.toString().charAt(systemLabel.toString().length() - 1) == ',') {
					systemLabel = new StringBuffer(systemLabel.toString().substring(0,systemLabel.toString().length() - 1));
				}
				notificationLogDTOExt.setSystem(systemLabel.toString());
				notificationCountDTOExt.getNotificationCountdto().add(notificationLogDTOExt);
			}
			// The row count is copied from the source result, so it can differ from the number of
			// rows on this page.
			notificationCountDTOExt.setRowCount(notificationCountDTO.getRowCount());
		}
		return notificationCountDTOExt;
	}
  
	/**
	 * Changes the attribute maps inside ruleEntity in place and returns the same map instance.
	 * Null or empty maps, lists and rules are passed through untouched.
	 */
	@Override
	public Map<Integer, List<RuleDTO>> addOrReplacefacilityNameColumn(
			Map<Integer, List<RuleDTO>> ruleEntity,boolean replaceFlag) {
		
		if (ruleEntity != null && !ruleEntity.isEmpty()) {
			ruleEntity.forEach((ruleKey, ruleValue) -> {
				if (ruleValue != null && !ruleValue.isEmpty()) {
					ruleValue.forEach(rules -> {
						if(rules != null && !ruleValue.isEmpty() && rules.getAttributeData() != null && !rules.getAttributeData().isEmpty())
						{
							Map<String,AttributeValuesCustomObject> attributeData = rules.getAttributeData();
							// If the FacilityKey column exists, replace it or add a FacilityName column with the facility names
							if (attributeData.get(FACILITY_KEY) != null) {
								// Unlike the notification path, ids are not de-duplicated here, so
								// a repeated id puts its name into the label twice.
								List<String> facilityIds = attributeData.get(FACILITY_KEY).getValues();
								StringBuffer facilityLabel = new StringBuffer();
								for (String id : facilityIds) {
									Iterable<FacilityInfoForNotificationEntity> facilityObj = facilityNotificationRepo.findByFacilityId(id);
									if (facilityObj != null && !Iterables.isEmpty(facilityObj)) {
										facilityLabel.append(facilityObj.iterator().next().getFacilityName());
										facilityLabel.append(',');
									}
								}
								if(facilityLabel.toString() != null && facilityLabel.toString().length() > 0 && facilityLabel.toString().charAt(facilityLabel.toString().length() - 1) == ',') {
									facilityLabel = new StringBuffer(facilityLabel.toString().substring(0,facilityLabel.toString().length() - 1));
								}

								AttributeValuesCustomObject attribute = new AttributeValuesCustomObject();
								// The new attribute keeps only the first original id and a single
								// joined label. For example, ids [3,7] with names A and B give ids
								// [3], values ["A,B"] and displayValue "A,B".
								Integer facilityId = attributeData.get(FACILITY_KEY).getIds().get(0);
								attribute.setIds(new ArrayList<Integer>(Arrays.asList(facilityId)));
								attribute.setValues(
										new ArrayList<String>(Arrays.asList(facilityLabel.toString())));
								attribute.setDisplayValue(facilityLabel.toString());
								// When true, the facilityKey entry is overwritten and the other
								// original ids are lost. When false, facilityNameKey is added
								// alongside the unchanged facilityKey entry.
								if (replaceFlag)
								{
									rules.getAttributeData().put(FACILITY_KEY, attribute);
								}
								else {
									rules.getAttributeData().put(FACILITY_NAME_KEY, attribute);
								}
							}
						}
					});
				}
			});
		}
		return ruleEntity;
	}


}
