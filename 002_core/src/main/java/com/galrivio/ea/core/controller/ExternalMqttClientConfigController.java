/*
 * Exposes one POST endpoint, /api/v1/mqtt/config/changeAll, that applies a batch of MQTT client
 * settings and reports a result for each entry plus an overall result. It first builds a trusted
 * inter-application token from the incoming request for a fixed client id. It then hands the DTO
 * and token to MqttClientService to configure the clients. Finally, it asks the same service to
 * condense the per-entry results into one ResponseDTO, whose code becomes the HTTP status.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.components.loginmodule.service.object.ApLoginTrustedApplicationToken;
import com.galrivio.ap.services.loginmodule.controller.service.ApLoginInterApplicationAuthService;
import com.galrivio.ap.services.settings.dto.ResponseDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.mqtt.MultipleMqttClientConfigDTO;
import com.galrivio.ea.core.mqtt.service.MqttClientService;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.Map;

import javax.management.InvalidAttributeValueException;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * API for changing the MQTT parameters of 
 * MQTT Client.
 *
 */

@Api(tags = "Mqtt Client")
@RestController
@RequestMapping("/api/v1/mqtt/config")
public class ExternalMqttClientConfigController {

	@Autowired
	private ApLoginInterApplicationAuthService interAppAuthService;

	@Autowired
	private MqttClientService mqttClientService;
	
	/**
	 * The client id passed to getEncryptedRequestObject when the token is built from the request.
	 */
	final private static String CLIENT_ID = "clientapp"; 
	
	// controller/api to set mqtt broker config data 
    @PostMapping("/changeAll")
    public ResponseEntity<Map<String, Object>> changeMultipleMqttClientConfig(@RequestHeader(value = "Authorization",required = true) String Authorization, 
    		@RequestBody MultipleMqttClientConfigDTO mqttClientConfigDTO,HttpServletRequest request,
            @RequestParam(name = "locale", required = false, defaultValue = "en_US") String locale) throws ApI18nL10NInvalidDataException,InvalidAttributeValueException {
    	
    	// These are the keys of the response map: facilities holds the per-entry ResponseDTO map,
    	// and overallConfigStatus holds the combined result.
    	final String OVERALL_CONFIG_STATUS="overallConfigStatus";
    	final String FACILITIES="facilities";
    	
    	Map<String,Object> responseMap =new HashMap<>();
    	Map<String, ResponseDTO> urlResponseMap = new HashMap<String, ResponseDTO>();
    	// The token is built from the servlet request before any configuration runs, because
    	// configureMultipleMqttClient needs it.
    	ApLoginTrustedApplicationToken requestObjectWithEncryptedValues=interAppAuthService.getEncryptedRequestObject(request, CLIENT_ID);
    	urlResponseMap=mqttClientService.configureMultipleMqttClient(mqttClientConfigDTO,requestObjectWithEncryptedValues,locale);
    	responseMap.put(FACILITIES, urlResponseMap);
    	ResponseDTO evaluateResponse= new ResponseDTO();
    	// evaluateResponse reads the per-entry map, so it must run after
    	// configureMultipleMqttClient has filled it.
    	evaluateResponse=mqttClientService.evaluateResponse(urlResponseMap,locale);
    	responseMap.put(OVERALL_CONFIG_STATUS,evaluateResponse);
    	// The overall code is a string. Integer.valueOf throws NumberFormatException if it is not
    	// numeric, and HttpStatus.valueOf throws if it is not a known status; code "200" returns
    	// the map with HTTP 200.
    	return new ResponseEntity<Map<String,Object>>(responseMap,
				HttpStatus.valueOf(Integer.valueOf(evaluateResponse.getCode())));
    }
}
