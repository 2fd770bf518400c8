/*
 * Pushes an MQTT client configuration to several trusted application servers and condenses their
 * answers into one localized reply. configureMultipleMqttClient validates the enterprise address,
 * then for each trusted URL, in parallel, validates it, gets an OAuth2 token through the
 * trusted-application login and POSTs the settings via changeMqttClientConfig. It stores every
 * outcome in a map keyed by URL, and evaluateResponse turns such a map into an overall 200, 206 or
 * 412 reply.
 */
package com.galrivio.ea.core.mqtt.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginTrustedApplicationToken;
import com.galrivio.ap.components.loginmodule.settings.security.ApLoginTrustedApplicationService;
import com.galrivio.ap.components.webservice.rest.client.RestClientConfiguration;
import com.galrivio.ap.services.mqttclient.dto.BipMqttClientConfigDTO;
import com.galrivio.ap.services.mqttclient.service.IMqttClientBipService;
import com.galrivio.ap.services.settings.dto.ResponseDTO;
import com.galrivio.ap.services.settings.service.IAppSettingService;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.mqtt.MultipleMqttClientConfigDTO;

import java.net.ConnectException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.InvalidAttributeValueException;

import org.apache.commons.validator.routines.UrlValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestOperations;

@Service
public class MqttClientService {
	
	/**
	 * Message key, looked up under the ResponseMessage group, used when a server's config endpoint
	 * cannot be called.
	 */
	private static final String FEATURE_NOT_SUPPORTED = "featureNotSupported";
	/**
	 * Appended after scheme, host and port; the caller's locale is concatenated right after it
	 * without encoding.
	 */
	private static final String API_V1_MQTT_CONFIG_LOCALE = "/api/v1/mqtt/config?locale=";
	private static final String RESPONSE_MESSAGE = "ResponseMessage";
	private static final Logger LOG = LoggerFactory.getLogger(MqttClientService.class);
	
	@Autowired
	RestClientConfiguration restClientConfiguration;
	
	@Autowired
	IMqttClientBipService mqttClientBipService;
	
	@Autowired
	private IAppSettingService appSettingService;
	
	@Autowired
	private ApLoginTrustedApplicationService trustedApplicationService;

	/**
	 * Throws InvalidAttributeValueException before any remote work if the enterprise address fails
	 * validation; per-URL failures never escape and instead become 412 entries in the returned
	 * map.
	 */
	public Map<String, ResponseDTO> configureMultipleMqttClient(MultipleMqttClientConfigDTO mqttClientConfigDTO, ApLoginTrustedApplicationToken requestObjectWithEncryptedValues, String locale) throws InvalidAttributeValueException {
	        validateUrl(mqttClientConfigDTO.getEnterpriseAddress());
	        Map<String,ResponseDTO> urlResponseMap = new ConcurrentHashMap<>();
	        // Each URL gets its own runAsync task on the common fork-join pool, since no executor
	        // is passed, and the tasks write to the concurrent map at the same time. A URL listed
	        // twice yields one entry, from whichever task wrote last.
	        List<CompletableFuture<Void>> futures = mqttClientConfigDTO.getTrustedUrls().stream().map(
	                url -> CompletableFuture.runAsync(() -> {
	        			try {
	                        validateUrl(url);
	                        OAuth2AccessToken tokenInfo = trustedApplicationService.launchTrustedApplication(url, requestObjectWithEncryptedValues);
	                        ResponseDTO responseDTO=changeMqttClientConfig(url, mqttClientConfigDTO.getEnterpriseAddress(), mqttClientConfigDTO.isEnable(), tokenInfo, locale);
	                        urlResponseMap.put(url, responseDTO);
	                    } catch (InvalidAttributeValueException | ConnectException e1) {
	                    	ResponseDTO errorResponse = new ResponseDTO();
	                    	errorResponse.setCode(String.valueOf(HttpStatus.PRECONDITION_FAILED.value()));
	                 		try {
	                 			String message = appSettingService.getLocaleMessage(locale,null,RESPONSE_MESSAGE,e1.getMessage());
	                 			errorResponse.setMessage(message);
	                 		}catch (ApI18nL10NInvalidDataException ex) {
	                 			LOG.error("Exception caught while localizing the message: {}",ex.getMessage());
	                 		}
	                 		urlResponseMap.put(url, errorResponse);
	                    } catch (Exception e2) {
	                    	ResponseDTO errorResponse = new ResponseDTO();
	                    	errorResponse.setCode(String.valueOf(HttpStatus.PRECONDITION_FAILED.value()));
	                 		errorResponse.setMessage(e2.getMessage());
	                 		urlResponseMap.put(url, errorResponse);
	                    }
	                })).toList();
	        CompletableFuture<Void> allOfCompletableFuture = CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
	        // Blocks until every task ends; each task catches its own exceptions, so the map then
	        // holds one entry per distinct URL.
	        allOfCompletableFuture.join();	        
	        return urlResponseMap;

	}
	 /**
	  * A URL passes if either the MQTT client service or the default Apache Commons UrlValidator
	  * accepts it; INVALID_URL is thrown only when both reject it.
	  */
	 private void validateUrl(String url) throws InvalidAttributeValueException {
	        if (!(mqttClientBipService.isValidUrl(url) || UrlValidator.getInstance().isValid(url))) {
	            throw new InvalidAttributeValueException("INVALID_URL");
	        }
	 }
	/**
	 * Serializes the enable flag, the enterprise address and the full base URL as JSON, then POSTs
	 * it to the base URL's host with the token as bearer auth and returns the response body.
	 */
	private ResponseDTO changeMqttClientConfig(String baseUrl, String enterpriseAddress, boolean isEnable, OAuth2AccessToken tokenInfo, String locale) throws Exception{
		ResponseDTO responseDTO=new ResponseDTO();
		URL url = new URL(baseUrl);
		String hostAddress = url.getHost();	
		BipMqttClientConfigDTO mqttClientConfigDto = new BipMqttClientConfigDTO();
		mqttClientConfigDto.setEnable(isEnable);
		mqttClientConfigDto.setEnterpriseAddress(enterpriseAddress);
		mqttClientConfigDto.setHostAddress(baseUrl);
		// fall back to the protocol's default port when the URL has none
		int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
		String apiUrl = (url.getProtocol()+"://"+hostAddress+":"+port+API_V1_MQTT_CONFIG_LOCALE+locale);
		RestOperations restOperations = restClientConfiguration.restOperations();
  
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.setContentType(MediaType.APPLICATION_JSON);
		httpHeaders.setBearerAuth(tokenInfo.getValue());
		ObjectMapper objectMapper = new ObjectMapper();
		String jsonPayload = objectMapper.writeValueAsString(mqttClientConfigDto);
		HttpEntity<String> requestEntity = new HttpEntity<>(jsonPayload, httpHeaders);
		try {
			//Making rest API call to change the instance of mqtt connection 
			ResponseEntity<ResponseDTO> exchange = restOperations.exchange(apiUrl, HttpMethod.POST, requestEntity, ResponseDTO.class);
			responseDTO = exchange.getBody();
		}catch(RestClientException ex) {
			LOG.error("featureNotSupported- {}",ex.getMessage());
	        throw new ConnectException(FEATURE_NOT_SUPPORTED);
		}
		
		return responseDTO ;
	}
	/**
	 * Compares each code with 200 as a string, ignoring case. For example, two 200 entries and one
	 * 412 give the 206 partial reply, all 200 give 200, and all non-200 give 412. An empty map
	 * passes the all-success test first and yields 200.
	 */
	public ResponseDTO evaluateResponse(Map<String, ResponseDTO> responseMap, String locale) throws ApI18nL10NInvalidDataException {
		ResponseDTO responseDTO = new ResponseDTO();
		int successCount = 0;
 		int failureCount = 0;
		for(Map.Entry<String, ResponseDTO> res : responseMap.entrySet()) {
			ResponseDTO tempDto = res.getValue();
			if(tempDto.getCode().equalsIgnoreCase(Integer.toString(HttpStatus.OK.value()))) {
				successCount = successCount + 1;
			}else {
				failureCount = failureCount +1;
			}
		}
		if(successCount==responseMap.size()) {
			String localizedMessage = appSettingService.getLocaleMessage(locale,null,"bip-services","configSuccessMessage");
			responseDTO.setCode(Integer.toString(HttpStatus.OK.value()));
			responseDTO.setMessage(localizedMessage);
		}else if(failureCount==responseMap.size()) {
			String localizedMessage = appSettingService.getLocaleMessage(locale,null,"bip-services","configFailedMessage");
			responseDTO.setCode(Integer.toString(HttpStatus.PRECONDITION_FAILED.value()));
			responseDTO.setMessage(localizedMessage);
		}else {
			String localizedMessage = appSettingService.getLocaleMessage(locale,null,"bip-services","configPartialSuccessMessage");
			responseDTO.setCode(Integer.toString(HttpStatus.PARTIAL_CONTENT.value()));
			responseDTO.setMessage(localizedMessage);
		}
		return responseDTO;
	}

}
