/*
 * Serves two authorized GET endpoints under /api/v1 for facility charts. The config endpoint
 * builds a fixed chart layout on each call, and only its y-axis range depends on the CHART_AUTO
 * environment property. The data endpoint gets a per-facility map of chart objects from the MQTT
 * chart service and picks the entry keyed by facility and condition. It rejects that entry when
 * its chart data is missing or when both statistics lists are missing or empty. Otherwise it asks
 * the chart service to add an empty series for whichever list is missing, then returns the result.
 * A failed map lookup or unusable data is reported as an EntityNotFoundException carrying a
 * localized DATA_NOT_FOUND message.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.constants.ChartTypeEnum;
import com.galrivio.ea.core.controller.dto.chart.ChartToolBarDTO;
import com.galrivio.ea.core.controller.dto.chart.EnterpriseChartConfigDTO;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttChartService;
import com.galrivio.ea.core.service.IFacilityChartService;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.objects.ChartDataObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * FacilityChartController
 *
 * This class handle all the request related to chart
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
@Api(tags = "Facility Chart Api")
@RequestMapping(value = "/api/v1")
public class FacilityChartController {

	public static final Logger LOG = LoggerFactory.getLogger(FacilityChartController.class);
	@Autowired
	private IFacilityChartService facilityChartService;
	@Autowired
	private IResponseMessageService responseMessageService;
	@Autowired
	Environment env;
	// Supplies the map of chart objects that getFacilityChartData selects from by composite key.
	@Autowired
    private IFacilityMqttChartService facilityMqttChartService;

	@ApiOperation(value = "Get configuration data for charts")
	@PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping(value="/chart/config")
	public EnterpriseChartConfigDTO getChartConfig(@RequestHeader(value = "Authorization") String authorization,
			@RequestParam(name = "locale") String locale) {
		EnterpriseChartConfigDTO enterpriseChartConfigDTO = new EnterpriseChartConfigDTO();
		ChartToolBarDTO toolBarDTO = new ChartToolBarDTO(true, true, true);

		enterpriseChartConfigDTO.setTimeline(false);
		enterpriseChartConfigDTO.setZoom(false);
		enterpriseChartConfigDTO.setSelectSeries(true);
		enterpriseChartConfigDTO.setBarWidth(4);
		enterpriseChartConfigDTO.setShowGridLines(false);
		enterpriseChartConfigDTO.setShowXaxisLabel(false);
		enterpriseChartConfigDTO.setShowYaxis(false);
        enterpriseChartConfigDTO.setShowYaxisLabel(false);

		// toolbar
		enterpriseChartConfigDTO.setToolBar(Arrays.asList(toolBarDTO));
		enterpriseChartConfigDTO.setChartType(ChartTypeEnum.BAR);
		enterpriseChartConfigDTO.setxAxisAlign("left");
		enterpriseChartConfigDTO.setHint("");
		// The facility list is the same three ids for every request.
		enterpriseChartConfigDTO.setFacilities(Arrays.asList("1", "2", "3"));
		List<Integer> yrange = new ArrayList<>();
		// Boolean.valueOf returns false for null, so an unset CHART_AUTO or any value other than
		// "true" (any case) gives a fixed range of [0, 1]. A value of "true" leaves the list
		// empty.
		if (!Boolean.valueOf(env.getProperty("CHART_AUTO"))) {
			yrange.add(0);
			yrange.add(1);
		}

		enterpriseChartConfigDTO.setyRange(yrange);

		return enterpriseChartConfigDTO;
	}

	/**
	 * This method to get product hourly and weekly data
	 *
	 * @param authorization
	 * @param facilityId
	 * @param conditionValue
	 * @param locale
	 * @return
	 * @throws ApI18nL10NInvalidDataException
	 * @throws IOException
	 */
	@ApiOperation(value = "Get Product Hourly and weekly Chart data")
	@PreAuthorize("hasAuthority('LIST_FACILITY')  OR hasAuthority('FULL_ACCESS')")
	@GetMapping(value="/chart/data")
	public ResponseEntity<ChartDataObject> getFacilityChartData(@RequestHeader(value = "Authorization") String authorization,
			@RequestParam(name = "facilityId") String facilityId,
			@RequestParam(name = "conditionValue") String conditionValue,
			@RequestParam(name = "locale") String locale)
			throws ApI18nL10NInvalidDataException, IOException {
		// Puts the facility id into the logging context so later log lines on this thread carry
		// it.
		MDC.put("facility_Id", facilityId);
		Map<String, ChartDataObject> chartMap = null;
		try {
		chartMap = facilityMqttChartService
                .getChartDataObjectMap(facilityId,locale);
		} catch (Exception e) {
			LOG.error(e.getMessage());
			throw new EntityNotFoundException(
			        responseMessageService.getResponseMessage("DATA_NOT_FOUND", locale));
		}
		// Map keys join the facility id and the condition with "##", and every space in the
		// condition becomes "$$". For example, facility "F1" with condition "high temp" gives the
		// key "F1##high$$temp".
		ChartDataObject chartDataObject =
		        chartMap.get(facilityId + "##" + conditionValue.replace(" ", "$$"));
		// && binds tighter than ||, so this rejects a null object or null chart map, or a case
		// where both lists are empty. Short-circuiting means the two statistics helpers only run
		// once the chart map is known to be non-null.
		if (isChartDataObjNullOrEmpty(chartDataObject)
		        || isHourlyStatisticsNullOrEmpty(chartDataObject)
		        && isDailyStatisticsNullOrEmpty(chartDataObject)) {
			LOG.error("Chart data is not available for facility : {} ", facilityId);
			throw new EntityNotFoundException(
			        responseMessageService.getResponseMessage("DATA_NOT_FOUND", locale));

		} else {

			// At most one list can be empty here. A missing or empty dailyStatistics list triggers
			// an empty series of kind "hourly".
			if (chartDataObject.getChartData().get("dailyStatistics") == null
			        || ((List<?>) chartDataObject.getChartData().get("dailyStatistics")).isEmpty()) {
				chartDataObject = facilityChartService.createEmptySeries(chartDataObject, "hourly",
				        locale);
			}

			// This reads from the object the previous step may have replaced. A missing or empty
			// weeklyStatistics list triggers an empty series of kind "daily".
			if (chartDataObject.getChartData().get("weeklyStatistics") == null
			        || ((List<?>) chartDataObject.getChartData().get("weeklyStatistics")).isEmpty()) {
				chartDataObject = facilityChartService.createEmptySeries(chartDataObject, "daily",
				        locale);
			}

			return new ResponseEntity<>(chartDataObject, HttpStatus.OK);

		}

	}


	private boolean isChartDataObjNullOrEmpty(ChartDataObject chartDataObject) {
		return chartDataObject == null || chartDataObject.getChartData() == null;
	}

	// Reads the dailyStatistics entry and casts it to List, so any other non-null value type would
	// raise a ClassCastException.
	private boolean isHourlyStatisticsNullOrEmpty(ChartDataObject chartDataObject) {
		return chartDataObject.getChartData().get("dailyStatistics") == null
		        || ((List<?>) chartDataObject.getChartData().get("dailyStatistics")).isEmpty();
	}

	// Reads the weeklyStatistics entry with the same List cast. The caller must have checked that
	// the chart map is non-null first.
	private boolean isDailyStatisticsNullOrEmpty(ChartDataObject chartDataObject) {
		return chartDataObject.getChartData().get("weeklyStatistics") == null
		        || ((List<?>) chartDataObject.getChartData().get("weeklyStatistics")).isEmpty();
	}

}
