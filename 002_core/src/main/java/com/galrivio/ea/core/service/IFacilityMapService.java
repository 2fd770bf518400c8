/*
 * Declares the map-view operations: health status for a set of facility ids, facility sets and a
 * map DTO built from a string request map and locale, the distance between two coordinate pairs,
 * and map JSON by country and state name.
 */
package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;
import com.galrivio.ea.core.controller.dto.facility.FacilityMapDTO;
import com.galrivio.ea.core.controller.dto.facility.StatusDTO;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.management.InvalidAttributeValueException;

import org.json.JSONObject;

public interface IFacilityMapService {
	
	public Map<String,StatusDTO> getFacilityHeathStatus(Set<String> facilityIds, String locale) throws ApI18nL10NInvalidDataException;
	/**
	 * Takes the same request map and locale as getFacilityMap. Its checked MQTT client, I/O and
	 * interruption exceptions must be caught or declared by callers.
	 */
	public Set<FacilitySummaryDataObject> getMapViewFacilities(Map<String,String> request,String locale) throws ApI18nL10NInvalidDataException, IOException, EmptyMessegeException, ClientNotFoundException, EmptyTopicException, InterruptedException, InvalidRequestException ;
	/**
	 * Declares the same exceptions as getMapViewFacilities plus InvalidAttributeValueException.
	 */
	public FacilityMapDTO getFacilityMap(Map<String,String> request,String locale) throws ApI18nL10NInvalidDataException, IOException, EmptyMessegeException, ClientNotFoundException, EmptyTopicException, InterruptedException, InvalidRequestException,InvalidAttributeValueException ;
	/**
	 * The two latitudes come first, then the two longitudes: (lat1, lat2, lon1, lon2).
	 */
	public double distance(double lat1, double lat2, double lon1, double lon2); 
	/**
	 * The map of the world, of the named country, or of the named state of that country.
	 */
	public JSONObject getMapJson(String countryName ,String stateName) throws IOException;

}
