/*
 * Static helpers that turn facility, facility group and region objects into table rows, convert
 * identity sets between object and DTO forms, and cut a log file list into pages. Each row builder
 * fills a RowDataDTO with one ColumnDataDTO per shown field, each wrapping a TableCellDataDTO with
 * a type, values and styling. A trailing button column is added only when the caller may edit or
 * delete. The list builders call the single-row converters in turn.
 */
package com.galrivio.ea.core.controller.service;

import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.settings.dto.ColumnDataDTO;
import com.galrivio.ap.services.settings.dto.LogFileObject;
import com.galrivio.ap.services.settings.dto.RowDataDTO;
import com.galrivio.ap.services.settings.dto.TableCellDataDTO;
import com.galrivio.ea.core.controller.constants.TableCellDataTypeEnum;
import com.galrivio.ea.core.controller.dto.common.IdentityDTO;
import com.galrivio.ea.core.controller.dto.table.EAPrivilegesDTO;
import com.galrivio.ea.core.service.objects.FacilityGroupObject;
import com.galrivio.ea.core.service.objects.FacilityObject;
import com.galrivio.ea.core.service.objects.IdentityDTOWithUrl;
import com.galrivio.ea.core.service.objects.IdentityObjectWithUrl;
import com.galrivio.ea.core.service.objects.RegionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ConversionService {

	/**
	 * Private constructor; every member is static, so no instance is needed.
	 */
	private ConversionService() {
	}

	/**
	 * Copies the id, value and product URL of each identity into a new DTO. Every element must be
	 * an IdentityObjectWithUrl, or the cast throws ClassCastException. The result is a TreeSet, so
	 * its order and which entries count as duplicates follow the DTOs' natural ordering.
	 */
	public static SortedSet<IdentityDTO> convertObjectToDTO(Set<IdentityObject> facilities) {
		SortedSet<IdentityDTO> facilitiesDTO = new TreeSet<>();
		for (IdentityObject object : facilities) {
			IdentityObjectWithUrl urlObject = (IdentityObjectWithUrl) object;
			IdentityDTOWithUrl identity = new IdentityDTOWithUrl();
			identity.setId(object.getId());
			identity.setValue(object.getValue());
			identity.setProductUrl(urlObject.getProductUrl());
			facilitiesDTO.add(identity);
		}
		return facilitiesDTO;
	}

	/**
	 * Works in the reverse direction of convertObjectToDTO, but copies only id and value, so no
	 * product URL is carried over. Duplicates collapse according to IdentityObject's equals and
	 * hashCode.
	 */
	public static Set<IdentityObject> convertDTOToObject(Set<IdentityDTO> dtoList) {
		Set<IdentityObject> facilitiesObjects = new HashSet<>();
		for (IdentityDTO dto : dtoList) {
			IdentityObject object = new IdentityObject();
			object.setId(dto.getId());
			object.setValue(dto.getValue());
			facilitiesObjects.add(object);
		}
		return facilitiesObjects;
	}

	/**
	 * Builds one facility group row with a name column, a products column listing the group's
	 * facilities, and a chartButton column when either privilege is granted. The row's edit and
	 * delete flags mirror the privileges.
	 */
	public static RowDataDTO convertToFacilityGroupRowData(FacilityGroupObject facilityGroupObject,
			EAPrivilegesDTO eaPrivilegesDTO) {
		RowDataDTO rowData = new RowDataDTO();
		rowData.setRowId(facilityGroupObject.getGroupId());
		rowData.setRowName(facilityGroupObject.getFacilityGroupName());
		rowData.setCanDelete(eaPrivilegesDTO.isCanDelete());
		rowData.setCanEdit(eaPrivilegesDTO.isCanEdit());
		List<ColumnDataDTO> columns = new ArrayList<>();
		TableCellDataDTO cellData1 = new TableCellDataDTO("CellData1", String.valueOf(TableCellDataTypeEnum.STRING),
				String.valueOf(TableCellDataTypeEnum.STRING),
				Arrays.asList(facilityGroupObject.getFacilityGroupName()), "Grey", 500, null, null, null, true, "", null);
		ColumnDataDTO column1 = new ColumnDataDTO("productGroupName", cellData1, false, null);
		columns.add(column1);
		// Copied into a List<Object> because the cell takes a generic value list; the facilities
		// collection must not be null.
		List<Object> value = new ArrayList<>(facilityGroupObject.getFacilities());
		TableCellDataDTO cellData2 = new TableCellDataDTO("CellData2", String.valueOf(TableCellDataTypeEnum.LONGSTRING),
				String.valueOf(TableCellDataTypeEnum.LONGSTRING), value, "Grey", 500, null, null, null, true, "", null);
		ColumnDataDTO column2 = new ColumnDataDTO("products", cellData2, false, null);
		columns.add(column2);
		// The button column appears if the user may edit or delete; with neither, the row ends
		// after two columns.
		if (eaPrivilegesDTO.isCanDelete() || eaPrivilegesDTO.isCanEdit()) {
			TableCellDataDTO cellData3 = new TableCellDataDTO("CellData2", null,
					TableCellDataTypeEnum.BUTTON.toString(), Arrays.asList(new Object[0]), null, null, null, null, null,
					true, "", null);
			ColumnDataDTO column3 = new ColumnDataDTO("chartButton", cellData3, null, null);
			columns.add(column3);
		}
		rowData.setColumnData(columns);
		return rowData;
	}

	/**
	 * Builds one facility row with seven data columns in fixed order (name, label, region, group,
	 * city, active, product type), plus the button column when edit or delete is allowed. Only the
	 * name cell is given the facility URL.
	 */
	public static RowDataDTO convertToFacilityRowData(FacilityObject facilityObject, EAPrivilegesDTO eaPrivilegesDTO) {
		RowDataDTO rowData = new RowDataDTO();
		rowData.setRowId(facilityObject.getId());
		rowData.setRowName(facilityObject.getFacilityName());
		rowData.setCanDelete(eaPrivilegesDTO.isCanDelete());
		rowData.setCanEdit(eaPrivilegesDTO.isCanEdit());
		List<ColumnDataDTO> columns = new ArrayList<>();
		TableCellDataDTO cellData1 = new TableCellDataDTO("CellData1", String.valueOf(TableCellDataTypeEnum.STRING),
				String.valueOf(TableCellDataTypeEnum.STRING),
				Arrays.asList(facilityObject.getFacilityName()), "Grey", 500, facilityObject.getUrl(), null, null, true, "", null);
		ColumnDataDTO column1 = new ColumnDataDTO("productName", cellData1, false, null);
		columns.add(column1);
		TableCellDataDTO cellData2 = new TableCellDataDTO("CellData2", String.valueOf(TableCellDataTypeEnum.STRING),
				String.valueOf(TableCellDataTypeEnum.STRING),
				Arrays.asList(facilityObject.getFacilityLabel()), "Grey", 500, null, null, null, true, "", null);
		ColumnDataDTO column2 = new ColumnDataDTO("productLabel", cellData2, false, null);
		columns.add(column2);
		// A null or empty region set leaves an empty list, so the region column is still emitted,
		// just with no values.
		Set<IdentityObject> regions = facilityObject.getRegion();
		List<Object> regionList = new ArrayList<>();
		if (regions != null && !regions.isEmpty()) {
			regionList = regions.stream().collect(Collectors.toList());
		}
		TableCellDataDTO cellData3 = new TableCellDataDTO("CellData3", String.valueOf(TableCellDataTypeEnum.LONGSTRING),
				String.valueOf(TableCellDataTypeEnum.LONGSTRING), regionList, "Grey", 500, null, null, null, true, "",
				null);
		ColumnDataDTO column3 = new ColumnDataDTO("region", cellData3, false, null);
		columns.add(column3);
		// Unlike regions, groups are streamed without a null check, so getFacilityGroups must
		// return a set, possibly empty.
		Set<IdentityObject> groups = facilityObject.getFacilityGroups();
		List<Object> groupList = groups.stream().collect(Collectors.toList());
		TableCellDataDTO cellData4 = new TableCellDataDTO("CellData4", String.valueOf(TableCellDataTypeEnum.LONGSTRING),
				String.valueOf(TableCellDataTypeEnum.LONGSTRING), groupList, "Grey", 500, null, null, null, true, "",
				null);
		ColumnDataDTO column4 = new ColumnDataDTO("group", cellData4, false, null);
		columns.add(column4);
		// A missing city still yields a city column showing "-", so every facility row keeps the
		// same column count.
		if (facilityObject.getCity() != null) {
			TableCellDataDTO cellData5 = new TableCellDataDTO("CellData5", String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.STRING), Arrays.asList(facilityObject.getCity().getValue()), "Grey",
					500, null, null, null, true, "", null);
			ColumnDataDTO column5 = new ColumnDataDTO("city", cellData5, false, null);
			columns.add(column5);
		} else {
			TableCellDataDTO cellData5 = new TableCellDataDTO("CellData5", String.valueOf(TableCellDataTypeEnum.STRING),
					String.valueOf(TableCellDataTypeEnum.STRING), Arrays.asList("-"), "Grey", 500, null, null, null, true,
					"", null);
			ColumnDataDTO column5 = new ColumnDataDTO("city", cellData5, false, null);
			columns.add(column5);
		}
		
		// isActive renders the flag as Yes or No; the flag is unboxed there, so it must not be
		// null.
		TableCellDataDTO cellData6 = new TableCellDataDTO("CellData6", String.valueOf(TableCellDataTypeEnum.STRING),
				String.valueOf(TableCellDataTypeEnum.STRING),
				Arrays.asList(isActive(facilityObject.getIsActive())), "Grey", 500, null, null, null, true, "", null);
		ColumnDataDTO column6 = new ColumnDataDTO("active", cellData6, false, null);
		columns.add(column6);
		TableCellDataDTO cellData7 = new TableCellDataDTO("CellData7", String.valueOf(TableCellDataTypeEnum.STRING),
				String.valueOf(TableCellDataTypeEnum.STRING),
				Arrays.asList(facilityObject.getProductType()), "Grey", 500, null, null, null, true, "", null);
		ColumnDataDTO column7 = new ColumnDataDTO("productType", cellData7, false, null);
		columns.add(column7);
		if (eaPrivilegesDTO.isCanDelete() || eaPrivilegesDTO.isCanEdit()) {
			TableCellDataDTO cellData8 = new TableCellDataDTO("CellData7", null,
					String.valueOf(TableCellDataTypeEnum.BUTTON), Arrays.asList(new Object[0]), "Grey", 500, null,
					null, null, true, "", null);
			ColumnDataDTO column8 = new ColumnDataDTO("chartButton", cellData8, false, null);
			columns.add(column8);
		}
		rowData.setColumnData(columns);
		return rowData;
	}
	
	/**
	 * Builds one region row with a name column and a countries column. The row's edit and delete
	 * flags are set to true whatever the privileges, while the chartButton column still depends on
	 * them.
	 */
	public static RowDataDTO convertToRegionRowData(RegionObject regionObject, EAPrivilegesDTO eaPrivilegesDTO) {
		RowDataDTO rowData = new RowDataDTO();
		rowData.setRowId(regionObject.getId());
		rowData.setRowName(regionObject.getValue());
		rowData.setCanDelete(true);
		rowData.setCanEdit(true);
		List<ColumnDataDTO> columns = new ArrayList<>();
		TableCellDataDTO cellData1 = new TableCellDataDTO("CellData1", String.valueOf(TableCellDataTypeEnum.STRING),
				String.valueOf(TableCellDataTypeEnum.STRING), Arrays.asList(regionObject.getValue()), "Grey", 500, null, null,
				null, true, "", null);
		ColumnDataDTO column1 = new ColumnDataDTO("regionName", cellData1, false, null);
		columns.add(column1);
		List<Object> value = new ArrayList<>(regionObject.getCountries());
		TableCellDataDTO cellData2 = new TableCellDataDTO("CellData2", String.valueOf(TableCellDataTypeEnum.STRING),
				String.valueOf(TableCellDataTypeEnum.LONGSTRING), value, "Grey", 500, null, null, null, true, "", null);
		ColumnDataDTO column2 = new ColumnDataDTO("countries", cellData2, false, null);
		columns.add(column2);
		if (eaPrivilegesDTO.isCanDelete() || eaPrivilegesDTO.isCanEdit()) {
			TableCellDataDTO cellData3 = new TableCellDataDTO("CellData3", null,
					TableCellDataTypeEnum.BUTTON.toString(), Arrays.asList(new Object[0]), null, null, null, null, null,
					false, "", null);
			ColumnDataDTO column3 = new ColumnDataDTO("chartButton", cellData3, null, null);
			columns.add(column3);
		}
		rowData.setColumnData(columns);
		return rowData;
	}

	/**
	 * Converts every group, then sorts the rows by row name, which is the group name, in String's
	 * natural order; groups "North" and "East" come back as East, North.
	 */
	public static List<RowDataDTO> getFacilityGroupRowData(List<FacilityGroupObject> facilityGroups,
			EAPrivilegesDTO eaPrivilegesDTO) {
		List<RowDataDTO> rows = new ArrayList<>();
		for (FacilityGroupObject groupObject : facilityGroups) {
			RowDataDTO rowData = convertToFacilityGroupRowData(groupObject, eaPrivilegesDTO);
			rows.add(rowData);
		}
		rows.sort(Comparator.comparing(RowDataDTO::getRowName));
		return rows;
	}
	
	/**
	 * Converts every region and keeps the input order; unlike the group list, no sorting is
	 * applied.
	 */
	public static List<RowDataDTO> getRegionRowData(List<RegionObject> regionObjects,
			EAPrivilegesDTO eaPrivilegesDTO) {
		List<RowDataDTO> rows = new ArrayList<>();
		for (RegionObject regionObject : regionObjects) {
			RowDataDTO rowData = convertToRegionRowData(regionObject, eaPrivilegesDTO);
			rows.add(rowData);
		}
		return rows;
	}

	/**
	 * Maps true to "Yes" and false to "No" for display.
	 */
	public static String isActive(Boolean isActive) {
		return isActive ? "Yes" : "No";
	}
	
	/**
	 * Returns the slice of fileData for a zero-based pageNo; null or empty input gives an empty
	 * list. With 25 entries and pageSize 10, pageNo 0 gives indices 0-9, 1 gives 10-19 and 2 gives
	 * 20-24. pageNo 3 gives an empty list because the start index 30 is past the end index 24.
	 */
	public static List<LogFileObject> getFileDataByPagination(List<LogFileObject> fileData, Long pageSize, Long pageNo) {
		List<LogFileObject> fileDataList = new ArrayList<>();
		if (fileData != null && !fileData.isEmpty()) {
			// Shifted to one-based so page 1 goes to firstPagePagination and later pages can be
			// compared against the count of full pages.
			pageNo = pageNo + 1;
			if (pageNo == 1) {
				fileDataList = firstPagePagination(fileData, pageSize);
			} else {
				// quotient is the number of full pages and remainder the size of the last partial
				// page; 25 entries at size 10 give 2 and 5.
				int remainder = fileData.size() % (int) (pageSize * 1);
				int quotient = fileData.size() / (int) (pageSize * 1);

				int endIndex = 0;
				// A page within the full pages ends at pageNo*pageSize-1; any later page ends at
				// quotient*pageSize+remainder-1, which equals size-1.
				if (pageNo <= quotient) {
					endIndex = (int) (pageNo * pageSize) - 1;
				} else {
					endIndex = (int) (quotient * pageSize) + remainder;
					endIndex--;
				}
				pageNo = pageNo - 1;
				int startIndex = (int) (pageNo * pageSize);
				for (int i = startIndex; i <= endIndex; i++) {
					fileDataList.add(fileData.get(i));
				}
			}
		}
		return fileDataList;
	}
	
	/**
	 * Returns the first pageSize entries, or all entries when the list is shorter; 7 entries with
	 * pageSize 10 give indices 0-6.
	 */
	private static List<LogFileObject> firstPagePagination(List<LogFileObject> fileData, Long pageSize) {
		List<LogFileObject> fileDataList = new ArrayList<>();
		int lastIndex = 0;
		if (pageSize > fileData.size()) {
			lastIndex = fileData.size() - 1;
		} else {
			lastIndex = (int) (pageSize - 1);
		}
		for (int i = 0; i <= lastIndex; i++) {
			fileDataList.add(fileData.get(i));
		}
		return fileDataList;
	}

}
