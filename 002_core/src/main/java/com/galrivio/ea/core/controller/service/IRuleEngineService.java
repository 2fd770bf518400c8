package com.galrivio.ea.core.controller.service;

import com.galrivio.ap.components.rule_engine.dto.RuleDTO;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.ruleengine.EventTypeInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.GroupInfoDTO;
import com.galrivio.ea.core.controller.dto.ruleengine.NotificationCountDTOExt;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.management.InvalidAttributeValueException;

/**
 * Rule engine service.
 */
public interface IRuleEngineService {

    /**
     * Gets the listGroupInfo
     *
     * @return the listGroupInfo
     * @throws InvalidAttributeValueException the invalid attribute value exception
     */
    List<GroupInfoDTO> getlistGroupInfo() throws InvalidAttributeValueException;

    /**
     * Gets the event type info list.
     *
     * @param locale
     * @return the event type info list
     * @throws ApI18nL10NInvalidDataException
     */
    List<EventTypeInfoDTO> getEventTypeInfoList(String locale) throws ApI18nL10NInvalidDataException;

    /**
     * Adds the or replacefacility name column.
     *
     * @param ruleMap   the rule map
     * @param replaceFlag
     * @return the map
     */
    Map<Integer, List<RuleDTO>> addOrReplacefacilityNameColumn(Map<Integer, List<RuleDTO>> ruleMap, boolean replaceFlag);

    /**
     * Gets the all notification logs.
     *
     * @param locale     the locale
     * @param pageNumber the page number
     * @param pageSize   the page size
     * @return the all notification logs
     * @throws InvalidAttributeValueException the invalid attribute value exception
     * @throws IOException
     * @throws BaseException
     */
    NotificationCountDTOExt getAllNotificationLogs(String locale, Integer pageNumber, Integer pageSize)
            throws InvalidAttributeValueException, IOException, BaseException;



}
