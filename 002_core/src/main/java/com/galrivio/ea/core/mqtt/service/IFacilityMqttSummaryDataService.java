/*
 * Declares the operations behind the facility summary schedulers. They fetch summary data over
 * MQTT, with declared failures for missing clients, empty topics or messages, rule processing and
 * thread interruption. They also run per-facility heartbeat and connection checks that return
 * booleans, register configured facilities, return a string-keyed map of filtered
 * FacilitySummaryDataObject values, add product summaries and write a product type to a file.
 */
package com.galrivio.ea.core.mqtt.service;

import com.galrivio.ap.components.rule_engine.exception.RuleProcessorException;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import java.io.IOException;
import java.util.Map;

/**
 * Interface to handle request on different operations
 * for the specified requests for the schedulers.
 *
 */
public interface IFacilityMqttSummaryDataService {

    void getFacilitySummaryData() throws IOException, EmptyMessegeException, ClientNotFoundException, EmptyTopicException, RuleProcessorException, InterruptedException;

    boolean checkHeartBeatTime(String facilityId);

    void addConfiguredFacilities();

    Map<String, FacilitySummaryDataObject> getFilteredFacilities();

    void addProductSummary() throws InvalidRequestException, ApI18nL10NInvalidDataException, IOException;

    void addProductTypeToFile(String productType) throws IOException;

    boolean checkIfFacilityIsConnected(String facilityId);

}
