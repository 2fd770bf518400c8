/*
 * Turns facility read-count statistics into chart data for a 24-hour hourly chart and a 7-day
 * daily chart, keyed by facility id and statistic name. convertFacilityChartData is the entry
 * point: it looks up the facility's country and regions, calls getFacilitySeriesData once for
 * hourly and once for daily data, then pairs the two results by key. Each getFacilitySeriesData
 * call runs getRequiredChartData, then getConditionMap, then getCommonDataMap, and finally
 * getCoordinateData. Along the way, read counts are grouped per condition and time bucket, missing
 * buckets are filled with zero "NOT_FOUND" placeholders, and each bucket is reduced to one
 * read-rate coordinate. createEmptySeries separately builds all-zero hourly or daily series for a
 * chart whose data for that type is absent.
 */
package com.galrivio.ea.core.service;

import com.galrivio.ap.globalformat.core.APDateTimeUtil;
import com.galrivio.ap.services.geolocation.rdbms.entity.CountryEntity;
import com.galrivio.ap.services.geolocation.rdbms.repository.ICountryRepository;
import com.galrivio.ap.services.loginmodule.controller.service.IUserPreferenceService;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.enterprise.v1.FacilityStatisticReadCountDTO;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.as.models.enterprise.v1.SystemStatisticReadCountDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.constants.ConfigurationConstants;
import com.galrivio.ea.core.controller.dto.common.IdentityDTO;
import com.galrivio.ea.core.controller.dto.facility.FacilityChartDataObject;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionCountriesEntity;
import com.galrivio.ea.core.db.rdbms.entity.RegionEntity;
import com.galrivio.ea.core.db.rdbms.repository.IFacilityRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionCountriesRepository;
import com.galrivio.ea.core.db.rdbms.repository.IRegionRepository;
import com.galrivio.ea.core.service.objects.ChartCoordinatesObject;
import com.galrivio.ea.core.service.objects.ChartDataObject;
import com.galrivio.ea.core.service.objects.ChartMetaDataObject;
import com.galrivio.ea.core.service.objects.ChartSeriesDataObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import javax.management.InvalidAttributeValueException;
import javax.persistence.EntityNotFoundException;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; its repositories, environment and user preference service are
 * field-injected, so it holds no per-request state of its own.
 */
@Service
public class FacilityChartService implements IFacilityChartService {

	/**
	 * Logger
	 */
	public static final Logger LOG = LoggerFactory.getLogger(FacilityChartService.class);
	/**
	 * Looked up by facility id to find the facility's country.
	 */
	@Autowired
	private IFacilityRepository facilityRepository;
	/**
	 * Resolves each region id linked to the facility's country into its name.
	 */
	@Autowired
	private IRegionRepository regionRepository;
	@Autowired

	/**
	 * REGION Country repository object is being used to access different methods to perform DB operations
	 */
	IRegionCountriesRepository regionCountriesRepository;
	/**
	 * COUNTRY repository object is being used to access different methods to perform DB operations
	 */
	@Autowired
	ICountryRepository countryRepository;
	/**
	 * Environment
	 */
	@Autowired
	Environment env;
	
	/**
	 * Supplies the stored user preference JSON from which getCoordinateData reads the hourly label
	 * format.
	 */
	@Autowired
	IUserPreferenceService userPreferenceService;

	/**
	 * Convert Facility Chart Data
	 * 
	 *@param facilitystatHourlyDataDto
	 *@param facilitystatDailyDataDto
	 *@param locale
	 *@return Map<String, ChartDataObject>
	 *@throws ApI18nL10NInvalidDataException, IOException
	 */
	@Override
	public Map<String, ChartDataObject> convertFacilityChartData(
			FacilityStatisticReadCountDTO facilitystatHourlyDataDto,
			FacilityStatisticReadCountDTO facilitystatDailyDataDto, String locale) throws ApI18nL10NInvalidDataException, IOException {
		
		// Keys are the facility id plus "##" plus a statistic name whose spaces were replaced by
		// "$$". Each value carries both the hourly and the daily series for that statistic.
		Map<String, ChartDataObject> chartDataObjectMap = new HashMap<>();
		
		CountryEntity country = null;
		// Tags later log lines of this thread with the facility id from the hourly DTO.
		MDC.put("facility_Id", facilitystatHourlyDataDto.getId());
	
		Set<IdentityDTO> regionSet = null;
		// An unknown facility still produces chart data, with an empty region set and an empty
		// country name.
		FacilityEntity facility = facilityRepository.findByFacilityId(facilitystatHourlyDataDto.getId());
		if (facility == null) {
			regionSet = new HashSet<>();

		} else {
			Long countryId = facility.getCountryId();
			if (countryId != null) {
				// Optional.get throws NoSuchElementException if no country row matches the stored
				// id.
				country = countryRepository.findById(countryId).get();
			}

			regionSet = new HashSet<>();
			Set<RegionEntity> regions = new HashSet<>();
			// A facility without a country id finds no region.
			List<RegionCountriesEntity> regionCountriesEntityList = regionCountriesRepository
					.findByCountryId(countryId);

			for (RegionCountriesEntity regionCountriesEntity : regionCountriesEntityList) {
				regions.add(regionRepository.findById(regionCountriesEntity.getRegionId()).get());
			}
			if (regions != null) {
				for (RegionEntity region : regions) {
					IdentityDTO regionObj = new IdentityDTO();
					regionObj.setId(String.valueOf(region.getId()));
					regionObj.setValue(region.getName());
					regionSet.add(regionObj);
				}
			}
		}
		
		// Both calls throw EntityNotFoundException when their DTO has no system read counts, so a
		// missing hourly or a missing daily set aborts the whole conversion.
		Map<String, List<ChartSeriesDataObject>> seriesHourlyFactMap = getFacilitySeriesData(
				facilitystatHourlyDataDto, "hourly", locale);
		Map<String, List<ChartSeriesDataObject>> chartDailySeriesFactMap = getFacilitySeriesData(
				facilitystatDailyDataDto, "daily", locale);

		Iterator<Map.Entry<String, List<ChartSeriesDataObject>>> seriesHourlyFactMapItr = seriesHourlyFactMap
				.entrySet().iterator();
		Iterator<Map.Entry<String, List<ChartSeriesDataObject>>> seriesDailyFactMapItr = chartDailySeriesFactMap
				.entrySet().iterator();
		ChartDataObject chartDataObject;
		// Every hourly key produces an entry, paired with the daily list under the same key or an
		// empty list when there is none.
		while (seriesHourlyFactMapItr.hasNext()) {
			Map.Entry<String, List<ChartSeriesDataObject>> dataHourlyEntry = seriesHourlyFactMapItr.next();
			List<ChartSeriesDataObject> dailySeriesList = chartDailySeriesFactMap.get(dataHourlyEntry.getKey());
			if (dailySeriesList == null || dailySeriesList.isEmpty()) {
				dailySeriesList = new ArrayList<>();
			}
			
			chartDataObject = getChartData(dailySeriesList,dataHourlyEntry.getValue(), facility, country, regionSet);
			String key = dataHourlyEntry.getKey();
			// The statistic part after "##" is reused, but the facility part is always taken from
			// the hourly DTO's id.
			String[] facilityCondition = key.split("##");
			chartDataObjectMap.put(facilitystatHourlyDataDto.getId() + "##" + facilityCondition[1], chartDataObject);
		}
		// Only daily keys without an hourly counterpart are added here; keys present in both maps
		// were already written by the hourly loop.
		while (seriesDailyFactMapItr.hasNext()) {
			Map.Entry<String, List<ChartSeriesDataObject>> dataDailyEntry = seriesDailyFactMapItr.next();
			List<ChartSeriesDataObject> houlrySeriesList = seriesHourlyFactMap.get(dataDailyEntry.getKey());
			if (houlrySeriesList == null || houlrySeriesList.isEmpty()) {
				houlrySeriesList = new ArrayList<>();
				chartDataObject = getChartData(dataDailyEntry.getValue(), houlrySeriesList, facility, country,
						regionSet);
				String key = dataDailyEntry.getKey();
				String[] facilityCondition = key.split("##");
				chartDataObjectMap.put(facilitystatHourlyDataDto.getId() + "##" + facilityCondition[1], chartDataObject);
			}
		}

		return chartDataObjectMap;
	}

	/**
	 * Convert data
	 * 
	 *@param dailySeriesList
	 *@param hourlySeriesList
	 *@param facility
	 *@param country
	 *@param regionSet
	 *@return ChartDataObject
	 */
	public ChartDataObject getChartData(List<ChartSeriesDataObject> dailySeriesList,
			List<ChartSeriesDataObject> hourlySeriesList, FacilityEntity facility, CountryEntity country,
			Set<IdentityDTO> regionSet) {
		ChartDataObject chartDataObject = new ChartDataObject();
		// A null country becomes an empty name, so callers never see a null country field.
		if (country == null) {
			chartDataObject.setCountry("");
		} else {
			chartDataObject.setCountry(country.getCountryName());
		}

		Map<String, List<ChartSeriesDataObject>> chartSeriesData = new HashMap<>();
		// The names are crossed on purpose: the hourly series is stored as "dailyStatistics" (one
		// day of hours) and the daily series as "weeklyStatistics" (one week of days).
		// createEmptySeries relies on the same naming.
		chartSeriesData.put("dailyStatistics", hourlySeriesList);
		chartSeriesData.put("weeklyStatistics", dailySeriesList);
		chartDataObject.setChartData(chartSeriesData);
		chartDataObject.setRegion(regionSet);
		chartDataObject.setDailyStatus("");
		chartDataObject.setWeeklyStatus("");
		// The same fixed title and axis labels are used for both chart types.
		ChartMetaDataObject metaData = new ChartMetaDataObject("Read rate histogram", "Date", "Read Rate");
		chartDataObject.setMetaData(metaData);

		return chartDataObject;
	}

	/**
	 * Get Series data
	 * 
	 *@param facilitystatDataDto
	 *@param type
	 *@param locale
	 *@return Map<String, List<ChartSeriesDataObject>>
	 *@throws IOException
	 */
	public Map<String, List<ChartSeriesDataObject>> getFacilitySeriesData(
			FacilityStatisticReadCountDTO facilitystatDataDto, String type, String locale) throws IOException {
		List<ChartSeriesDataObject> seriesList = null;
		Map<String, List<ChartSeriesDataObject>> seriesConditionMap = new HashMap<>();
		Map<String, LinkedList<ChartCoordinatesObject>> chartCoordinatesMap = null;
		// The settings file is located through the "setting.file.name" environment property and
		// reloaded on every call; only SELECTED_WEEK_STARTS_ON is read from it.
		FileInputStream in = new FileInputStream(env.getProperty("setting.file.name"));
		Properties props = new Properties();
		props.load(in);
		in.close();

		// A null DTO or an empty system list is treated the same as missing data and ends in
		// EntityNotFoundException.
		if (facilitystatDataDto != null && facilitystatDataDto.getSystemReadCounts() != null
				&& !facilitystatDataDto.getSystemReadCounts().isEmpty()) {
			FacilityChartDataObject requiredHourlyData = getRequiredChartData(facilitystatDataDto, type);
			chartCoordinatesMap = getCoordinateData(facilitystatDataDto.getTimeZoneID(), requiredHourlyData, type,
					locale);

			Iterator<Map.Entry<String, LinkedList<ChartCoordinatesObject>>> coordinateMapItr = chartCoordinatesMap
					.entrySet().iterator();

			while (coordinateMapItr.hasNext()) {
				seriesList = new ArrayList<>();
				Map.Entry<String, LinkedList<ChartCoordinatesObject>> coordinateEntry = coordinateMapItr.next();
				ChartSeriesDataObject seriesObj = new ChartSeriesDataObject();
				seriesObj.setName("Series 1");
				seriesObj.setFacilityTime(facilitystatDataDto.getFacilityTime());
				seriesObj.setTimeZone(facilitystatDataDto.getTimeZoneID());

				// Hourly points are ordered by X, which grows with the bucket's end time. Daily
				// points are ordered by weekIndex, which runs from 1 for Monday to 7 for Sunday
				// (DayOfWeek numbering).
				if ("hourly".equalsIgnoreCase(type)) {
					Collections.sort(coordinateEntry.getValue(),
							(chartCoordinatesObject1, chartCoordinatesObject2) -> chartCoordinatesObject1.getX()
									.compareTo(chartCoordinatesObject2.getX()));
				} else {
					Collections.sort(coordinateEntry.getValue(),
							(chartCoordinatesObject1, chartCoordinatesObject2) -> chartCoordinatesObject1.getWeekIndex()
									.compareTo(chartCoordinatesObject2.getWeekIndex()));

					// After the Monday-first sort, moving the last element to the front turns
					// Mon..Sun into Sun..Sat. This holds when Sunday is present as the last point.
					// The settings file is expected to define this property.
					if (props.getProperty("SELECTED_WEEK_STARTS_ON").equalsIgnoreCase("Sunday")) {
						coordinateEntry.getValue().addFirst(coordinateEntry.getValue().getLast());
						coordinateEntry.getValue().removeLast();
					}

				}
				seriesObj.setData(coordinateEntry.getValue());
				seriesList.add(seriesObj);
				// A condition that getRequiredChartData dropped because not all systems report it
				// has no statistic names here, so its series is silently left out of the result.
				Set<String> statNames = requiredHourlyData.getConditionStateData().get(coordinateEntry.getKey());

				if (statNames != null) {
					for (String statistic : statNames) {
						// Every statistic of one condition shares the same series list object, so
						// they all show that condition's combined read rate. For example,
						// statistic "Read OK" becomes key "<id>##Read$$OK".
						seriesConditionMap.put(facilitystatDataDto.getId() + "##" + statistic.replace(" ", "$$"),
								seriesList);

					}
				}

			}

			return seriesConditionMap;
		} else {
			LOG.error("Facility statistic data is not found from facility server for {} data", type);
			throw new EntityNotFoundException("No Data Available");
		}
	}

	/**
	 * Get coordinates data
	 * 
	 *@param timeZone
	 *@param dataObj
	 *@param type
	 *@param locale
	 *@return Map<String, LinkedList<ChartCoordinatesObject>>
	 */
	public Map<String, LinkedList<ChartCoordinatesObject>> getCoordinateData(String timeZone,
			FacilityChartDataObject dataObj, String type, String locale) {
		// Keys of requiredData are "<condition>##<bucket start millis>", as built by
		// getConditionMap. Each value holds the read counts falling into that bucket.
		Map<String, List<ReadCountDTO>> requiredData = dataObj.getRequiredData();
		Map<String, LinkedList<ChartCoordinatesObject>> chartCoordinatesMap = new HashMap<>();
		LinkedList<ChartCoordinatesObject> cordinateList = null;
		Integer weekIndex = 0;

		Iterator<Map.Entry<String, List<ReadCountDTO>>> conditionMapItr = requiredData.entrySet().iterator();
		while (conditionMapItr.hasNext()) {

			Map.Entry<String, List<ReadCountDTO>> dataConditionEntry = conditionMapItr.next();
			
			// The counts of every read count in the bucket are summed, so several statistics or
			// systems in one bucket yield a single combined rate.
			long conditionCount = 0L;
			long validObjectCount = 0L;
			long endDate = 0l;
			for (ReadCountDTO readCountDto : dataConditionEntry.getValue()) {
				conditionCount += readCountDto.getConditionCount();
				validObjectCount += readCountDto.getValidObjectCount();
				// The bucket's end time is taken from the last element of its list.
				endDate = readCountDto.getEndTime().getDate();
			}

			ChartCoordinatesObject coordinate = new ChartCoordinatesObject();
			coordinate.setColor(env.getProperty("GREEN_CODE"));
			String[] keyDate = dataConditionEntry.getKey().split("##");
			Long startDate = Long.parseLong(keyDate[1]);
			SimpleDateFormat sdf = null;
			//get time format from user preference
			String timeFormat = "12-hour";
			try {
				String mypreferencesetting = userPreferenceService.getTableUserPreference("mypreferencesetting");
				if (mypreferencesetting != null && !mypreferencesetting.isEmpty()) {
					JSONObject jsonObject = new JSONObject(mypreferencesetting);
					timeFormat = jsonObject.getString("timeFormat");				
				}
				
			}catch (InvalidAttributeValueException e) {
			LOG.error("Exception when try to fetch user preferance {}", e.getMessage());
		}
			
			// Any preference value other than "12-hour" selects the 24-hour "HH" pattern.
			if (type.equals("hourly")) {
				timeFormat = timeFormat.equalsIgnoreCase("12-hour")?"hh aa":"HH";
				sdf = new SimpleDateFormat(timeFormat ,
						APDateTimeUtil.getLocaleForDateTime(locale));

				// endDate becomes a whole number of hours since the epoch, rounded up. For
				// example, an end time of 2.5 hours becomes 3.
				endDate = (long) Math
						.ceil((double) endDate / ConfigurationConstants.MILLISECOND_IN_HOUR.intValue());
			} else {
				// For daily data, endDate becomes a rounded-up count of days instead.
				endDate = (long) Math.ceil((double) endDate / ConfigurationConstants.MILLISECOND_IN_DAY.intValue());
				// DayOfWeek.valueOf needs the uppercase English day name, hence the fixed en_US
				// locale and the full-name pattern. The day is taken in the facility zone, as the
				// label below is.
				SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEEE",
						APDateTimeUtil.getLocaleForDateTime("en_US"));
				dayNameFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
				// weekIndex is only set for daily data; for hourly buckets it stays 0.
				weekIndex = DayOfWeek.valueOf(
						dayNameFormat.format(startDate + ConfigurationConstants.MILLISECOND_IN_HOUR.intValue())
								.toUpperCase())
						.getValue();

				sdf = new SimpleDateFormat("EE", APDateTimeUtil.getLocaleForDateTime(locale));
			}

			Long labelStartDate = startDate;
			sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
			// The label shows the bucket start in the facility's time zone, using the user's
			// locale.
			coordinate.setxLabel(String.valueOf(sdf.format(labelStartDate)));
			// The same MILLISECOND_IN_HOUR offset is added to every bucket count, so the order of
			// X still matches the order of end times.
			coordinate.setX(endDate + ConfigurationConstants.MILLISECOND_IN_HOUR.intValue());
			coordinate.setWeekIndex(weekIndex);

			double readRate = 0;
			// Read rate is conditionCount divided by validObjectCount, for example 45 / 50 = 0.9.
			// Buckets with no valid objects, including NOT_FOUND placeholders, get 0.
			if (validObjectCount > 0) {
				readRate = (double) conditionCount / (double)validObjectCount;
				
			}		
			BigDecimal readRateVal = BigDecimal.valueOf(readRate);
			coordinate.setY(readRateVal);
			coordinate.setToolTip("");
			
			// Coordinates are grouped by condition name, the key part before "##". They are
			// appended in HashMap iteration order, which is why getFacilitySeriesData sorts them
			// afterwards.
			if (chartCoordinatesMap.isEmpty()
					|| chartCoordinatesMap.get(dataConditionEntry.getKey().split("##")[0]) == null) {
				cordinateList = new LinkedList<>();
				cordinateList.add(coordinate);
				chartCoordinatesMap.put(dataConditionEntry.getKey().split("##")[0], cordinateList);
			} else {
				cordinateList = chartCoordinatesMap.get(dataConditionEntry.getKey().split("##")[0]);
				cordinateList.add(coordinate);
				chartCoordinatesMap.put(dataConditionEntry.getKey().split("##")[0], cordinateList);
			}
		}

		return chartCoordinatesMap;
	}

	/**
	 * Get required data
	 * 
	 *@param facilitystatDataDto
	 *@param type
	 *@return FacilityChartDataObject
	 */
	public FacilityChartDataObject getRequiredChartData(FacilityStatisticReadCountDTO facilitystatDataDto, String type) {
		int systemCount = 0;
		FacilityChartDataObject dataObj = null;
		Map<String, List<List<ReadCountDTO>>> dataMap = new HashMap<>();
		Set<String> commonConditions = new HashSet<>();
		Map<String, Set<String>> conditionStatisticsMap = new HashMap<>();

		// Every system must have statistic counts. One system without any throws
		// EntityNotFoundException for the whole data set.
		for (SystemStatisticReadCountDTO systemReadCount : facilitystatDataDto.getSystemReadCounts()) {

			systemCount++;
			// systemCount has already been incremented, so a value of 1 below always means the
			// first system.
			if (systemReadCount.getStatCounts() != null && !systemReadCount.getStatCounts().isEmpty()) {

				Set<String> conditionSet = new HashSet<>();
				Set<String> statisticSet = null;
				for (StatisticReadRateDTO statReadRate : systemReadCount.getStatCounts()) {
					
					// Statistics without a condition name are skipped entirely and contribute
					// neither names nor data.
					if (statReadRate.getStatistic().getCondition() != null
							&& statReadRate.getStatistic().getCondition().getName() != null) {
						conditionSet.add(statReadRate.getStatistic().getCondition().getName());

						// Collects, per condition, the set of statistic names seen across all
						// systems. A name is never added while the statistic name is null.
						if (conditionStatisticsMap.get(statReadRate.getStatistic().getCondition().getName()) == null
								&& statReadRate.getStatistic().getName() != null) {
							statisticSet = new HashSet<>();
							statisticSet.add(statReadRate.getStatistic().getName());
							conditionStatisticsMap.put(statReadRate.getStatistic().getCondition().getName(),
									statisticSet);
						} else {
							if (statReadRate.getStatistic().getName() != null) {
								statisticSet = new HashSet<>();
								statisticSet.addAll(conditionStatisticsMap
										.get(statReadRate.getStatistic().getCondition().getName()));
								statisticSet.add(statReadRate.getStatistic().getName());
								conditionStatisticsMap.put(statReadRate.getStatistic().getCondition().getName(),
										statisticSet);

							}
						}

						// dataMap keeps one data list per statistic entry, appended in the order
						// they are met, so one condition can hold lists from several statistics
						// and several systems.
						List<List<ReadCountDTO>> dataList = dataMap
								.get(statReadRate.getStatistic().getCondition().getName());
						if (dataList == null || dataList.isEmpty()) {
							dataList = new ArrayList<>();
							dataList.add(statReadRate.getData());
						} else {
							dataList.add(statReadRate.getData());
						}

						dataMap.put(statReadRate.getStatistic().getCondition().getName(), dataList);
					}

				}
				// The first system's conditions seed the set; each later system intersects it. The
				// result is the set of conditions reported by every system.
				if (systemCount == 1) {
					commonConditions.addAll(conditionSet);
				} else {

					// For example, first system {A, B} and second system {B, C} leave {B}.
					commonConditions.retainAll(conditionSet);
				}
			} 
			
			
				else {
				LOG.error("Systems are not found in {} data", type);
				throw new EntityNotFoundException("No Data Available");
			}

		}
		// Only the condition-to-name map is trimmed to the common conditions; dataMap still holds
		// every condition and is passed to getConditionMap unfiltered.
		Iterator<Map.Entry<String, Set<String>>> stateItr = conditionStatisticsMap.entrySet().iterator();
		Set<String> removedKeySet=new HashSet<>();
		while (stateItr.hasNext()) {
			Map.Entry<String, Set<String>> statEntry = stateItr.next();
			
			if (!commonConditions.contains(statEntry.getKey())) {
				removedKeySet.add(statEntry.getKey());
			}
		}
		
		for(String removedKey:removedKeySet) {
			conditionStatisticsMap.remove(removedKey);
		}
		
		dataObj = new FacilityChartDataObject();
		dataObj.setConditionStateData(conditionStatisticsMap);

		// Fills gaps per condition and merges all statistics into per-bucket lists.
		Map<String, List<ReadCountDTO>> conditionMap = getConditionMap(dataMap, facilitystatDataDto, type);
		dataObj.setRequiredData(conditionMap);
		return dataObj;
	}

	/**
	 * Create an empty "NOT_FOUND" read count for the given time range
	 * 
	 *@param startDate, endDate
	 *@return ReadCountDTO
	 */
	public ReadCountDTO getReadCount(Long startDate, Long endDate) {
		// The "NOT_FOUND" name is the marker that getCommonDataMap looks for.
		ReadCountDTO readCount = new ReadCountDTO();
		readCount.setConditionName("NOT_FOUND");
		readCount.setConditionCount(0L);
		readCount.setValidObjectCount(0L);
		DateDTO startDateDTO = new DateDTO();
		startDateDTO.setDate(startDate);
		DateDTO endDateDTO = new DateDTO();
		endDateDTO.setDate(endDate);
		readCount.setEndTime(endDateDTO);
		readCount.setStartTime(startDateDTO);
		return readCount;
	}

	/**
	 * Get condition map
	 * 
	 *@param dataMap
	 *@param facilitystatDataDto
	 *@param type
	 *@return Map<String, List<ReadCountDTO>>
	 */
	public Map<String, List<ReadCountDTO>> getConditionMap(Map<String, List<List<ReadCountDTO>>> dataMap,
			FacilityStatisticReadCountDTO facilitystatDataDto, String type) {
		// An empty dataMap returns an empty map, so getCoordinateData then produces no
		// coordinates.
		Map<String, List<ReadCountDTO>> conditionMap = new HashMap<>();

		if (dataMap.isEmpty()) {
			return conditionMap;
		} else {

			Iterator<Map.Entry<String, List<List<ReadCountDTO>>>> iter = dataMap.entrySet().iterator();
			List<ReadCountDTO> readCountConditionalList = null;

			while (iter.hasNext()) {
				Map.Entry<String, List<List<ReadCountDTO>>> dataEntry = iter.next();
				ReadCountDTO readCount;
				List<ReadCountDTO> dataList;
				// Each statistic list is walked on its own, but all of them write into the same
				// "<condition>##<start>" keys. Records with equal start times therefore end up in
				// one bucket list.
				for (List<ReadCountDTO> dataListCondition : dataEntry.getValue()) {
					int count = 0;
					Long endDate = 0L;
					// The facility's current time anchors the window. The window covers the 24
					// hours (hourly) or 7 days (daily) ending at it.
					Long facilityTime = facilitystatDataDto.getFacilityTime().getDate();
					Long startDate = facilityTime;

					dataList = dataListCondition;

					// Sorted by ReadCountDTO's own natural ordering before the walk. This sort
					// reorders the DTO's own list in place.
					Collections.sort(dataList);

					int diff = ConfigurationConstants.MILLISECOND_IN_DAY;
					if ("hourly".equals(type)) {
						diff = ConfigurationConstants.MILLISECOND_IN_HOUR;
					}
					// A bucket is one hour or one day, set by diff. Placeholders are inserted for
					// every step between consecutive records and between the window edges and the
					// data.
					for (ReadCountDTO readCountObj : dataList) {
						Long gap = Math.abs(readCountObj.getStartTime().getDate() - startDate);
						// On the first record, the window start is moved 23 hours back from the
						// facility time, minus the sub-hour remainder of the gap. This puts it in
						// step with the data. For example, facility time T with the first record
						// at T-20h exactly gives start T-23h.
						if (count == 0) {
							if ("hourly".equals(type)) {
								startDate = startDate
										- (ConfigurationConstants.MILLISECOND_IN_HOUR.intValue() * 23 + gap
												% ConfigurationConstants.MILLISECOND_IN_HOUR.intValue());
								endDate = startDate + ConfigurationConstants.MILLISECOND_IN_HOUR.intValue() - 1;
							}
						}
						if (count == 0) {
							if ("daily".equals(type)) {
								startDate = startDate - (ConfigurationConstants.MILLISECOND_IN_DAY.intValue() * 6
										+ gap % ConfigurationConstants.MILLISECOND_IN_DAY.intValue());
								endDate = startDate + ConfigurationConstants.MILLISECOND_IN_DAY.intValue() - 1;
							}
						}
						// The gap is now measured from the window start for the first record, and
						// from the previous record's start for later ones.
						gap = Math.abs(readCountObj.getStartTime().getDate() - startDate);
						int missingDataCount = (int) (gap / diff);
						// Continuing the example, gap 3h gives 3 placeholders at T-23h, T-22h and
						// T-21h; the first one is written at startDate without advancing. Between
						// records, a gap of 3h gives only 2 placeholders, so records at 10h and
						// 13h get fillers at 11h and 12h.
						if (missingDataCount > 1 || (gap > 0 && count == 0)) {
							if (count != 0) {
								missingDataCount = missingDataCount - 1;
							}
							// count is incremented per placeholder, so only the first placeholder
							// of the leading fill skips the advance.
							for (int i = 0; i < missingDataCount; i++) {
								if (count != 0) {
									startDate += diff;
									endDate += diff;
								}

								readCount = getReadCount(startDate, endDate);
								if (conditionMap.get(dataEntry.getKey() + "##" + startDate) == null) {
									readCountConditionalList = new ArrayList<>();
									readCountConditionalList.add(readCount);
									conditionMap.put(dataEntry.getKey() + "##" + startDate, readCountConditionalList);
								} else {
									readCountConditionalList = conditionMap
											.get(dataEntry.getKey() + "##" + startDate);
									readCountConditionalList.add(readCount);
									conditionMap.put(dataEntry.getKey() + "##" + startDate, readCountConditionalList);
								}

								count++;

							}
						}

						// The real record is added to its bucket after any fillers that precede
						// it.
						if (conditionMap.get(
								dataEntry.getKey() + "##" + readCountObj.getStartTime().getDate()) == null) {
							readCountConditionalList = new ArrayList<>();
							readCountConditionalList.add(readCountObj);
							conditionMap.put(dataEntry.getKey() + "##" + readCountObj.getStartTime().getDate(),
									readCountConditionalList);
						} else {
							readCountConditionalList = conditionMap
									.get(dataEntry.getKey() + "##" + readCountObj.getStartTime().getDate());
							readCountConditionalList.add(readCountObj);
							conditionMap.put(dataEntry.getKey() + "##" + readCountObj.getStartTime().getDate(),
									readCountConditionalList);
						}
						count++;

						// The next gap is measured from this record.
						endDate = readCountObj.getEndTime().getDate();
						startDate = readCountObj.getStartTime().getDate();
					}

					// Trailing fill: if the last record lies more than one bucket before the
					// facility time, placeholders follow it. For example, the last record at T-3h
					// gives placeholders at T-2h, T-1h and T.
					Long gap = facilityTime - startDate;

					// Nothing is appended when the list was empty (count 0) or the last record is
					// at most one bucket old.
					if (count != 0 && gap > diff) {
						int missingDataCount = (int) (gap / diff);
						for (int i = 0; i < missingDataCount; i++) {
							if (count != 0) {
								startDate += diff;
								endDate += diff;
							}

							readCount = getReadCount(startDate, endDate);
							if (conditionMap.get(dataEntry.getKey() + "##" + startDate) == null) {
								readCountConditionalList = new ArrayList<>();
								readCountConditionalList.add(readCount);
								conditionMap.put(dataEntry.getKey() + "##" + startDate, readCountConditionalList);
							} else {
								readCountConditionalList = conditionMap.get(dataEntry.getKey() + "##" + startDate);
								readCountConditionalList.add(readCount);
								conditionMap.put(dataEntry.getKey() + "##" + startDate, readCountConditionalList);
							}

							count++;

						}
					}

				}
			}

			// Buckets that hold any placeholder are reduced to that placeholder alone.
			return getCommonDataMap(conditionMap);
		}
	}

	/**
	 * Get common datamap
	 * 
	 *@param conditionMap
	 *@return Map<String, List<ReadCountDTO>>
	 */
	public Map<String, List<ReadCountDTO>> getCommonDataMap(Map<String, List<ReadCountDTO>> conditionMap) {
		// A null or empty map is returned unchanged.
		if (conditionMap != null && !conditionMap.isEmpty()) {
			Iterator<Map.Entry<String, List<ReadCountDTO>>> conditionMapItr = conditionMap.entrySet().iterator();

			Map<String, List<ReadCountDTO>> emptyReadCountMap = new HashMap<>();
			while (conditionMapItr.hasNext()) {
				Map.Entry<String, List<ReadCountDTO>> dataConditionEntry = conditionMapItr.next();
			
				List<ReadCountDTO> readCountDTO = dataConditionEntry.getValue();

				// One missing statistic in a bucket makes the whole bucket a NOT_FOUND bucket, so
				// its read rate later becomes 0 even if other statistics had data.
				for (ReadCountDTO readCount : readCountDTO) {
					if (readCount != null && readCount.getConditionName() != null
							&& readCount.getConditionName().equals("NOT_FOUND")) {
						List<ReadCountDTO> newList = new ArrayList<>();
						newList.add(readCount);
						emptyReadCountMap.put(dataConditionEntry.getKey(), newList);
						break;
					}
				}
			}
			// Replacements are collected first and written back after iteration, so the map is not
			// modified while it is being iterated.
			Iterator<Map.Entry<String, List<ReadCountDTO>>> emptyReadCountMapItr = emptyReadCountMap.entrySet()
					.iterator();
			while (emptyReadCountMapItr.hasNext()) {
				Map.Entry<String, List<ReadCountDTO>> dataEntry = emptyReadCountMapItr.next();
				conditionMap.put(dataEntry.getKey(), dataEntry.getValue());
			}
		}
		return conditionMap;

	}

	/**
	 * Create empty series
	 * 
	 *@param chartDataObject
	 *@param type
	 *@param locale
	 *@return ChartDataObject
	 */
	@Override
	public ChartDataObject createEmptySeries(ChartDataObject chartDataObject, String type, String locale) {
		// The passed object's chart map is changed in place and also returned.
		Map<String, List<ChartSeriesDataObject>> chartData = chartDataObject.getChartData();

		// For hourly data, 24 zero points are built and stored under "dailyStatistics", using the
		// daily series only for its time zone and facility time.
		if ("hourly".equals(type)) {
			List<ChartSeriesDataObject> seriesList = chartData.get("weeklyStatistics");
			List<ChartCoordinatesObject> hourlyCoordinates;
			ChartCoordinatesObject hourlyCoordinate;
			String timeZone = Calendar.getInstance().getTimeZone().getID();
			long startTime = System.currentTimeMillis();
			long endTime;
			// Without daily data, the JVM default time zone and the current time are used. With
			// it, the first daily series must exist and carry a facility time.
			if (seriesList != null) {
				ChartSeriesDataObject seriesObjDaily = seriesList.get(0);
				timeZone = seriesObjDaily.getTimeZone();
				startTime = seriesObjDaily.getFacilityTime().getDate();
			}

			// Moves the start back 23 hours, minus the start's quotient by the hour length, and
			// makes the first bucket end one millisecond before the next hour step.
			startTime = startTime - ConfigurationConstants.MILLISECOND_IN_HOUR.intValue() * 23
					- startTime / ConfigurationConstants.MILLISECOND_IN_HOUR.intValue();
			endTime = startTime + ConfigurationConstants.MILLISECOND_IN_HOUR.intValue() - 1;

			hourlyCoordinates = new ArrayList<>();
			endTime = (long) Math
					.ceil((double) endTime / (double) ConfigurationConstants.MILLISECOND_IN_HOUR.intValue());
			// X for each point is the rounded-up hour count of its end time, matching how
			// getCoordinateData builds hourly X before its offset.
			for (int i = 0; i < 24; i++) {

				hourlyCoordinate = new ChartCoordinatesObject();
				hourlyCoordinate.setToolTip("");
				BigDecimal val = new BigDecimal(0);
				hourlyCoordinate.setY(val);
				SimpleDateFormat sdf = null;

				// Empty hourly labels always use the 12-hour pattern; the user's time-format
				// preference is not consulted.
				sdf = new SimpleDateFormat("hh aa", APDateTimeUtil.getLocaleForDateTime(locale));

				sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
				hourlyCoordinate.setxLabel(String.valueOf(sdf.format(startTime)));
				hourlyCoordinate.setX(endTime);
				startTime += ConfigurationConstants.MILLISECOND_IN_HOUR.intValue();
				endTime = (long) Math.ceil((double) (startTime + ConfigurationConstants.MILLISECOND_IN_HOUR.intValue() - 1)
						/ (double) ConfigurationConstants.MILLISECOND_IN_HOUR.intValue());
				hourlyCoordinates.add(hourlyCoordinate);

			}

			// Points are produced in increasing X already; the sort keeps the same ordering rule
			// as the filled series.
			Collections.sort(hourlyCoordinates,
					(hourlyCoordinates1, hourlyCoordinates2) -> hourlyCoordinates1.getX()
							.compareTo(hourlyCoordinates2.getX()));

			ChartSeriesDataObject seriesObj = new ChartSeriesDataObject();
			seriesObj.setName("Series 1");
			seriesObj.setData(hourlyCoordinates);
			seriesObj.setTimeZone(timeZone);

			List<ChartSeriesDataObject> seriesListHourly = new ArrayList<>();
			seriesListHourly.add(seriesObj);

			chartData.put("dailyStatistics", seriesListHourly);
		}
		// For daily data, 7 zero points are built under "weeklyStatistics". They take their time
		// zone and facility time from the first hourly series.
		if ("daily".equals(type)) {

			List<ChartSeriesDataObject> seriesList = chartData.get("dailyStatistics");
			List<ChartCoordinatesObject> dailyCoordinates;
			ChartCoordinatesObject dailyCoordinate;
			// This branch requires "dailyStatistics" to be present with at least one series.
			ChartSeriesDataObject seriesObjHourly = seriesList.get(0);
			String timeZone = seriesObjHourly.getTimeZone();
			long startTime = System.currentTimeMillis();
			long endTime;
			if (seriesObjHourly.getFacilityTime() != null) {
				startTime = seriesObjHourly.getFacilityTime().getDate();
			}
			 // Moves the start back 6 days, minus the start's quotient by the day length, giving a
			 // seven-day window that ends near the facility time.
			 startTime = startTime - ConfigurationConstants.MILLISECOND_IN_DAY.intValue() * 6
					- startTime / ConfigurationConstants.MILLISECOND_IN_DAY.intValue();  
			endTime = startTime + ConfigurationConstants.MILLISECOND_IN_DAY.intValue() - 1;
			dailyCoordinates = new ArrayList<>();
			// X is the rounded-up day count of each bucket's end. No weekIndex is set and no
			// Sunday-first rotation is applied here, unlike getFacilitySeriesData.
			for (int i = 0; i < 7; i++) {

				dailyCoordinate = new ChartCoordinatesObject();
				dailyCoordinate.setToolTip("");
				BigDecimal val = new BigDecimal(0);
				dailyCoordinate.setY(val);
				SimpleDateFormat sdf = null;
				sdf = new SimpleDateFormat("EE", APDateTimeUtil.getLocaleForDateTime(locale));
				endTime = (long) Math
						.ceil((double) endTime / (double) ConfigurationConstants.MILLISECOND_IN_DAY.intValue());
				sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

				dailyCoordinate.setxLabel(String.valueOf(sdf.format(startTime)));
				dailyCoordinate.setX(endTime);
				startTime += ConfigurationConstants.MILLISECOND_IN_DAY.intValue();
				endTime = startTime + ConfigurationConstants.MILLISECOND_IN_DAY.intValue() - 1;
				dailyCoordinates.add(dailyCoordinate);

			}
			Collections.sort(dailyCoordinates,
					(dailyCoordinates1, dailyCoordinates2) -> dailyCoordinates1.getX()
							.compareTo(dailyCoordinates2.getX()));

			ChartSeriesDataObject seriesObj = new ChartSeriesDataObject();
			seriesObj.setName("Series 1");
			seriesObj.setData(dailyCoordinates);
			seriesObj.setTimeZone(timeZone);

			List<ChartSeriesDataObject> seriesListDaily = new ArrayList<>();
			seriesListDaily.add(seriesObj);

			// Replaces any existing weekly series with the empty one.
			chartData.put("weeklyStatistics", seriesListDaily);
		}

		chartDataObject.setChartData(chartData);

		return chartDataObject;
	}

}
