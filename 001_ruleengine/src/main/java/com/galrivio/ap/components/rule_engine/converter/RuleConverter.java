/*
 * Converts between stored rule entities and rule DTOs in both directions. On the read path,
 * convertRuleEntityToRuleDTO copies the scalar fields and groups each stored attribute value row
 * under its attribute key. On the write path, convertRuleRequestDTOtoRuleEntity checks the
 * required attributes, resolves each attribute through attributeRepository and expands every
 * requested value id into its own AttributeValues row. saveId then folds the system, device,
 * device group and recipient id lists into comma-separated strings on the entity. Missing or
 * unknown input is reported as RuleEngineParameterValidationException carrying a message key.
 */
package com.galrivio.ap.components.rule_engine.converter;

import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesCustomObject;
import com.galrivio.ap.components.rule_engine.dto.AttributeValuesDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleRequestDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.Attribute;
import com.galrivio.ap.components.rule_engine.entity.hibernate.AttributeValues;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;
import com.galrivio.ap.components.rule_engine.exception.RuleEngineParameterValidationException;
import com.galrivio.ap.components.rule_engine.repository.IAttributeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Component
public class RuleConverter {

	/**
	 * Resolves each request attribute id to its Attribute entity; it is injected by Spring or
	 * supplied through setAttributeRepository.
	 */
	@Autowired
	private IAttributeRepository attributeRepository;

	public RuleDTO convertRuleEntityToRuleDTO(RuleEntity ruleEntity) {
		RuleDTO ruleDTO = new RuleDTO();
		ruleDTO.setId(ruleEntity.getId());
		ruleDTO.setRuleTypeId(ruleEntity.getRuleTypeId());
		ruleDTO.setFrequencyId(ruleEntity.getFrequencyId());
		ruleDTO.setGroups(ruleEntity.getGroups());
		ruleDTO.setSystemIds(ruleEntity.getSystemIds());
		ruleDTO.setCheckSum(ruleEntity.getChecksum());
		List<AttributeValues> attributeValuesList = ruleEntity.getAttributeValues();
		AttributeValuesCustomObject cs = null;

		Map<String, AttributeValuesCustomObject> values = new HashMap<String, AttributeValuesCustomObject>();

		// Rows that share an attribute key merge into one entry, in entity list order; for example
		// rows (severityKey, 3, "High") and (severityKey, 4, "Low") give ids [3,4], values [High,
		// Low] and displayValue "High,Low".
		for (AttributeValues attributeValues : attributeValuesList) {
			cs = new AttributeValuesCustomObject();
			
			String key = attributeValues.getAttributeId().getAttributeKey();
			List<String> list = new ArrayList<>();
			list.add(attributeValues.getAttributeValue());
			List<Integer> listId = new ArrayList<>();
			listId.add(attributeValues.getAttributeValuesId());
			cs.setIds(listId);
			cs.setValues(list);

			// For the first row of a key the new object becomes the map entry; for later rows it
			// only carries the one id and value that get appended to the existing entry, and is
			// then dropped.
			if(!values.containsKey(key)) {
				//key not present
				
				String displayValue = String.join(",", cs.getValues());
				cs.setDisplayValue(displayValue);
				values.put(key, cs);
				
			}else {
				values.get(key).getIds().addAll(cs.getIds());
				values.get(key).getValues().addAll(cs.getValues());
				
				
				// The display string is rebuilt from the full list after each append, so it always
				// matches the accumulated values.
				List<String> updatedValues = values.get(key).getValues();
				String displayValue = String.join(",", updatedValues);
				values.get(key).setDisplayValue(displayValue);
			}
		}

		ruleDTO.setAttributeData(values);

		return ruleDTO;
	}


	public RuleEntity convertRuleRequestDTOtoRuleEntity(RuleRequestDTO ruleRequestDTO) throws RuleEngineParameterValidationException {
		RuleEntity ruleEntity = new RuleEntity();
		ruleEntity.setRuleTypeId(ruleRequestDTO.getRuleTypeId());
		ruleEntity.setTimeZone(ruleRequestDTO.getTimeZone());

		// rules other than summary events need a frequency attribute
		if (ruleRequestDTO.getRuleTypeId() != RuleConstants.SUMMARY_EVENT_ID) {
			Optional<AttributeValuesDTO> frequencyAttribute = ruleRequestDTO.getAttributes().stream()
					.filter(rule -> rule.getAttributeKey().equalsIgnoreCase("frequencyKey")).findFirst();
			if (frequencyAttribute.isEmpty() || !frequencyAttribute.isPresent()) {
				throw new RuleEngineParameterValidationException("frequencyAttributeNotPresentKey");
			}
			// A frequency attribute with no value ids leaves frequencyId unset instead of failing,
			// and only the first id is used.
			if (!ObjectUtils.isEmpty(frequencyAttribute.get().getValuesId())) {
				ruleEntity.setFrequencyId(frequencyAttribute.get().getValuesId().get(0));
			}
		}
		// Unlike frequency, a notification type attribute is required for every rule type.
		Optional<AttributeValuesDTO> notificationTypeAttribute = ruleRequestDTO.getAttributes().stream()
				.filter(rule -> rule.getAttributeKey().equalsIgnoreCase("notificationTypeKey")).findFirst();

		if (notificationTypeAttribute.isEmpty() || !notificationTypeAttribute.isPresent()) {
			throw new RuleEngineParameterValidationException("notificationTypeAttributeNotPresentKey");
		}
		if (!ObjectUtils.isEmpty(notificationTypeAttribute.get().getValuesId())) {
			ruleEntity.setNotificationTypeId(notificationTypeAttribute.get().getValuesId().get(0));
		}

		List<AttributeValues> attributeValues = new ArrayList<AttributeValues>();
		List<AttributeValuesDTO> attributeValuesDTOs = ruleRequestDTO.getAttributes();

		if (attributeValuesDTOs.isEmpty()) {
			throw new RuleEngineParameterValidationException("invalidAttributeKey");
		}

		for (AttributeValuesDTO attr : attributeValuesDTOs) {

			List<Integer> ids = attr.getValuesId();
			List<String> values = attr.getValues();

			// The loop runs once per value id and pairs values by index; for ids [5,6] and values
			// [" a "] it builds rows (5,"a") and (6, no value), and values beyond the id count are
			// ignored.
			int count = 0;
			while (count < ids.size()) {

				AttributeValues attributeValue = new AttributeValues();
				// The lookup runs once per value id rather than once per attribute, and an unknown
				// attribute id fails with the offending DTO attached to the exception.
				Optional<Attribute> attributeEntity = attributeRepository.findById(attr.getAttributeId());

				if (attributeEntity.isEmpty() || !attributeEntity.isPresent()) {
					throw new RuleEngineParameterValidationException("invalidAttributeKey", attr);
				}
				attributeValue.setAttributeId(attributeEntity.get());
				attributeValue.setAttributeValuesId(ids.get(count));
				if (count < values.size()) {
					// Values are trimmed before storage, so surrounding whitespace from the
					// request is not kept.
					attributeValue.setAttributeValue(values.get(count).trim());
				}
				attributeValues.add(attributeValue);
				count++;
			}
		}

		ruleEntity.setAttributeValues(attributeValues);

		// saveId runs after the attribute rows are built and can still throw when neither a system
		// nor a facility attribute is present.
		saveId(ruleEntity, ruleRequestDTO);

		return ruleEntity;
	}

	/**
	 * Copies the id lists of selected attributes onto the entity's comma-separated id columns,
	 * matching attribute keys case-insensitively and taking the first match of each key.
	 */
	private void saveId(RuleEntity ruleEntity, RuleRequestDTO ruleRequestDTO) throws RuleEngineParameterValidationException {
		Optional<AttributeValuesDTO> systemAttribute = ruleRequestDTO.getAttributes().stream()
				.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("systemKey")).findFirst();
		String systems = null;
		// facilityKey is the fallback source for system ids, and one of the two must be present.
		if (systemAttribute.isEmpty() || !systemAttribute.isPresent()) {
			systemAttribute = ruleRequestDTO.getAttributes().stream()
					.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("facilityKey")).findFirst();
			if (systemAttribute.isEmpty() || !systemAttribute.isPresent())
				throw new RuleEngineParameterValidationException("systemAttributeNotPresentKey");
		}
		systems = commaList(systemAttribute.get().getValuesId());
		String devices = null;
		Optional<AttributeValuesDTO> deviceAttribute = ruleRequestDTO.getAttributes().stream()
				.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("deviceKey")).findFirst();
		if (deviceAttribute.isPresent()) {
			devices = commaList(deviceAttribute.get().getValuesId());
		} else { // check if exists the statistics
			Optional<AttributeValuesDTO> statisticsKey = ruleRequestDTO.getAttributes().stream()
					.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("statisticsKey")).findFirst();
			if (statisticsKey.isPresent()) {
				devices = commaList(statisticsKey.get().getValuesId());
			}
		}

		Optional<AttributeValuesDTO> deviceGroupAttribute = ruleRequestDTO.getAttributes().stream()
				.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("deviceGroupKey")).findFirst();
		String deviceGroup = null;
		if (deviceGroupAttribute.isPresent()) {
			deviceGroup = commaList(deviceGroupAttribute.get().getValuesId());
		}

		Optional<AttributeValuesDTO> groupAttribute = ruleRequestDTO.getAttributes().stream()
				.filter(ruleDto -> ruleDto.getAttributeKey().equalsIgnoreCase("recipientKey")).findFirst();
		String group = null;
		if (groupAttribute.isPresent()) {
			group = commaList(groupAttribute.get().getValuesId());
		}

		// Device group, device and recipient attributes are optional, and when they are absent
		// these columns are set to null.
		ruleEntity.setDeviceGroupIds(deviceGroup);
		ruleEntity.setSystemIds(systems);
		ruleEntity.setDeviceIds(devices);
		ruleEntity.setGroups(group);
	}

	/**
	 * Builds the list's toString form, strips spaces and cuts off the brackets; [12, 7, 30]
	 * becomes "[12,7,30]" and then "12,7,30", and an empty list gives "".
	 */
	private String commaList(List<Integer> idList) {
		String tempStr = idList.toString().replaceAll(" ", "");
		return new StringBuffer(tempStr).substring(1, tempStr.length() - 1);
	}

	/**
	 * Lets the repository be supplied directly, outside Spring field injection.
	 */
	public void setAttributeRepository(IAttributeRepository attributeRepo) {
		this.attributeRepository = attributeRepo;
	}
}
