/*
 * Builds localized rule type DTOs, including the selectable values for their attributes.
 * convertToRuleDto first maps each RuleType with ModelMapper. setAttributeValues then attaches the
 * notification type, frequency, severity, level and timing value lists to the metadata of the
 * matching attributes. After that, each attribute gets its dependent child ids, a localized label,
 * localized validation messages and a display order. All text comes from messageConverter for the
 * given locale, and that locale's message map is cleared once the whole list is built.
 */
package com.galrivio.ap.components.rule_engine.converter;

import com.galrivio.ap.components.rule_engine.cache.IAttributeValuesCache;
import com.galrivio.ap.components.rule_engine.converter.message.IRuleLocalizedMessageConverter;
import com.galrivio.ap.components.rule_engine.dto.AttributeDTO;
import com.galrivio.ap.components.rule_engine.dto.RuleTypeDTO;
import com.galrivio.ap.components.rule_engine.dto.ValidationDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.Attribute;
import com.galrivio.ap.components.rule_engine.entity.hibernate.AttributeOrder;
import com.galrivio.ap.components.rule_engine.entity.hibernate.BaseCustomValuesEntity;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleType;
import com.galrivio.ap.components.rule_engine.repository.IFrequencyRepository;
import com.galrivio.ap.components.rule_engine.repository.ILevelRepository;
import com.galrivio.ap.components.rule_engine.repository.INotificationTypeRepository;
import com.galrivio.ap.components.rule_engine.repository.ISeverityRepository;
import com.galrivio.ap.components.rule_engine.repository.ITimingRepository;
import com.galrivio.ap.components.rule_engine.utils.validator.IRuleValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.modelmapper.convention.MatchingStrategies;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class RuleTypeEntityConverter {

	@Autowired
	private IFrequencyRepository frequencyRepository;

	@Autowired
	private ISeverityRepository severityRepository;

	@Autowired
	private INotificationTypeRepository notificationTypeRepository;

	@Autowired
	private ITimingRepository timingRepository;

	@Autowired
	private ILevelRepository levelRepository;

	@Autowired
	private IAttributeValuesCache attributeValuesCache;

	/**
	 * convertToRuleDto changes this injected mapper's own configuration on every call, so the
	 * LOOSE strategy and ignored ambiguity stay set on the instance afterwards.
	 */
	private ModelMapper mapper;

	private IRuleLocalizedMessageConverter messageConverter;

	@Autowired
	private IRuleValidator ruleValidator;

	public List<RuleTypeDTO> convertToRuleDto(List<RuleType> ruleTypeList, String locale) {

		// LOOSE matching with ambiguity ignored lets ModelMapper fill DTO properties whose names
		// only loosely match entity properties, without failing when several source properties fit
		// one target.
		mapper.getConfiguration().setMatchingStrategy(MatchingStrategies.LOOSE);
		mapper.getConfiguration().setAmbiguityIgnored(true);

		List<RuleTypeDTO> rulesDtoList = ruleTypeList.stream()
				.map(ruleType -> mapper.map(ruleType, RuleTypeDTO.class)).collect(Collectors.toList());

		// The value lists are attached before the loop below, which then localizes and orders the
		// same attribute DTOs.
		setAttributeValues(rulesDtoList, locale);

		// outer and inner pair each entity with its DTO by position. The n-th rule type matches
		// the n-th DTO, and the n-th attribute in the entity's collection matches the n-th in the
		// DTO's collection, so both collections must iterate in the same order.
		int outer = 0;
		for (RuleType ruleType : ruleTypeList) {
			rulesDtoList.get(outer).setDisplayLabel(messageConverter.getRuleLocalizedMessage(locale,
					messageConverter.getRuleLocalizedMessage(locale, ruleType.getRuleKey())));

			List<Attribute> attributeList = ruleType.getAttributes().stream().collect(Collectors.toList());

			int inner = 0;
			for (Attribute attribute : attributeList) {
				// When an attribute has no child attributes the DTO receives null rather than an
				// empty list.
				List<Integer> dependentIdList = null;
				if (!ObjectUtils.isEmpty(attribute.getChildAttributes())) {
					dependentIdList = attribute.getChildAttributes().stream().map(x -> x.getId())
							.collect(Collectors.toList());
				}
				// The list is rebuilt for each attribute, but it holds the DTO's own attribute
				// objects, so the setters below change the returned DTOs.
				List<AttributeDTO> attributeDtoList = rulesDtoList.get(outer).getAttributes().stream()
						.collect(Collectors.toList());
				attributeDtoList.get(inner).setDependentIds(dependentIdList);
				localizeAttributeDTO(attributeDtoList.get(inner), locale);
				setAttributeOrder(attributeDtoList.get(inner), ruleType.getAttributeOrder(), ruleType.getId());
				inner++;
			}
			outer++;
			// This runs after the rule type's DTO label has been set, so it rewrites only the
			// entity's rule key, not the DTO.
			localizeRuleTypeKey(ruleType, locale);
		}
		// The locale's message map is cleared only after every rule type has been processed, so
		// all lookups above share it.
		messageConverter.clearRuleLocalizedMessageMap(locale);
		return rulesDtoList;
	}

	/**
	 * Keeps, in input order, only the notification types whose key passes license validation; an
	 * empty input yields an empty list.
	 */
	private List<BaseCustomValuesEntity> getValidRuleNotificationType(
			List<? extends BaseCustomValuesEntity> notificationTypes) {
		List<BaseCustomValuesEntity> validNotificationTypes = new ArrayList<>();
		for (BaseCustomValuesEntity notificationType : notificationTypes) {
			if (ruleValidator.notificationTypeLicenseValidation(notificationType.getKey())) {
				validNotificationTypes.add(notificationType);
			}
		}
		return validNotificationTypes;
	}

	/**
	 * Set the attribute values for the attributes list that are obtained from the
	 * cache or the db.
	 * 
	 * @param rulesDtoList
	 * @param locale
	 */
	private void setAttributeValues(List<RuleTypeDTO> rulesDtoList, String locale) {

		// A list held in the attribute values cache under the key is used first, and the
		// repository result is the fallback.
		List<? extends BaseCustomValuesEntity> notificationTypes = attributeValuesCache
				.getAttributeValues().getOrDefault("notificationTypeKey", notificationTypeRepository.findAll());
		notificationTypes = getValidRuleNotificationType(notificationTypes);
		// Labels are set after license filtering, so only the notification types that are offered
		// get localized labels.
		notificationTypes.stream().forEach((notificationType) -> notificationType
				.setLabel(messageConverter.getRuleLocalizedMessage(locale, notificationType.getKey())));

		// Only frequencies with a positive id are offered.
		List<? extends BaseCustomValuesEntity> frequencyEntities = attributeValuesCache
				.getAttributeValues().getOrDefault("frequencyKey", frequencyRepository.findAll()).stream()
				.filter(freq -> freq.getId() > 0).collect(Collectors.toList());
		frequencyEntities.stream().forEach((frequency) -> frequency.setLabel(
				messageConverter.getRuleLocalizedMessage(locale, frequency.getKey())));

		List<? extends BaseCustomValuesEntity> severityEntities = attributeValuesCache
				.getAttributeValues().getOrDefault("severityKey", severityRepository.findAll());
		severityEntities.stream().forEach((severity) -> severity
				.setLabel(messageConverter.getRuleLocalizedMessage(locale, severity.getKey())));

		List<? extends BaseCustomValuesEntity> levelEntities = attributeValuesCache.getAttributeValues()
				.getOrDefault("levelKey", levelRepository.findAll());
		levelEntities.stream().forEach(
				(level) -> level.setLabel(messageConverter.getRuleLocalizedMessage(locale, level.getKey())));

		List<? extends BaseCustomValuesEntity> timingEntities = attributeValuesCache.getAttributeValues()
				.getOrDefault("timingKey", timingRepository.findAll());
		timingEntities.stream().forEach(
				(timing) -> timing.setLabel(messageConverter.getRuleLocalizedMessage(locale, timing.getKey())));

		// Each map holds a single "labels" entry, and the same map instance is handed to every
		// rule DTO that has the matching attribute.
		Map<String, Object> notifiactionTypeValues = new HashMap<String, Object>();
		notifiactionTypeValues.put("labels", notificationTypes);

		Map<String, Object> frequencyValues = new HashMap<String, Object>();
		frequencyValues.put("labels", frequencyEntities);

		Map<String, Object> severityValues = new HashMap<String, Object>();
		severityValues.put("labels", severityEntities);

		Map<String, Object> levelValues = new HashMap<String, Object>();
		levelValues.put("labels", levelEntities);

		Map<String, Object> timingValues = new HashMap<String, Object>();
		timingValues.put("labels", timingEntities);

		// Only the first attribute with each key, matched case-insensitively, receives a value
		// list; rule types without that attribute are left unchanged.
		for (RuleTypeDTO rule : rulesDtoList) {
			Optional<AttributeDTO> notificationTypeAttribute = rule.getAttributes().stream()
					.filter(x -> x.getAttributeKey().equalsIgnoreCase("notificationTypeKey")).findFirst();
			
			if (notificationTypeAttribute.isPresent()) {
				notificationTypeAttribute.get().getAttributeMetaData().setDefaultValue(notifiactionTypeValues);
			}
			Optional<AttributeDTO> freqAttribute = rule.getAttributes().stream()
					.filter(x -> x.getAttributeKey().equalsIgnoreCase("frequencyKey")).findFirst();
			
			if (freqAttribute.isPresent()) {
				freqAttribute.get().getAttributeMetaData().setDefaultValue(frequencyValues);
			}
			
			Optional<AttributeDTO> severityAttribute = rule.getAttributes().stream()
					.filter(x -> x.getAttributeKey().equalsIgnoreCase("severityKey")).findFirst();
			
			if (severityAttribute.isPresent()) {
				severityAttribute.get().getAttributeMetaData().setDefaultValue(severityValues);
			}
			
			Optional<AttributeDTO> levelAttribute = rule.getAttributes().stream()
					.filter(x -> x.getAttributeKey().equalsIgnoreCase("levelKey")).findFirst();
			
			if (levelAttribute.isPresent()) {
				levelAttribute.get().getAttributeMetaData().setDefaultValue(levelValues);
			}
			
			Optional<AttributeDTO> timingAttribute = rule.getAttributes().stream()
					.filter(x -> x.getAttributeKey().equalsIgnoreCase("timingKey")).findFirst();
			
			if (timingAttribute.isPresent()) {
				timingAttribute.get().getAttributeMetaData().setDefaultValue(timingValues);
			}
		}
		
		notificationTypes=null;
		frequencyEntities=null;
	}

	/**
	 * Replaces the rule key of the given rule type with its localized message.
	 * 
	 * @param ruleType
	 * @param locale
	 */
	private void localizeRuleTypeKey(RuleType ruleType, String locale) {
		ruleType.setRuleKey(messageConverter.getRuleLocalizedMessage(locale, ruleType.getRuleKey()));
	}

	/**
	 * Copies the display order from the entry that matches both this attribute id and this rule
	 * type id; with no such entry, or an empty set, the mapped order is kept.
	 */
	private void setAttributeOrder(AttributeDTO attributeDTO, Set<AttributeOrder> attributeOrderSet,
			Integer ruleTypeId) {
		if (!ObjectUtils.isEmpty(attributeOrderSet)) {
			Optional<AttributeOrder> optionalAttributeOrder = attributeOrderSet.stream()
					.filter(attributeOrder -> Objects.equals(attributeOrder.getAttributeId(), attributeDTO.getId()) && Objects.equals(attributeOrder.getRuleType().getId(), ruleTypeId))
					.findFirst();
			if (optionalAttributeOrder.isPresent()) {
				attributeDTO.setAttributeOrder(optionalAttributeOrder.get().getOrder());
			}
		}
	}

	/**
	 * The attribute label is the localized form of its attribute key, and each validation gets a
	 * localized message from its validation key.
	 */
	private void localizeAttributeDTO(AttributeDTO attributeDto, String locale) {
		attributeDto.setAttributeLabel(messageConverter.getRuleLocalizedMessage(locale, attributeDto.getAttributeKey()));
		if (!ObjectUtils.isEmpty(attributeDto.getAttributeValidations())) {
			attributeDto.getAttributeValidations()
					.forEach(validationDTO -> localizeAttributeValidationDTO(validationDTO, locale));
		}
	}

	private void localizeAttributeValidationDTO(ValidationDTO validationDTO, String locale) {
		// Empty validation entries are skipped, so only present validations get a message.
		if (!ObjectUtils.isEmpty(validationDTO)) {
			validationDTO.setValidationMsg(messageConverter.getRuleLocalizedMessage(locale, validationDTO.getValidationKey()));
		}
	}

	/**
	 * The mapper is injected through this setter rather than as a field.
	 */
	@Autowired
	public void setMapper(ModelMapper mapper) {
		this.mapper = mapper;
	}

	@Autowired
	public void setMessageConverter(IRuleLocalizedMessageConverter messageConverter) {
		this.messageConverter = messageConverter;
	}

}
