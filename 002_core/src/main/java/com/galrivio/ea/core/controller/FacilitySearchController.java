/*
 * Serves the facility search REST endpoints under /api/v1: localized table configuration, search
 * options, paged search results, an over-max search, a zipped download of result files and an
 * Excel report. A paged search is keyed by the "requestId" value in the query map. Stored rows for
 * that id are first deleted unless the request is a page move, and then either a new search runs
 * or the next page is read from stored rows or fetched from the facility server. The download
 * endpoint holds two locks for its whole body: the license service's download lock and a static
 * in-process lock. Both are released on every exit after they are taken.
 */
package com.galrivio.ea.core.controller;

import com.galrivio.ap.components.filemanager.error.FileManagerException;
import com.galrivio.ap.components.filemanager.model.FileData;
import com.galrivio.ap.components.filemanager.util.FileManagerUtils;
import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.exception.ConcurrentDownloadException;
import com.galrivio.ap.services.exception.SearchExecuteEmptyResultException;
import com.galrivio.ap.services.filemanager.controller.service.IFileManagerBipService;
import com.galrivio.ap.services.i18nl10n.controller.service.IApI18nL10NSickI18NRetrieveService;
import com.galrivio.ap.services.settings.dto.RowDataDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.facility.DownloadRequestDTO;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseSearchDTO;
import com.galrivio.ea.core.controller.dto.facility.OvermaxReportRequestDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchOptionsDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.controller.dto.table.DataDTO;
import com.galrivio.ea.core.controller.dto.table.OverMaxSearchReponseDTO;
import com.galrivio.ea.core.controller.dto.table.TableConfigDTO;
import com.galrivio.ea.core.controller.exception.ResourceNotFoundException;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.SearchDataEntity;
import com.galrivio.ea.core.mqtt.service.FacilitySearchDataService;
import com.galrivio.ea.core.service.IConfigurationTableService;
import com.galrivio.ea.core.service.IFacilitySearchService;
import com.galrivio.ea.core.service.IFacilityService;
import com.galrivio.ea.core.service.IResponseMessageService;
import com.galrivio.ea.core.service.ISearchValidationService;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.InvalidAttributeValueException;
import javax.persistence.EntityNotFoundException;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotEmpty;

import net.bytebuddy.utility.RandomString;

import org.apache.commons.io.FileUtils;
import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * These Swagger annotations only document the status codes a client may see; the codes actually
 * returned come from the method bodies and the exceptions they throw.
 */
@ApiResponses(value = {@ApiResponse(code = 400, message = "Request is not in correct format"),
		@ApiResponse(code = 401, message = "Unauthorized"),
		@ApiResponse(code = 200, message = "Success"),
		@ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden"),
		@ApiResponse(code = 404, message = "The resource you were trying to reach is not found"),
		@ApiResponse(code = 417, message = "Unexpected error"),
		@ApiResponse(code = 500, message = "Internal server error") })
@RestController
@RequestMapping("/api/v1")
@Api(tags = "Facility Search Api")
public class FacilitySearchController {

	@Autowired
	private IApI18nL10NSickI18NRetrieveService apI18nL10NSickI18NRetriveService;

	@Autowired
	private IConfigurationTableService configurationTableService;

	public static final Logger LOG = LoggerFactory.getLogger(FacilitySearchController.class);

	@Autowired
	private IFacilitySearchService facilitySearchService;

	@Autowired
	private ISearchValidationService searchValidationService;

	@Autowired
	private Environment env;

	@Autowired
	IFileManagerBipService fileManagerBipService;

	@Autowired
	FacilitySearchDataService facilitySearchDataService;

	@Autowired
	IFacilityService facilityService;
	
	@Autowired
	private IResponseMessageService responseMessageService;
	
	@Autowired
	private ILicenseService licenseService;
	
	// Static, so one lock is shared by every request in this JVM, and download bodies run one at a
	// time here even after the license service grants its own download lock.
	private static Lock downloadLockObject = new ReentrantLock();

	@ApiOperation("Get configuration data for table for given table id.")
	@PreAuthorize(value="hasLicenseFeature('ENTERPRISE_SEARCH') AND hasAnyAccess('Search facility table config')")
	@GetMapping(value = "/search/config/{tableId}")
	public TableConfigDTO getSearchConfigDTO(@RequestHeader("Authorization") String authorization,
			@RequestParam(name = "locale") String locale, @NotEmpty @PathVariable("tableId") String tableId)
			throws ApI18nL10NInvalidDataException, InvalidInputException {
		// These two constants select the message group whose localized strings are loaded below
		// for the facility table configuration.
		String tableConfig="TableConfig";
		String tableName="Facility";
		// A blank or whitespace-only locale falls back to en_US for both the message lookup and
		// the table configuration.
		if (locale==null ||  locale.trim().isEmpty()) {
			locale= "en_US";
		}
		Map<String, String> configDTOData = apI18nL10NSickI18NRetriveService.retrieveMessages(locale, tableConfig,tableName);
		
		// setConstantData is called only for its effect on the service before the table config is
		// built. It is skipped when no messages were returned.
		if (configDTOData != null) {
			configurationTableService.setConstantData(configDTOData);
		}
		// The configuration is built for the requested tableId and locale, after any message
		// constants have been handed to the service above.
		return configurationTableService.getTableConfig(tableId, locale);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@ApiOperation(value = "Get Search Options")
	@PreAuthorize(value="hasLicenseFeature('ENTERPRISE_SEARCH') AND hasAnyAccess('LIST_SEARCH')")
	@GetMapping("/facility/search")
	public ResponseEntity<SearchOptionsDTO> getSearchOptions(
			@RequestHeader("Authorization") String authorization, @RequestParam(name = "locale") String locale)
			throws ApI18nL10NInvalidDataException {
		SearchOptionsDTO searchOptionDto = facilitySearchService.getSearchOptions(locale);
		// The SEARCH_MQTT_RESPONSE_TIME property must hold a whole number; if it is missing or not
		// numeric, Long.parseLong throws NumberFormatException and the request fails.
		long mqttResponseWaitTime=Long.parseLong(env.getProperty("SEARCH_MQTT_RESPONSE_TIME"));
		
		String weekStartsOn;
		// The path is relative, so it resolves against the process working directory, and the file
		// is reread on every request; any failure while opening or loading it falls back to
		// Monday.
		try (FileInputStream in = new FileInputStream("config/global_settings.properties")) {
		    Properties props = new Properties();
		    props.load(in);
		    weekStartsOn = props.getProperty("SELECTED_WEEK_STARTS_ON");
		}
		catch(Exception e) {
			LOG.warn("Some error when try to get week starts on. ",e);
			weekStartsOn="Monday";
		}
		
		// A file that loads but lacks the key, or sets it to an empty string, also yields Monday.
		searchOptionDto.setWeekStartsOn((weekStartsOn==null ||weekStartsOn.isEmpty())?"Monday":weekStartsOn);
		searchOptionDto.setSearchResponseTime(mqttResponseWaitTime);
		return new ResponseEntity(searchOptionDto, HttpStatus.OK);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@ApiOperation(value = "Get Search Data")
	@PreAuthorize(value="hasLicenseFeature('ENTERPRISE_SEARCH') AND hasAnyAccess('LIST_SEARCH')")
	@PostMapping("/facility/search")
	public ResponseEntity<DataDTO> getSearchData(@RequestHeader("Authorization") String authorization,
			@RequestParam(name = "locale") String locale, @RequestBody EnterpriseSearchDTO searchDTO) throws InvalidRequestException,
			ApI18nL10NInvalidDataException, ParseException, InvalidAttributeValueException, IOException, NumberFormatException, JSONException, SearchExecuteEmptyResultException {
		DataDTO responseData = new DataDTO();
		if (searchDTO == null) {
			throw new InvalidRequestException("BAD_REQUEST");
		}
		// The unit system list is put into the query values before anything else, so each branch
		// below passes it on to the service.
		searchDTO.getSearchObj().getValues().put("unitSystemType",
				facilitySearchService.getUnitSystemList(locale));

		SearchQueryDTO searchQueryDTO = searchDTO.getSearchObj();
		// requestId ties this call to rows stored by earlier calls of the same search, and it is
		// used both to delete them and to read them back.
		String requestId = (String) searchQueryDTO.getValues().get("requestId");

		// This must run before the stored rows are read: a new search or a sort deletes them, so
		// the list below comes back empty and the first branch is taken.
		deletePreviousData(searchQueryDTO, requestId);

		setSortAttribute(searchQueryDTO);
		List<SearchDataEntity> searchDataEntityList = facilitySearchService
				.getFacilitySearchByRequestId(requestId);

		SearchDataEntity searchDataEntity;
		Long facilityTotalCount;
		// No stored rows means either a sort of previous results or a brand-new search; both
		// restart from offset 0.
		if (searchQueryDTO.getValues() == null || searchDataEntityList == null || searchDataEntityList.isEmpty()) {
			// For Column sort of previous Data
			if (searchQueryDTO.getValues().get("navigationType") != null
					&& "sort".equals(searchQueryDTO.getValues().get("navigationType"))) {
				// A sort skips request validation and only converts the dates before rerunning the
				// query.
				searchQueryDTO = facilitySearchService.convertDate(searchQueryDTO);
				responseData = facilitySearchService.getSearchResponseData(searchDTO,
						Integer.parseInt((String) searchQueryDTO.getValues().get("pageNumber")),
						Integer.parseInt((String) searchQueryDTO.getValues().get("pageSize")), 0L,locale);
				return new ResponseEntity(responseData, HttpStatus.OK);
			}

			// New search
			searchQueryDTO = searchValidationService.validateSearchRequest(searchQueryDTO, locale);

			responseData = facilitySearchService.getSearchResponseData(searchDTO,
					Integer.parseInt((String) searchQueryDTO.getValues().get("pageNumber")),
					Integer.parseInt((String) searchQueryDTO.getValues().get("pageSize")), 0L,locale);
			return new ResponseEntity(responseData, HttpStatus.OK);

		} else {
			// Pagination
			searchQueryDTO = facilitySearchService.convertDate(searchQueryDTO);

			int pageSize = Integer.parseInt((String) searchQueryDTO.getValues().get("pageSize"));
			int pageNumber = Integer.parseInt((String) searchQueryDTO.getValues().get("pageNumber"));
			// Example: pageSize 20 and pageNumber 2 give enterpriseOffset 40 and recordRequired
			// 60, the number of rows needed to fill that page.
			int enterpriseOffset = pageSize * pageNumber;
			LOG.debug("Page size: {}", pageSize);
			Integer recordRequired = enterpriseOffset + pageSize;

			// Picks the stored summary row for the facility being paged; it throws
			// EntityNotFoundException if none matches.
			searchDataEntity = findSearchDataEntity(enterpriseOffset, searchQueryDTO, searchDataEntityList);

			LOG.debug("Search data: {}", searchDataEntity.getFacilityName());
			facilityTotalCount = Long.parseLong(searchDataEntity.getTotalCount());
			Long facilityDBCount = facilitySearchService.getFacilityDBCount(requestId,
					searchDataEntity.getFacilityId());
			LOG.debug("facility data count: {}", facilityDBCount);
			// More rows are fetched from the facility only when the page needs more than are
			// stored and the facility has more. Example: 50 stored, total 200, 60 needed gives a
			// fetch; 60 stored and 60 needed reads from the table.
			if (recordRequired > facilityDBCount && facilityDBCount < facilityTotalCount) {
				// Data getting from facility
				LOG.debug("Getting data from facility server {}", facilityTotalCount);
				// The query id is switched to the facility id so the service asks that facility,
				// and its deployment must exist as a facility record or the call fails.
				searchQueryDTO.setId(String.valueOf(searchDataEntity.getFacilityId()));
				FacilityEntity facility = facilityService
						.getFacilityByFacilityId(String.valueOf(searchDataEntity.getDeplomentId()));
				if (facility == null) {
					throw new EntityNotFoundException("Product does not exists.");
				}
				// The stored count is passed as the offset, so the facility is asked only for rows
				// beyond those already held.
				responseData = facilitySearchService.getSearchResponseData(searchDTO,
						Integer.parseInt((String) searchQueryDTO.getValues().get("pageNumber")),
						Integer.parseInt((String) searchQueryDTO.getValues().get("pageSize")), facilityDBCount,locale);
				// Total count of the requested search
				responseData.setRowCount(Long.parseLong(searchDataEntity.getTotalCount()));
			} else {
				LOG.debug("Getting data from table. Total data {}", facilityTotalCount);
				// Reads the page straight from stored rows, using the sort attribute and direction
				// filled in by setSortAttribute.
				List<RowDataDTO> rowData = facilitySearchService.getSearchData(
						Integer.parseInt((String) searchQueryDTO.getValues().get("pageNumber")),
						Integer.parseInt((String) searchQueryDTO.getValues().get("pageSize")),
						(String) searchQueryDTO.getValues().get("sortAttribute"),
						(String) searchQueryDTO.getValues().get("sortDirection"),
						(String) searchQueryDTO.getValues().get("requestId"), locale);
				responseData.setRows(rowData);
				// Each table-sourced response gets a new random id.
				responseData.setId(RandomString.make());
				responseData.setRowCount(Long.parseLong(searchDataEntity.getTotalCount()));
			}

		}

		return new ResponseEntity(responseData, HttpStatus.OK);
	}
	
	// Prepares the query like the paged search does (unit systems, stale-row deletion, dates,
	// default sort), then leaves the whole result to the service's V2 call, with no page or offset
	// handling here.
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@ApiOperation(value = "Get Search Data")
	@PreAuthorize(value="hasLicenseFeature('ENTERPRISE_SEARCH') AND hasAnyAccess('LIST_SEARCH')")
	@PostMapping("/facility/search/overMax")
	public ResponseEntity<OverMaxSearchReponseDTO> getOverMaxSearchData(@RequestHeader("Authorization") String authorization,
			@RequestParam(name = "locale") String locale, @RequestBody EnterpriseSearchDTO searchDTO) throws InvalidRequestException,
			ApI18nL10NInvalidDataException, ParseException, InvalidAttributeValueException, IOException, NumberFormatException, JSONException, SearchExecuteEmptyResultException {
		
		if (searchDTO == null) {
			throw new InvalidRequestException("BAD_REQUEST");
		}
		searchDTO.getSearchObj().getValues().put("unitSystemType",
				facilitySearchService.getUnitSystemList(locale));

		SearchQueryDTO searchQueryDTO = searchDTO.getSearchObj();
		String requestId = (String) searchQueryDTO.getValues().get("requestId");

		deletePreviousData(searchQueryDTO, requestId);

		facilitySearchService.convertDate(searchQueryDTO);
		setSortAttribute(searchQueryDTO);
		
		
		OverMaxSearchReponseDTO searchResponseData = facilitySearchService.getSearchResponseDataV2(searchDTO, locale);
		
		return new ResponseEntity(searchResponseData, HttpStatus.OK);

	}
	// Runs only when the client sent no sort attribute. The first two entries of the configured
	// list are taken as attribute and direction; with no list or an empty one, it falls back to
	// facilityName ascending.
	private void setSortAttribute(SearchQueryDTO searchQueryDTO) throws InvalidAttributeValueException, IOException {
		if (searchQueryDTO.getValues().get("sortAttribute") == null) {
			List<String> sortAttributes = facilitySearchService.getSortAttributes("SearchFacilityTableConfig");
			if (sortAttributes != null && !sortAttributes.isEmpty()) {
				searchQueryDTO.getValues().put("sortAttribute", sortAttributes.get(0));
				searchQueryDTO.getValues().put("sortDirection", sortAttributes.get(1));
			} else {
				searchQueryDTO.getValues().put("sortAttribute", "facilityName");
				searchQueryDTO.getValues().put("sortDirection", "asc");
			}
		}
	}

	// On the first page with no deploymentId, the first stored row is used, since the offset is 0.
	// Otherwise the row whose deployment id equals the requested value wins; equals compares
	// against the raw map value, so its type must match.
	private SearchDataEntity findSearchDataEntity(int enterpriseOffset, SearchQueryDTO searchQueryDTO,
			List<SearchDataEntity> searchDataEntityList) {
		SearchDataEntity searchDataEntity = null;
		if (enterpriseOffset == 0 && searchQueryDTO.getValues().get("deploymentId") == null) {
			searchDataEntity = searchDataEntityList.get(enterpriseOffset);
		} else {
			for (SearchDataEntity searchData : searchDataEntityList) {
				if (searchData.getDeplomentId().equals(searchQueryDTO.getValues().get("deploymentId"))) {
					searchDataEntity = searchData;
					break;
				}
			}
		}

		if (searchDataEntity == null) {
			throw new EntityNotFoundException("Search data entity not found.");
		}
		return searchDataEntity;
	}

	// Stored rows are deleted when navigationType is absent, empty or "sort". Any other value,
	// such as a page move, keeps them so the next page can be served from them.
	private void deletePreviousData(SearchQueryDTO searchQueryDTO, String requestId) {
		if (searchQueryDTO.getValues().get("navigationType") == null
				|| (searchQueryDTO.getValues().get("navigationType") != null
						&& ((String) searchQueryDTO.getValues().get("navigationType")).isEmpty())
				|| "sort".equals(searchQueryDTO.getValues().get("navigationType"))) {
			// Delete the data from database
			LOG.debug("Delete the database data");
			facilitySearchService.deleteSearchData(requestId);
		}
	}

	// Builds the full result set for a search over MQTT, zips the returned files into the response
	// and then deletes the folder they were written to.
	@PostMapping(value = "/search/download")
	@PreAuthorize(value="hasLicenseFeature('ENTERPRISE_SEARCH') AND hasAnyAccess('DOWNLOAD_SEARCH')")
	@ApiOperation(value = "Download search")
	public void exportResults(@RequestHeader("Authorization") String authorization,
			@RequestParam(name = "locale") String locale, @RequestBody DownloadRequestDTO downloadRequestDTO,
			HttpServletResponse response) throws FileManagerException, InvalidRequestException,
			ApI18nL10NInvalidDataException, ParseException, IOException, ConcurrentDownloadException, ResourceNotFoundException {
		String dirPath = null;
		// When the license service refuses its download lock, nothing else runs and a
		// ConcurrentDownloadException with a localized message is thrown.
		if(licenseService.acquireDownloadLock())
		{
		// Blocks until any other download in this JVM finishes.
		downloadLockObject.lock();
		// This throw happens before the try/finally below, so both locks must be released by hand
		// here or they would stay held.
		if (!isDownloadRequestComplete(downloadRequestDTO)) {
			downloadLockObject.unlock();
			licenseService.releaseDownloadLock();
			throw new InvalidRequestException("BAD_REQUEST");
		}

		// Dates are converted and the paging, sort, request and deployment keys removed, with
		// system name and group set to "all", so the download covers the whole result set rather
		// than one page.
		downloadRequestDTO.getSearchObj().setQuery(
				facilitySearchService.convertDate(downloadRequestDTO.getSearchObj().getQuery()));
		downloadRequestDTO.getSearchObj().getQuery().getValues().put("systemName", "all");
		downloadRequestDTO.getSearchObj().getQuery().getValues().put("systemGroupId", "all");
		downloadRequestDTO.getSearchObj().getQuery().getValues().remove("sortAttribute");
		downloadRequestDTO.getSearchObj().getQuery().getValues().remove("sortDirection");
		downloadRequestDTO.getSearchObj().getQuery().getValues().remove("requestId");
		downloadRequestDTO.getSearchObj().getQuery().getValues().remove("enterpriseOffset");
		downloadRequestDTO.getSearchObj().getQuery().getValues().remove("navigationType");
		downloadRequestDTO.getSearchObj().getQuery().getValues().remove("pageNumber");
		downloadRequestDTO.getSearchObj().getQuery().getValues().remove("pageSize");
		downloadRequestDTO.getSearchObj().getQuery().getValues().remove("deploymentId");
		downloadRequestDTO.getSearchObj().getQuery().getValues().put("unitSystemType",
				facilitySearchService.getUnitSystemList(locale));
		// The service returns the folder that holds the result files, and the errors reported for
		// that same folder are read right after.
		String folderName = facilitySearchDataService.facilitySearchDownloadMqttService(downloadRequestDTO);
		List<String> errorList = facilitySearchDataService.getErrors(folderName);
		response.setHeader("Content-Description", "File Transfer");
		response.setHeader("'Pragma: public'", "public");
		response.setHeader("Expires", "0");
		response.setHeader("Cache-Control",
				"must-revalidate, post-check=0, pre-check=0");

		// Closing the zip stream finishes the archive and also closes the servlet output stream.
		try (ZipOutputStream zos = new ZipOutputStream(response.getOutputStream())) {
			List<FileData> fileDataList = null;
			try {
				// A folder read failure is only logged; the empty list that follows leads to the
				// not-found path.
				fileDataList = fileManagerBipService.actionReadFolder(folderName, null);
			} catch (FileManagerException e) {
				LOG.error("error in dowloading file", e.getMessage());
			}
			// With no files, a 404 is sent with the localized message, followed by the collected
			// errors joined by "; ".
			if (fileDataList == null || fileDataList.isEmpty()) {
				String responseMessage = responseMessageService.getResponseMessage("ERROR_WHILE_SEARCHING_DATA", locale);
				response.sendError(HttpServletResponse.SC_NOT_FOUND, responseMessage+", "+(errorList != null && errorList.size() != 0 ? String.join("; ", errorList) : ""));
			}
			if (!ObjectUtils.isEmpty(fileDataList)) {
				List<File> csvfiles = new ArrayList<File>();
				for (FileData fileData : fileDataList) {
					File csvFile;
					csvFile = fileManagerBipService.actionDownload(fileData.getId());
					csvfiles.add(csvFile);

				}
				// Errors reported for a partial result go in the X-Errors header, which is also
				// exposed so browser scripts can read it across origins.
				if (!errorList.isEmpty()) {
					response.addHeader("X-Errors", String.join(",", errorList));
					response.setHeader("Access-Control-Expose-Headers", "X-Errors");
				}
				// The first file's path is kept so the finally block can delete the folder around
				// it.
				dirPath = csvfiles.get(0).toString();
				String zipFileName = folderName + ".zip";
				// The content type comes from the file manager's mime type table entry for "zip".
				String mimType = (String) FileManagerUtils.mimetypes.get("zip");
				response.setContentType(mimType);
				response.setHeader("Content-Disposition", "attachment; filename=" + "\"" + zipFileName + "\"");
				// package files
				createZipFile(csvfiles, zos);
			} else {
				// With no files, the folder to delete is taken from the file manager's download
				// path for this folder name.
				dirPath = fileManagerBipService.getDownloadPath(folderName);
				LOG.error("No data found");
			}

		} catch (IOException e) {
			LOG.error("error in dowloading file", e);
			// Any I/O failure while writing the zip reaches the caller as an
			// InvalidRequestException with a localized message.
			throw new InvalidRequestException(responseMessageService.getResponseMessage("ERROR_WHILE_SEARCHING_DATA",
					locale));
		}finally {
			// Runs on every outcome of the try, so both locks are freed even when zipping fails.
			downloadLockObject.unlock();			
			licenseService.releaseDownloadLock();
			try {
				if (dirPath != null) {
					// The folder removed is everything before the last separator of dirPath: the
					// first file's folder, or the download path itself, which ends in a separator.
					// For example, "/srv/fm/DOWNLOAD-1/a.csv" removes "/srv/fm/DOWNLOAD-1".
					FileUtils.deleteDirectory(new File(dirPath.substring(0, dirPath.lastIndexOf(File.separator))));
				}
			} catch (IOException e) {
				// A failed folder deletion is only logged and does not change the response.
				LOG.error("error in dowloading file", e);
			}
		}
		
		}else
		{
			// The message is looked up in the caller's locale.
			throw new ConcurrentDownloadException(responseMessageService.getResponseMessage("CONCURRENT_DOWNLOAD_REQUESTS_LIMIT_EXCEPTION", locale));
		}
	}

	@ApiOperation(value = "Generate the Excel report")
	@PreAuthorize(value="hasLicenseFeature('ENTERPRISE_SEARCH') AND hasAnyAccess('DOWNLOAD_SEARCH')")
	@PostMapping("/facility/search/excel/report")
	public ResponseEntity<String> generateReport(@RequestHeader("Authorization") String authorization, @RequestParam(name = "locale") String locale,
			@RequestBody OvermaxReportRequestDTO overmax) throws InvalidRequestException {
		// The service returns either the report content or the text "No Search Record Found"; that
		// text, in any letter case, is answered with 204 instead of 200.
		String response = facilitySearchService.overMaxSearchReport(overmax,locale);
		if (response != null && !response.isEmpty() && response.equalsIgnoreCase("No Search Record Found")) {		
			LOG.error("No Search Record Found");
			return new ResponseEntity(response, HttpStatus.NO_CONTENT);
		}
		return new ResponseEntity(response, HttpStatus.OK);

	}
	
	// A download needs the request, its search object and that object's query all to be present;
	// any null is treated as a bad request by the caller.
	private boolean isDownloadRequestComplete(DownloadRequestDTO downloadRequestDTO) {
		return downloadRequestDTO != null && downloadRequestDTO.getSearchObj() != null
				&& downloadRequestDTO.getSearchObj().getQuery() != null;
	}

	// Writes each file as one zip entry named by its bare file name, so two files with the same
	// name make putNextEntry throw ZipException. One 4096-byte buffer is reused for all files, and
	// read returns -1 at the end of each file.
	private void createZipFile(List<File> csvfiles, ZipOutputStream zos) throws IOException {
		byte[] buffer = new byte[4096];
		int length;
		for (int i = 0; i < csvfiles.size(); i++) {
			// Each input file is closed after its entry is written, while the zip stream stays
			// open for the caller to close.
			try (FileInputStream fis = new FileInputStream(csvfiles.get(i));) {
				ZipEntry ze = new ZipEntry(csvfiles.get(i).getName());
				zos.putNextEntry(ze);
				while ((length = fis.read(buffer)) >= 0) {
					zos.write(buffer, 0, length);
				}
				zos.closeEntry();
			}
		}

	}

}
