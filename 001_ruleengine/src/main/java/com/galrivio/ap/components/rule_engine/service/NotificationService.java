/*
 * Builds the logged-in user's rule notifications. The user's groups are resolved first, then every
 * rule whose comma-separated group list names one of those groups is selected. The selected rules
 * are converted to DTOs and split by rule type into health, performance and summary lists. The
 * resulting map is passed to the localized converter, which produces the returned response.
 */
package com.galrivio.ap.components.rule_engine.service;

import com.galrivio.ap.components.loginmodule.model.ApLoginGroupsEntity;
import com.galrivio.ap.components.loginmodule.model.ApLoginUserProfileEntity;
import com.galrivio.ap.components.loginmodule.repository.IApLoginGroupsRepository;
import com.galrivio.ap.components.loginmodule.repository.IApLoginUserProfileRepository;
import com.galrivio.ap.components.loginmodule.settings.security.IApLoginCustomUserDetailsService;
import com.galrivio.ap.components.rule_engine.constant.RuleConstants;
import com.galrivio.ap.components.rule_engine.converter.LocalizedRuleConvertor;
import com.galrivio.ap.components.rule_engine.converter.RuleConverter;
import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.components.rule_engine.entity.hibernate.RuleEntity;
import com.galrivio.ap.components.rule_engine.exception.InvalidUserException;
import com.galrivio.ap.components.rule_engine.repository.IRuleRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class NotificationService implements INotificationService {

	@Autowired
	private IApLoginUserProfileRepository userProfileRepository;

	@Autowired
	private IApLoginCustomUserDetailsService userService;

	@Autowired
	private IRuleRepository ruleRepository;

	@Autowired
	private LocalizedRuleConvertor localizedRuleConvertor;

	@Autowired
	private IApLoginGroupsRepository apLoginGroupsRepository;

	private RuleConverter convertor;

	private static final Logger LOGGER = LoggerFactory.getLogger(NotificationService.class);

	@Override
	public Map<Integer, List<RuleDTO>> getAllNotification(String locale) throws InvalidUserException {

		Long userId = userService.getLoggedInUserId();

		// A null id counts as empty, so a missing login is rejected here before any repository
		// lookup.
		if (ObjectUtils.isEmpty(userId)) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Throwing InvalidUserException");
			}
			throw new InvalidUserException("invalidUserKey", userId);
		}
		// The call to get() throws NoSuchElementException when no profile exists for the id.
		ApLoginUserProfileEntity loginUserEntity = userProfileRepository.findById(userId).get();
		
		Set<ApLoginGroupsEntity> groups = loginUserEntity.getGroups();

		// the special user ids -1 and -2 are treated as members of the administrators group
		if (userId.equals(-1L) || userId.equals(-2L)) {
			// This adds to the group set held by the loaded profile entity, not to a separate copy
			// made here.
			groups.add(apLoginGroupsRepository.findGroupByDisplayName("administrators"));
		}

		List<Long> groupIdList = new ArrayList<>();
		groups.stream().forEach(group -> groupIdList.add(group.getId()));

		List<RuleEntity> rules = ruleRepository.findAll();

		Map<Integer, List<Long>> ruleMap = new HashMap<>();

		rules.forEach(ruleEntity -> {
			// The groups column is split on commas and each part is parsed as a Long with no
			// trimming. For example, "3,7" becomes [3, 7], while a value such as "3, 7" or an
			// empty string throws NumberFormatException.
			String[] splitGroups = ruleEntity.getGroups().split(",");
			List<Long> list = Arrays.asList(splitGroups).stream().map(Long::parseLong).collect(Collectors.toList());
			ruleMap.put(ruleEntity.getId(), list);
		});
		List<Integer> idList = new ArrayList<>();
		// A rule is added once for each of the user's groups that it names. For example, with user
		// groups 3 and 7 and rule 5 stored as "3,7", idList becomes [5, 5].
		groupIdList.forEach(groupId -> {
			idList.addAll(ruleMap.entrySet().stream().filter(entry -> entry.getValue().contains(groupId))
					.map(Map.Entry::getKey).collect(Collectors.toList()));
		});

		List<RuleEntity> ruleEntities = ruleRepository.findAllById(idList);
		// convertor is set only through setRuleConverter, not by field injection.
		List<RuleDTO> dtos = ruleEntities.stream().map(rule -> convertor.convertRuleEntityToRuleDTO(rule))
				.collect(Collectors.toList());
		return processData(dtos, locale);
	}

	private Map<Integer, List<RuleDTO>> processData(List<RuleDTO> ruleDTOlist, String locale) {
		// Each list keeps only the rules whose type id equals one of the three constants. Rules of
		// any other type are left out of the result, and all three keys are present even when
		// their lists are empty.
		List<RuleDTO> healthList = ruleDTOlist.stream()
				.filter(rule -> rule.getRuleTypeId() == RuleConstants.HEALTH_EVENT_ID).collect(Collectors.toList());

		List<RuleDTO> performaceList = ruleDTOlist.stream()
				.filter(rule -> rule.getRuleTypeId() == RuleConstants.PERFORMANCE_EVENT_ID)
				.collect(Collectors.toList());
		List<RuleDTO> summaryList = ruleDTOlist.stream()
				.filter(rule -> rule.getRuleTypeId() == RuleConstants.SUMMARY_EVENT_ID).collect(Collectors.toList());

		Map<Integer, List<RuleDTO>> rulesMap = new HashMap<>();
		rulesMap.put(RuleConstants.HEALTH_EVENT_ID, healthList);
		rulesMap.put(RuleConstants.PERFORMANCE_EVENT_ID, performaceList);
		rulesMap.put(RuleConstants.SUMMARY_EVENT_ID, summaryList);

		return localizedRuleConvertor.localizedRuleResponse(rulesMap, locale);

	}

	@Autowired
	public void setRuleConverter(RuleConverter ruleConvertor) {
		this.convertor = ruleConvertor;
	}

	/**
	 * This setter lets the field-injected localized converter be replaced after construction.
	 */
	public void setLocalizedRuleConvertor(LocalizedRuleConvertor localizedRuleConvertor) {
		this.localizedRuleConvertor = localizedRuleConvertor;
	}

}
