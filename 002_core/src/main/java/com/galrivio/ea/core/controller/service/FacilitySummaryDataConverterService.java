/*
 * Builds the facility summary table: one row of eleven fixed-key columns for each facility not
 * marked inactive. The rows are filled from summary objects returned by the facility summary
 * service, and also from facility entities, heartbeat data and per-facility user preferences.
 * getFacilitySummaryDataStatus drives the work and calls per-facility helpers for the region,
 * group, name link, health state and a statistics dropdown; the dropdown's selected entry also
 * fills the read-rate column. The selected statistic follows the user preference, and the first
 * entry is selected when no preference matches; two instance flags carry whether a preference
 * matched from the statistic helpers back to getStatistics. The rows kept are capped by the
 * license or by the ROW_NUMBER property, and the kept facilities are recorded in a static set that
 * other code reads through getLicenseSet.
 */
package com.galrivio.ea.core.controller.service;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.loginmodule.controller.service.IUserPreferenceService;
import com.galrivio.ap.services.mqttclient.dto.CustomStatDTO;
import com.galrivio.ap.services.mqttclient.dto.DataNode;
import com.galrivio.ap.services.mqttclient.dto.HeartBeatMessageData;
import com.galrivio.ap.services.mqttclient.rest.contract.service.TopicSubscriptionCallBack;
import com.galrivio.ap.services.settings.dto.ColumnDataDTO;
import com.galrivio.ap.services.settings.dto.RowDataDTO;
import com.galrivio.ap.services.settings.dto.TableCellDataDTO;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.as.models.enterprise.v1.DataConversionDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.bip.components.mqtt.client.exception.ClientNotFoundException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyMessegeException;
import com.galrivio.bip.components.mqtt.client.exception.EmptyTopicException;
import com.galrivio.ea.core.constants.ConfigurationConstants;
import com.galrivio.ea.core.controller.constants.TableCellDataTypeEnum;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseDataConversionDTO;
import com.galrivio.ea.core.controller.dto.facility.ListStatusDTO;
import com.galrivio.ea.core.controller.dto.facility.StatisticsMapDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummarySortByDate;
import com.galrivio.ea.core.facility.summary.dto.ProductSummaryData;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttSummaryDataService;
import com.galrivio.ea.core.service.IFacilityService;
import com.galrivio.ea.core.service.IFacilitySummaryService;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.utility.CommonUtility;

import java.io.IOException;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.management.InvalidAttributeValueException;

import net.bytebuddy.utility.RandomString;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * Spring creates one shared instance by default, so the two selection flags below are shared by
 * every caller of this service.
 */
@Service
public class FacilitySummaryDataConverterService implements IFacilitySummaryDataConverterService {

	private static final Logger LOG = LoggerFactory.getLogger(FacilitySummaryDataConverterService.class);
	
	@Autowired
	private IResponseMessageService responseMessageService;
	
	@Autowired
	private IFacilitySummaryService facilitySummaryService;
	
	@Autowired
	IFacilityMqttSummaryDataService facilityMqttSummaryDataService;
	
	@Autowired
	IUserPreferenceService userPreferenceService;
	
	@Autowired
	Environment env;
	
	@Autowired
	private ILicenseService licenseService;
	
	@Autowired
	private IFacilityService facilityService;
	
	/**
	 * Set by isSelectedStat when a statistic name equals the user preference.
	 * getHealthAndIfAnyOtherDataForPA and getStatForOtherProducts reset it at their start and read
	 * it after their loops to decide whether to fall back to selecting a first entry.
	 */
	private boolean selectedStatFlag=false;
	/**
	 * Set by getStatDataPA when a Health statistic is the preferred one. getStatistics reads it
	 * right after getHealthAndIfAnyOtherDataForPA returns, so it only means something when the
	 * helpers run in that order.
	 */
	private boolean healthSelectedStatFlag=false;
	/**
	 * Rebuilt by each call of getFacilitySummaryDataStatus that finds summary data. It is cleared
	 * and then filled with the id and whitespace-stripped name of each facility whose row passed
	 * the row cap. Being static, it holds the result of the last run.
	 */
	private static Set<IdentityObject> licenseAllowedFacilitiesSet = new HashSet<>();

	/**
	 * Returns the live set itself, so callers see later clears and additions.
	 */
	public static Set<IdentityObject> getLicenseSet() {
		return licenseAllowedFacilitiesSet;
	}

	@Override
	public DataDTO getFacilitySummaryDataStatus(String locale) throws ApI18nL10NInvalidDataException, IOException, EmptyMessegeException, ClientNotFoundException, EmptyTopicException, InterruptedException {
		Map<String, FacilitySummaryDataObject> facilitySummaryDataMap = null;
		boolean msgFlag=false;
		facilitySummaryDataMap = facilitySummaryService.getFacilitySummaryDataStatus(locale);
		DataDTO dataObject = new DataDTO();
		List<RowDataDTO> rowDataList = new ArrayList<>();
		// A null or empty map takes the else branch, which returns zero rows and the
		// NO_CONFIGURED_PRODUCT message.
		if (facilitySummaryDataMap != null && !facilitySummaryDataMap.isEmpty()) 
		{
			ArrayList<FacilitySummaryDataObject> facilitySummaryList = new ArrayList<>(facilitySummaryDataMap.values());
			// Sorting happens before the row cap is applied, so the cap keeps the first facilities
			// in FacilitySummarySortByDate order.
			Collections.sort(facilitySummaryList, new FacilitySummarySortByDate());
			// Cleared only when there is summary data; when the map is empty, the set keeps the
			// previous run's entries.
			licenseAllowedFacilitiesSet.clear();
			for (FacilitySummaryDataObject facilitySummary : facilitySummaryList) 
			{
				// Tags log lines from this iteration, and from the helpers it calls, with the
				// current facility id; the next iteration overwrites the value.
				MDC.put("facility_Id", facilitySummary.getFacilityId());
				FacilityEntity facilityEntity= facilityService.getFacilityByFacilityId(facilitySummary.getFacilityId());
				// A facility with no entity is still listed; only an entity explicitly marked
				// inactive is skipped.
				if(facilityEntity!=null && !facilityEntity.getIsActive()) {
					// Every facility that is not skipped resets msgFlag, so NO_ACTIVE_PRODUCT is
					// set only when the last facility in sorted order is inactive. Example: A
					// active then B inactive gives the message; A inactive then B active does not.
					msgFlag=true;
					continue;
				}
				msgFlag=false;
				List<ColumnDataDTO> columnDataList = new ArrayList<>();
				
				  // Groups come from the entity when one exists, otherwise from the summary. An
				  // empty or null result becomes a single "-" entry.
				  Set<FacilityGroupEntity> facilityGroups = getFacilityGroups(facilityEntity, facilitySummary);
				  List<Object> groupList = new ArrayList<>(createFacilityGroupList(facilityGroups));
				 
				  // getConditionObjects reports through this holder whether the row may collapse,
				  // because its return value is already the statistics list.
				  MutableBoolean collapseDown = new MutableBoolean();
				  List<Object> conditionObjects = getConditionObjects(facilitySummary, collapseDown);
				  Boolean canCollapseDown = collapseDown.getValue();
				
				// The read-rate column shows the value of the statistic selected in the
				// conditionObjects built just above, so it follows the dropdown selection. It is
				// an empty string when nothing is selected.
				String percentageValue = getSelectedPercentage(conditionObjects);
				List<Object> regionList = getRegionList(facilitySummary);
				TableCellDataDTO facilityName = getFacilityNameCell(facilitySummary);
				// Each cell gets fresh random ids on every call, so cell ids differ between two
				// builds of the same table.
				TableCellDataDTO facilityLabel = new TableCellDataDTO(RandomString.make(10),
						String.valueOf(TableCellDataTypeEnum.STRING), String.valueOf(TableCellDataTypeEnum.STRING),
						Arrays.asList(facilitySummary.getFacilityLabel()), "Grey", 500, RandomString.make(),
						RandomString.make(), null, true, "", null);
				TableCellDataDTO facilityRegion = new TableCellDataDTO(RandomString.make(10),
						String.valueOf(TableCellDataTypeEnum.STRING), String.valueOf(TableCellDataTypeEnum.LONGSTRING),
						regionList, "Grey", 500, RandomString.make(), RandomString.make(), null, true, "", null);
				TableCellDataDTO facilityGroup = new TableCellDataDTO(RandomString.make(10),
						String.valueOf(TableCellDataTypeEnum.STRING), String.valueOf(TableCellDataTypeEnum.LONGSTRING),
						groupList, "Grey", 500, RandomString.make(), RandomString.make(), null, true, "", null);
				TableCellDataDTO healthState = getHealthStateCell(facilitySummary, locale);
				
				// A missing volume or hourly average is shown as 0 rather than left empty.
				Long volume = 0L;
				if(facilitySummary.getVolume()!=null) {
					volume = facilitySummary.getVolume();
				}
				
				TableCellDataDTO totalPackages = new TableCellDataDTO(RandomString.make(10),
						String.valueOf(TableCellDataTypeEnum.INTEGER), String.valueOf(TableCellDataTypeEnum.STRING),
						Arrays.asList(volume), "Grey", 500, RandomString.make(), RandomString.make(), null, true, "",
						null);
				
				Double avgVolume=0d;
				if(facilitySummary.getAverageVolumePerHour() != null) {
					avgVolume = facilitySummary.getAverageVolumePerHour();
				}
				
				TableCellDataDTO packagePerHour = new TableCellDataDTO(RandomString.make(10),
						String.valueOf(TableCellDataTypeEnum.INTEGER), String.valueOf(TableCellDataTypeEnum.STRING),
						Arrays.asList(avgVolume), "Grey", 500, RandomString.make(), RandomString.make(), null, true, "",
						null);
				TableCellDataDTO facilityConditionCell = getFacilityConditionCell(facilitySummary, conditionObjects,
						locale);
				
				TableCellDataDTO facilityConditionReadRate = new TableCellDataDTO(RandomString.make(10),
						String.valueOf(TableCellDataTypeEnum.FLOAT),
						String.valueOf(TableCellDataTypeEnum.PERCENTAGE), Arrays.asList(percentageValue), "Grey", 500,
						RandomString.make(), RandomString.make(), null, true, "", null);
				// The chart button cell has a fixed id and no content.
				TableCellDataDTO button = new TableCellDataDTO("CellData2", null,
						TableCellDataTypeEnum.BUTTON.toString(), Arrays.asList(), null, null, null, null, null, true,
						"", null);
                
				TableCellDataDTO productType = new TableCellDataDTO(RandomString.make(10),
						String.valueOf(TableCellDataTypeEnum.STRING), String.valueOf(TableCellDataTypeEnum.STRING),
						Arrays.asList(facilitySummary.getProductType()), "Grey", 500, RandomString.make(),
						RandomString.make(), null, true, "", null);
				
				
				// Every row gets these eleven columns, under these keys and in this order.
				ColumnDataDTO columnData1 = new ColumnDataDTO("productName", facilityName, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);
				ColumnDataDTO columnData2 = new ColumnDataDTO("productLabel", facilityLabel, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);	
				ColumnDataDTO columnData3 = new ColumnDataDTO("region", facilityRegion, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);
				ColumnDataDTO columnData4 = new ColumnDataDTO("group", facilityGroup, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);
				ColumnDataDTO columnData5 = new ColumnDataDTO("productState", healthState, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);
				ColumnDataDTO columnData6 = new ColumnDataDTO("volume", totalPackages, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);
				ColumnDataDTO columnData7 = new ColumnDataDTO("averageVolumePerHour", packagePerHour, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);
				ColumnDataDTO columnData8 = new ColumnDataDTO("statistic", facilityConditionCell, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);
				ColumnDataDTO columnData9 = new ColumnDataDTO("actualAndExpectedValue", facilityConditionReadRate, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);
				ColumnDataDTO columnData10 = new ColumnDataDTO("chartButton",button, null, null);
				ColumnDataDTO columnData11 = new ColumnDataDTO("productType",productType, ConfigurationConstants.BOOLEAN_ICON_FALSE, null);

				columnDataList.add(columnData1);
				columnDataList.add(columnData2);
				columnDataList.add(columnData3);
				columnDataList.add(columnData4);
				columnDataList.add(columnData5);
				columnDataList.add(columnData6);
				columnDataList.add(columnData7);
				columnDataList.add(columnData8);
				columnDataList.add(columnData9);
				columnDataList.add(columnData10);
				columnDataList.add(columnData11);

				RowDataDTO rowData1 = new RowDataDTO();
				rowData1.setRowId(facilitySummary.getFacilityId());
				// Example: "North Hub 1" becomes "NorthHub1". The same stripped name is stored in
				// the license set below.
				rowData1.setRowName(facilitySummary.getFacilityName().replaceAll("\\s", ""));
				rowData1.setColumnData(columnDataList);
				rowData1.setCanEdit(ConfigurationConstants.BOOLEAN_ICON_FALSE);
				rowData1.setCanDelete(ConfigurationConstants.BOOLEAN_ICON_FALSE);
				rowData1.setIsChartOpen(ConfigurationConstants.BOOLEAN_ICON_FALSE);
				rowData1.setCanCollapseDown(canCollapseDown) ;

				// With a valid, unexpired license, the row count is capped at the licensed number
				// of systems. Rows past the cap are built but not kept.
				if(licenseService.getLicenseInstance().isValid() && !licenseService.getLicenseInstance().isExpired()) {
					if(rowDataList.size() < licenseService.getNumberOfSystemAllowed()) {
						rowDataList.add(rowData1);
						licenseAllowedFacilitiesSet.add(new IdentityObject(facilitySummary.getFacilityId(), facilitySummary.getFacilityName().replaceAll("\\s", "")));
					}
				}else {
					// Without a usable license, the cap comes from the ROW_NUMBER property. If the
					// property is absent no row is kept, and a non-numeric value throws
					// NumberFormatException. Example: ROW_NUMBER=3 keeps the first three rows in
					// sorted order.
					if(env.getProperty("ROW_NUMBER")!=null && rowDataList.size() < Integer.parseInt(env.getProperty("ROW_NUMBER"))) {
						rowDataList.add(rowData1);
						licenseAllowedFacilitiesSet.add(new IdentityObject(facilitySummary.getFacilityId(), facilitySummary.getFacilityName().replaceAll("\\s", "")));
					}
				}
			}
			
			// When the license reports no file, every row is removed after the loop, but the
			// license set keeps the facilities added during it.
			if(licenseService.getLicenseInstance().getNoFile() != null && licenseService.getLicenseInstance().getNoFile()) {
				rowDataList.clear();
			}

			dataObject.setRows(rowDataList);
			dataObject.setId(RandomString.make());
			// The row count is derived from the kept rows, not from the number of summaries.
			dataObject.setRowCount((long)CommonUtility.getRowCount(rowDataList));
		} else {
			dataObject.setRows(rowDataList);
			dataObject.setRowCount((long) 0);
			dataObject.setMessage(responseMessageService.getResponseMessage("NO_CONFIGURED_PRODUCT", locale));
		}
		// Runs after either branch. In the empty-map branch msgFlag stays false, so there it never
		// replaces NO_CONFIGURED_PRODUCT.
		if(msgFlag)
			dataObject.setMessage(responseMessageService.getResponseMessage("NO_ACTIVE_PRODUCT", locale));

		return dataObject;
	}

	private List<DataConversionDTO> getModifiedFacilityConditionsMap(Map<String, String> stats) {
		List<DataConversionDTO> dtoList = new ArrayList<>();
		boolean isSelected = false;
		for (Map.Entry<String, String> entry : stats.entrySet()) {

			DataConversionDTO dataObj = new DataConversionDTO();
			String key = entry.getKey();
			String val = entry.getValue();
			dataObj.setValue(key);
			dataObj.setPercentage(val);
			if (!isSelected) {
				isSelected = true;
				dataObj.setIsSelected(isSelected);
			} else {
				dataObj.setIsSelected(false);
			}
			dtoList.add(dataObj);
		}
		return dtoList;
	}

	/**
	 * Both branches overwrite the empty HashSet, so the result is null whenever the chosen source
	 * returns null; createFacilityGroupList accepts null.
	 */
	private Set<FacilityGroupEntity> getFacilityGroups(FacilityEntity facilityEntity,
			FacilitySummaryDataObject facilitySummary) {
		Set<FacilityGroupEntity> facilityGroups = new HashSet<>();
		if (facilityEntity != null) {
			facilityGroups = facilityEntity.getFacilityGroup();
		} else {
			facilityGroups = facilitySummary.getGroups();
		}
		return facilityGroups;
	}

	/**
	 * Each group becomes an id and name pair. A null or empty set yields one entry whose value is
	 * "-" and which has no id. Sorting by IdentityObject's natural order makes the group order
	 * independent of set iteration order.
	 */
	private List<IdentityObject> createFacilityGroupList(Set<FacilityGroupEntity> entityset) {
		List<IdentityObject> objectList = new ArrayList<>();
		if (entityset != null && !entityset.isEmpty()) {
			for (FacilityGroupEntity facilityGroup : entityset) {
				IdentityObject object = new IdentityObject();
				object.setId(String.valueOf(facilityGroup.getId()));
				object.setValue(facilityGroup.getGroupName());
				objectList.add(object);
			}
		} else {
			IdentityObject object = new IdentityObject();
			object.setValue("-");
			objectList.add(object);
		}
		Collections.sort(objectList);
		return objectList;
	}

	@Override
	public List<EnterpriseDataConversionDTO> getFacilityConditionsMap(Map<String, Set<String>> condition,
			Map<String, String> statisticsPercentage, String facilityId, Map<String, Float> exptAvgRedRate) {
		String selectedStats = null;
		try {
			// The preference is one statistic name per facility. On InvalidAttributeValueException
			// it stays null, and the fallback selection below applies.
			selectedStats = userPreferenceService.getUserPreference(facilityId);
		} catch (InvalidAttributeValueException e) {
			LOG.warn("InvalidAttributeValueException occurs.",e);
		}

		boolean flag = false;
		List<EnterpriseDataConversionDTO> dtoList = new ArrayList<>();
		// One DTO is made per statistic name across all condition groups; the group keys
		// themselves are not used.
		for (Map.Entry<String, Set<String>> entry : condition.entrySet()) {
			for (String statistics : entry.getValue()) {
				EnterpriseDataConversionDTO dataConversionDTO = new EnterpriseDataConversionDTO();
				dataConversionDTO.setName(statistics);
				// Example: a percentage "97.456" becomes "97.5", and an expected 98.0f becomes
				// "98.0%" and then "98%". A missing expected value gives "null%", which fails
				// parsing and is returned unchanged.
				dataConversionDTO.setValue(formatValue(statisticsPercentage.get(statistics)));
				
				dataConversionDTO.setExpected(formatValue(exptAvgRedRate.get(statistics) + "%"));
				if (selectedStats != null && !selectedStats.isEmpty() && selectedStats.equals(statistics)) {
					dataConversionDTO.setIsSelected(true);
					flag = true;
					healthSelectedStatFlag=false;
				} else {
					dataConversionDTO.setIsSelected(false);
				}
				dtoList.add(dataConversionDTO);
			}
		}
		// Fallback: when no preference matches, the first DTO in insertion order is selected
		// before sorting, so after the sort the selected entry may not be first.
		if (!flag && !dtoList.isEmpty() && dtoList.get(0) != null) {
			dtoList.get(0).setIsSelected(true);
		}
		if (!dtoList.isEmpty()) {
			// Ordered by EnterpriseDataConversionDTO's natural ordering.
			Collections.sort(dtoList);
		}
		return dtoList;
	}

	@Override
	public List<DataConversionDTO> getModifiedFacilityConditionsMap(Map<String, Set<String>> conditions,
			Map<String, String> statisticsPercentages, String facilityId,
			Map<String, Float> expectedStatisticsPercentages) {
		String selectedStat=null;
		try {
			selectedStat = userPreferenceService.getUserPreference(facilityId);
		} catch (InvalidAttributeValueException e) {
			LOG.warn("InvalidAttributeValueException occurs.",e);
		}
		boolean flag=false;
		List<DataConversionDTO> dtoList=new ArrayList<>();
		// Selection follows the same rules as getFacilityConditionsMap, but the value is the
		// statistic name and the percentage string holds both the actual and the expected value.
		for (Map.Entry<String, Set<String>> entry : conditions.entrySet()) {
			for(String statistic: entry.getValue()) {
				DataConversionDTO dataConversionDTO=new DataConversionDTO();
				Float expectedFloatStatistics = expectedStatisticsPercentages.get(statistic);
				// "###.#" keeps at most one decimal digit and drops a trailing zero, and the
				// decimal separator follows the JVM default locale.
				DecimalFormat df = new DecimalFormat("###.#");
				// Example: percentage "97.5" with expected 98.0f gives "97.5 (98%)". A statistic
				// without an expected value gives "97.5 (null%)", as getFacilityConditionsMap does.
				String expectedPercentage=String.valueOf(expectedFloatStatistics == null ? null : df.format(expectedFloatStatistics));
				String statisticExpPercentage=statisticsPercentages.get(statistic)+" ("+expectedPercentage+"%)";
				dataConversionDTO.setValue(statistic);
				dataConversionDTO.setPercentage(statisticExpPercentage);
				if(selectedStat!=null && !selectedStat.isEmpty() && selectedStat.equals(statistic)) {
					dataConversionDTO.setIsSelected(true);
					flag=true;
				}else {
					dataConversionDTO.setIsSelected(false);
				}
				dtoList.add(dataConversionDTO);
			}

		}
		// Same fallback as in getFacilityConditionsMap: the first DTO in insertion order is
		// selected, before the sort.
		if(!flag && !dtoList.isEmpty() && dtoList.get(0)!=null) {
			dtoList.get(0).setIsSelected(true);
		}
		if(!dtoList.isEmpty()) {
			Collections.sort(dtoList);
		}
		return dtoList;
	}
	
	/**
	 * Each element must be a StatisticsMapDTO, or the cast throws ClassCastException. Every group
	 * is scanned and the last selected entry found wins.
	 */
	private static String getSelectedPercentage(List<Object> statPercentList) {
		String conditionRate = new String();
		if (!ObjectUtils.isEmpty(statPercentList)) {
			for (Object object : statPercentList) {
				StatisticsMapDTO statisticsMapDTO = (StatisticsMapDTO) object;
				for (EnterpriseDataConversionDTO dataConversionDTO : statisticsMapDTO.getData()) {
					if (dataConversionDTO.getIsSelected())
						conditionRate = dataConversionDTO.getValue();
				}
			}
		}
		return conditionRate;
	}
	
	@Override
	public List<StatisticsMapDTO> getStatistics(FacilitySummaryDataObject facilitySummaryDTO) {
		// statistics is the result; statistices collects the per-data-type groups, which are
		// appended after the operational group.
		List<StatisticsMapDTO> statistics = new ArrayList<>();
		List<StatisticsMapDTO> statistices=null;
		// Any summary that is not a ProductSummaryData yields an empty list.
		if (facilitySummaryDTO instanceof ProductSummaryData productSummaryData) {
			if (isItAnalyticsApplication(facilitySummaryDTO)) {
				statistices = new ArrayList<>();
				StatisticsMapDTO statisticsData = new StatisticsMapDTO();
				List<EnterpriseDataConversionDTO> operationalStatList = null;
				// The operational list exists only when statistic percentages are present. Whether
				// it is null later tells the health helper whether to add a default selection.
				if (!CollectionUtils.isEmpty(facilitySummaryDTO.getStatisticsPercentage())) {
					operationalStatList = new ArrayList<>(getFacilityConditionsMap(facilitySummaryDTO.getStatistics(),
							facilitySummaryDTO.getStatisticsPercentage(), facilitySummaryDTO.getFacilityId(),facilitySummaryDTO.getExpectedStatisticReadRateAverage()));
				}

				if (operationalStatList != null) {
					statisticsData.setDataType("Operational");
					statisticsData.setData(operationalStatList);
					statistics.add(statisticsData);
				}

				if (productSummaryData.getDataAndStat() != null) {
					boolean isOperationDataPresent = false;
					if (operationalStatList != null)
						isOperationDataPresent = true;

					// Must run after the operational list is built. It resets both selection flags
					// and then sets healthSelectedStatFlag when the preferred statistic is a
					// health one.
					statistices = getHealthAndIfAnyOtherDataForPA(productSummaryData, isOperationDataPresent);

					// When the preferred statistic is a health one, every operational entry is
					// deselected, so the dropdown keeps only the health selection.
					if (healthSelectedStatFlag && isOperationDataPresent) {
						operationalStatList.forEach(conversionDTO -> {
							conversionDTO.setIsSelected(false);
						});
						statistics.remove(statisticsData);
						statisticsData.setData(operationalStatList);
						statistics.add(statisticsData);
					}
				}
			} else {
				// Non-analytics types use getStatForOtherProducts, which passes values through
				// formatValue; the analytics path keeps the raw values.
				statistices = new ArrayList<>();
				if (productSummaryData.getDataAndStat() != null) {
					statistices = getStatForOtherProducts(productSummaryData);
				}
			}
			// statistices is never null here, since both branches assign a new list and the
			// helpers return non-null lists.
			if (!statistices.isEmpty()) {
				statistics.addAll(statistices);
			}
		}
		return statistics;
	}
	
	/**
	 * Matches four fixed product type names case-insensitively. getConditionObjects compares the
	 * same names case-sensitively, so a type that differs only in letter case takes different
	 * branches in the two methods.
	 */
	private boolean isItAnalyticsApplication(FacilitySummaryDataObject facilitySummaryDTO) {
		return (facilitySummaryDTO.getProductType() != null && !facilitySummaryDTO.getProductType().isEmpty()
				&& (facilitySummaryDTO.getProductType().equalsIgnoreCase("SICK Baggage Analytics")
						|| facilitySummaryDTO.getProductType().equalsIgnoreCase("SICK Logistics Diagnostic Analytics")
						|| facilitySummaryDTO.getProductType().equalsIgnoreCase("SICK Package Analytics")
						|| facilitySummaryDTO.getProductType().equalsIgnoreCase("SICK Tire Analytics")));
	}
	
	/**
	 * Builds one StatisticsMapDTO for each data node entry, tagged with that entry's data type.
	 */
	private List<StatisticsMapDTO> getHealthAndIfAnyOtherDataForPA(ProductSummaryData productSummaryData, boolean isOperationDataPresent) {
		selectedStatFlag=false;
		healthSelectedStatFlag=false;
		List<StatisticsMapDTO> statistics = new ArrayList<>();
		DataNode dataNode = productSummaryData.getDataAndStat();
		if (dataNode.getData() != null && !dataNode.getData().isEmpty()) {
			for (com.galrivio.ap.services.mqttclient.dto.DataDTO data : dataNode.getData()) {
				StatisticsMapDTO statisticsMapDTO = new StatisticsMapDTO();
				List<EnterpriseDataConversionDTO> dataStatList = new ArrayList<>();
				for (CustomStatDTO customStat : data.getStatistics()) {
					String versionName = customStat.getName();
					// Statistics with a null name or null value are dropped, and so are three
					// named grouping entries, matched case-insensitively.
					if(versionName!=null && customStat.getValue()!=null && !("Analytics and Processing".equalsIgnoreCase(versionName) || 
							"Services and Visualization".equalsIgnoreCase(versionName)||
							"Data Acquisition and Control".equalsIgnoreCase(versionName))) {
						// This name is relabelled on the incoming CustomStatDTO itself before
						// conversion, so the new label is the one compared with the preference.
						// Both branches then convert in the same way.
						if("Non-compliant system(controlBox)".equalsIgnoreCase(versionName)) {
							customStat.setName("Non-Compliant System (Control Box)");
							dataStatList.add(getStatDataPA(data, customStat, productSummaryData.getFacilityId()));
						}else {
							dataStatList.add(getStatDataPA(data, customStat, productSummaryData.getFacilityId()));
						}
					}

					
				}
				
				if (!dataStatList.isEmpty()) {
				   Collections.sort(dataStatList);
				   // selectedStatFlag is not reset between data types, so the default first
				   // selection goes only to groups processed before any preference match. Example:
				   // with groups A then B and the preference in B, A gets its first entry selected
				   // and B gets its match; with the preference in A, B gets no selection. No
				   // default is added when an operational list exists.
				   if(!selectedStatFlag && !isOperationDataPresent) 
					   dataStatList.get(0).setIsSelected(true);
				   
				}
				statisticsMapDTO.setDataType(data.getDataType());
				statisticsMapDTO.setData(dataStatList);
				statistics.add(statisticsMapDTO);
			}
		}
		return statistics;
	}
	
	/**
	 * Builds one group for each data node entry, with values and expected values passed through
	 * formatValue.
	 */
	private List<StatisticsMapDTO> getStatForOtherProducts(ProductSummaryData productSummaryData) {
		selectedStatFlag = false;
		List<StatisticsMapDTO> statistics = new ArrayList<>();
		DataNode dataNode = productSummaryData.getDataAndStat();
		if (dataNode.getData() != null && !dataNode.getData().isEmpty()) {
			for (com.galrivio.ap.services.mqttclient.dto.DataDTO data : dataNode.getData()) {
				StatisticsMapDTO statisticsMapDTO = new StatisticsMapDTO();
				List<EnterpriseDataConversionDTO> dataStatList = new ArrayList<>();
				// A data node entry with no statistics gets a single "-" placeholder that is
				// always selected, even when another group holds the preferred statistic.
				if (!ObjectUtils.isEmpty(data.getStatistics())) {
					for (CustomStatDTO customStat : data.getStatistics()) {
						EnterpriseDataConversionDTO statDataDTO = new EnterpriseDataConversionDTO();
						statDataDTO.setName(customStat.getName());
						statDataDTO.setValue(formatValue(customStat.getValue()));
						statDataDTO.setExpected(formatValue(customStat.getExpected()));
						statDataDTO.setIsSelected(isSelectedStat(productSummaryData.getFacilityId(), customStat.getName()));
						dataStatList.add(statDataDTO);
					}
				} else {
					EnterpriseDataConversionDTO statDataDTO = new EnterpriseDataConversionDTO();
					statDataDTO.setName("-");
					statDataDTO.setValue("-");
					statDataDTO.setExpected("-");
					statDataDTO.setIsSelected(true);
					dataStatList.add(statDataDTO);
				}
				if (!dataStatList.isEmpty()) {
					Collections.sort(dataStatList);
				}
				statisticsMapDTO.setDataType(data.getDataType());
				statisticsMapDTO.setData(dataStatList);
				statistics.add(statisticsMapDTO);
			}
			// selectedStatFlag is false here only when no statistic in any group matched the
			// preference; in that case the first entry of the first group is selected.
			if (!selectedStatFlag) {
				selectedStatFlag = true;
				if ( !statistics.isEmpty() && statistics.get(0).getData() != null && !statistics.get(0).getData().isEmpty() && statistics.get(0).getData().get(0) != null) {
					statistics.get(0).getData().get(0).setIsSelected(true);
				}
			}
		}
		return statistics;
	}
	
	@Override
	public String formatValue(String value) {
	    String formattedValue = null;
	    DecimalFormat decimalFormat = new DecimalFormat("#.#");
	    if(value==null) {
	    	return formattedValue;
	    }
	    try {
	        if (value.endsWith("%")) {
	            String numericPart = value.substring(0, value.length() - 1);
	            double doubleValue = Double.parseDouble(numericPart);
	            formattedValue = decimalFormat.format(doubleValue) + "%";
	        } else {
	            double doubleValue = Double.parseDouble(value);
	            formattedValue = decimalFormat.format(doubleValue);
	        }
	    } catch (NumberFormatException e) {
	        formattedValue = value;
	    }
	    return formattedValue;
	}
	
	/**
	 * Queries the preference service once for each statistic. A match also sets selectedStatFlag,
	 * which the callers read after their loops.
	 */
	private boolean isSelectedStat(String facilityId, String statName) {
		String selectedStats = null;
		boolean stat=false;
		try {
			selectedStats = userPreferenceService.getUserPreference(facilityId);
		} catch (InvalidAttributeValueException e) {
			LOG.warn("Exception When try te fetch UserPreference {}", e.getMessage());
		}
		if (selectedStats != null && !selectedStats.isEmpty() && selectedStats.equals(statName)) {
			stat=true;
			selectedStatFlag=true;
		}
		return stat;
	}
	
	
	private EnterpriseDataConversionDTO getStatDataPA(com.galrivio.ap.services.mqttclient.dto.DataDTO data,
			CustomStatDTO customStat, String facilityId) {

		EnterpriseDataConversionDTO statDataDTO = new EnterpriseDataConversionDTO();

		// Both branches keep the raw value and blank the expected value when it is null, empty or
		// "NOT AVAILABLE" in any letter case. Only the Health branch also records a match in
		// healthSelectedStatFlag.
		if(data.getDataType().equalsIgnoreCase("Health")) {

			statDataDTO.setName(customStat.getName());
			statDataDTO.setValue(customStat.getValue());
			if (customStat.getExpected() != null && !customStat.getExpected().isEmpty()
					&& !(customStat.getExpected().equalsIgnoreCase("NOT AVAILABLE"))) {
				statDataDTO.setExpected(customStat.getExpected());
			} else {
				statDataDTO.setExpected("");
			}
			statDataDTO.setIsSelected(isSelectedStat(facilityId, customStat.getName()));

			if (statDataDTO.getIsSelected()) {
				healthSelectedStatFlag = true;
			}

		}else {
			statDataDTO.setName(customStat.getName());
			statDataDTO.setValue(customStat.getValue());
			if (customStat.getExpected() != null && !customStat.getExpected().isEmpty()
					&& !(customStat.getExpected().equalsIgnoreCase("NOT AVAILABLE"))) {
				statDataDTO.setExpected(customStat.getExpected());
			} else {
				statDataDTO.setExpected("");
			}
			statDataDTO.setIsSelected(isSelectedStat(facilityId, customStat.getName()));
		}
		return statDataDTO;
	}

	/**
	 * A non-analytics type always goes to getStatistics. A null or analytics type goes to
	 * getStatistics when statistic percentages exist; otherwise, if it is a ProductSummaryData, it
	 * goes there only when its data node is not empty, and gets an empty list when it is. Any
	 * other summary gets one "-" placeholder group.
	 */
	private List<Object> getConditionObjects(FacilitySummaryDataObject facilitySummary, MutableBoolean canCollapseDown) {
		List<Object> conditionObjects = new ArrayList<>();
		canCollapseDown.setValue(false);
		if (facilitySummary.getProductType() != null && !facilitySummary.getProductType().equals("SICK Baggage Analytics")
				&& !facilitySummary.getProductType().equals("SICK Logistics Diagnostic Analytics")
				&& !facilitySummary.getProductType().equals("SICK Package Analytics")
				&& !facilitySummary.getProductType().equals("SICK Tire Analytics")) {
			// Copies the List of StatisticsMapDTO into a List of Object for the table cell.
			conditionObjects = getStatistics(facilitySummary).stream().collect(Collectors.toList());

		} else if (facilitySummary.getStatisticsPercentage() != null
				&& !facilitySummary.getStatisticsPercentage().isEmpty()) {
			conditionObjects = getStatistics(facilitySummary).stream().collect(Collectors.toList());
			// canCollapseDown is true only on this path, an analytics product type with statistic
			// percentages. The caller uses it as the row's collapse flag.
			canCollapseDown.setValue(true);
		} else if (facilitySummary instanceof ProductSummaryData summaryData) {
			if(!ObjectUtils.isEmpty(summaryData.getDataAndStat())) {
				conditionObjects = getStatistics(facilitySummary).stream().collect(Collectors.toList());
			}
		} else {
			// The placeholder group has no data type set, and its single entry is selected.
			StatisticsMapDTO statisticsMapDTO = new StatisticsMapDTO();
			EnterpriseDataConversionDTO emptyStatistics = new EnterpriseDataConversionDTO();
			emptyStatistics.setName("-");
			emptyStatistics.setValue("-");
			emptyStatistics.setExpected("-");
			emptyStatistics.setIsSelected(true);
			statisticsMapDTO.setData(Arrays.asList(emptyStatistics));
			conditionObjects = Arrays.asList(statisticsMapDTO);
			canCollapseDown.setValue(false);
		}
		return conditionObjects;
	}

	/**
	 * The TreeSet orders regions by IdentityObject's natural ordering and drops entries that
	 * compare equal. With no regions the result is one entry with id "-1" and value "-".
	 */
	private List<Object> getRegionList(FacilitySummaryDataObject facilitySummary) {
		Set<RegionEntity> regions = facilitySummary.getRegion();
		Set<IdentityObject> regionObjects = new TreeSet<>();
		if (regions != null && !regions.isEmpty()) {
			for (RegionEntity region : regions) {
				IdentityObject object = new IdentityObject();
				object.setId(String.valueOf(region.getId()));
				object.setValue(region.getName());
				regionObjects.add(object);
			}
		} else {
			IdentityObject object = new IdentityObject();
			object.setId("-1");
			object.setValue("-");
			regionObjects.add(object);
		}
		List<Object> regionList = (regionObjects.stream().collect(Collectors.toList()));
		return regionList;
	}

	/**
	 * Picks the link target in this order: the entity's URL when it is not empty, then the HTTP
	 * URL of the facility's heartbeat from TopicSubscriptionCallBack's static map, then a fixed
	 * default. The facility entity is looked up again here, apart from the lookup in the main
	 * loop.
	 */
	private TableCellDataDTO getFacilityNameCell(FacilitySummaryDataObject facilitySummary) {
		HeartBeatMessageData heartBeat = TopicSubscriptionCallBack.getFacilityHeartbeatMap()
				.get(facilitySummary.getFacilityId());
		TableCellDataDTO facilityName;
		FacilityEntity facilityObj = facilityService.getFacilityByFacilityId(facilitySummary.getFacilityId());
		if (facilityObj != null && facilityObj.getUrl() != null && !facilityObj.getUrl().isEmpty())
			facilityName = new TableCellDataDTO(RandomString.make(10),
					String.valueOf(TableCellDataTypeEnum.STRING), String.valueOf(TableCellDataTypeEnum.LINK),
					Arrays.asList(facilitySummary.getFacilityName()), "Blue", 500, facilityObj.getUrl(),
					RandomString.make(), null, true, "", null);
		else if (heartBeat != null)
			facilityName = new TableCellDataDTO(RandomString.make(10), String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.LINK), Arrays.asList(facilitySummary.getFacilityName()),
					"Blue", 500, heartBeat.getHttpUrl(), RandomString.make(), null, true, "", null);
		else
			facilityName = new TableCellDataDTO(RandomString.make(10), String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.LINK), Arrays.asList(facilitySummary.getFacilityName()),
					"Blue", 500, "http://localhost:8080", RandomString.make(), null, true, "", null);
		return facilityName;
	}

	private TableCellDataDTO getHealthStateCell(FacilitySummaryDataObject facilitySummary, String locale)
			throws NumberFormatException, ApI18nL10NInvalidDataException {
		boolean isOffline = true;
		// Callers index this list: entry 1 is parsed as an integer level and entry 2 is used as
		// the color, so it needs at least three entries.
		List<String> stateParams = CommonUtility
				.getStateParams(facilitySummary.getFacilityState().get("status"));
		TableCellDataDTO healthState = null;
		Set<ListStatusDTO> status = new HashSet<>();
		// The acquire time counts as recent when it is within 60 seconds of now in either
		// direction, because abs() also accepts future times. Example: an acquire time 45 s ago
		// means online; 90 s ago falls back to checkHeartBeatTime.
		boolean acquiredTimeCheck = (facilitySummary.getAcquireTime() != null) ? Duration
				.between(facilitySummary.getAcquireTime(), Instant.now()).abs().toSeconds() <= 60 : false;

		if (acquiredTimeCheck
				|| facilityMqttSummaryDataService.checkHeartBeatTime(facilitySummary.getFacilityId()))
			isOffline = false;

		status = getStatusFromDatatypes(facilitySummary, locale, isOffline, stateParams);

		healthState = new TableCellDataDTO(RandomString.make(10), String.valueOf(TableCellDataTypeEnum.STRING),
				String.valueOf(TableCellDataTypeEnum.STATE), new ArrayList<>(status), "Grey", 500, RandomString.make(),
				RandomString.make(), null, true, "", null);
		return healthState;
	}

	/**
	 * Collects one status for each data node entry that reports a status, plus an operational
	 * status, each with a localized message, a color and a level.
	 */
	@Override
	public Set<ListStatusDTO> getStatusFromDatatypes(FacilitySummaryDataObject facilitySummary, String locale,
			boolean isOffline, List<String> stateParams) throws ApI18nL10NInvalidDataException {
		Set<ListStatusDTO> status = new HashSet<>();
		if (facilitySummary instanceof ProductSummaryData) {
			ProductSummaryData productSummary = (ProductSummaryData) facilitySummary;
			if (!ObjectUtils.isEmpty(productSummary.getDataAndStat())) {
				for (com.galrivio.ap.services.mqttclient.dto.DataDTO dataDto : productSummary.getDataAndStat()
						.getData()) {
					if (!ObjectUtils.isEmpty(dataDto.getStatus())) {

						String message = responseMessageService.getResponseMessage(dataDto.getStatus(), locale);
						// When the message service has no text for the status key, its reply
						// contains this marker, and the raw status is shown instead.
						if(message.contains("Message not found with key "))
							message = dataDto.getStatus();
						String color = getStateColor(dataDto.getStatus().toUpperCase());
						status.add(
								new ListStatusDTO(dataDto.getDataType(), message, color,
										getPriorityLevel(dataDto.getStatus().toUpperCase())));
					}
				}
			}
			// The operational status is added only when a statistic read-rate average exists; its
			// level and color come from stateParams.
			if (!ObjectUtils.isEmpty(facilitySummary.getStatisticReadRateAverage())) {
				String message = responseMessageService
						.getResponseMessage(facilitySummary.getFacilityState().get("status"), locale);
				String color = stateParams.get(2);
				status.add(new ListStatusDTO("Operational", message, color,
						Integer.parseInt(stateParams.get(1))));
			}
		} else {
			String message = responseMessageService
					.getResponseMessage(facilitySummary.getFacilityState().get("status"), locale);
			String color = stateParams.get(2);
			status.add(new ListStatusDTO("Operational", message, color, Integer.parseInt(stateParams.get(1))));
		}
		// Ensures the state cell has at least one entry. This fallback takes its color from the
		// facility state map's "color" entry rather than from stateParams.
		if (ObjectUtils.isEmpty(status)) {
			status.add(new ListStatusDTO("Operational",
					responseMessageService.getResponseMessage(facilitySummary.getFacilityState().get("status"), locale),
					facilitySummary.getFacilityState().get("color"), Integer.parseInt(stateParams.get(1))));
		}
		// When offline, every status keeps its data type, but its message, color and level are
		// replaced with those of the not-connected state, whatever was reported.
		if (isOffline) {
			if (!ObjectUtils.isEmpty(status)) {
				for (ListStatusDTO statusDto : status) {
					statusDto.setStatus(responseMessageService.getResponseMessage(
							HealthState.UNKNOWNNOTCONNECTED.toString(), locale));
					statusDto.setColor((String) CommonUtility
							.getStateParams(HealthState.UNKNOWNNOTCONNECTED.toString()).get(2));
					statusDto.setLevel(Integer.parseInt((String) CommonUtility
							.getStateParams(HealthState.UNKNOWNNOTCONNECTED.toString()).get(1)));
				}
			}
		}
		return status;
	}

	/**
	 * Uses a fixed fallback value when the state has fewer than three parameters, and the third
	 * parameter otherwise.
	 */
	private String getStateColor(String status) {
		return (CommonUtility.getStateParams(status)).size() < 3 ? "#2acd72"
				: CommonUtility.getStateParams(status).get(2);
	}

	/**
	 * Wraps conditionObjects in a dropdown cell; the selected entry inside it is the one
	 * getSelectedPercentage reads for the read-rate column.
	 */
	private TableCellDataDTO getFacilityConditionCell(FacilitySummaryDataObject facilitySummary,
			List<Object> conditionObjects, String locale) throws ApI18nL10NInvalidDataException {
		TableCellDataDTO facilityConditionCell;
		if (facilitySummary instanceof ProductSummaryData) {
			facilityConditionCell = new TableCellDataDTO(RandomString.make(10),
					String.valueOf(TableCellDataTypeEnum.STRING), String.valueOf(TableCellDataTypeEnum.DROPDOWN),
					conditionObjects, "Grey", 500, RandomString.make(), RandomString.make(), null, true, "", null);
		} else if (ObjectUtils.isEmpty(facilitySummary.getStatistics())) {
			facilityConditionCell = new TableCellDataDTO(RandomString.make(10),
					String.valueOf(TableCellDataTypeEnum.STRING), String.valueOf(TableCellDataTypeEnum.DROPDOWN),
					conditionObjects, "Grey", 500, RandomString.make(), RandomString.make(), null, true, "", null);
		} else {
			facilityConditionCell = new TableCellDataDTO(RandomString.make(10),
					String.valueOf(TableCellDataTypeEnum.STRING), String.valueOf(TableCellDataTypeEnum.DROPDOWN),
					conditionObjects, "Grey", 500, RandomString.make(), RandomString.make(), null, true, "", null);
		}
		return facilityConditionCell;
	}

	/**
	 * Returns 1 when the state has fewer than three parameters; otherwise it parses the second
	 * one, which throws NumberFormatException if it is not numeric.
	 */
	private Integer getPriorityLevel(String status) {
		return (CommonUtility.getStateParams(status)).size() < 3 ? 1
				: Integer.parseInt(CommonUtility.getStateParams(status).get(1));
	}
}
