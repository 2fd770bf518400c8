/*
 * Builds the table configurations for seven tables as TableConfigDTO objects, all from fixed
 * values. Each configuration has a list of columns, a single tab that holds them, a tip and an
 * ordered row of table operations. Every label, header, tip and title is read by key from
 * constantConfigData, so setConstantData must run before any builder. After that, getTableConfig
 * picks one builder by a string id, and getAllTableConfig bundles five of the seven. The builders
 * share no objects with each other or across calls: each call creates new lists and DTOs and only
 * reads the shared text map.
 */
package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.constants.ConfigurationConstants;
import com.galrivio.ea.core.controller.constants.TableCellDataTypeEnum;
import com.galrivio.ea.core.controller.dto.table.AllTableDTO;
import com.galrivio.ea.core.controller.dto.table.ColumnDTO;
import com.galrivio.ea.core.controller.dto.table.DefaultColumnDTO;
import com.galrivio.ea.core.controller.dto.table.Header;
import com.galrivio.ea.core.controller.dto.table.HeaderDTO;
import com.galrivio.ea.core.controller.dto.table.SubColumnDTO;
import com.galrivio.ea.core.controller.dto.table.TabDTO;
import com.galrivio.ea.core.controller.dto.table.TableConfigDTO;
import com.galrivio.ea.core.controller.dto.table.TableOperationsDTO;
import com.galrivio.ea.core.controller.dto.table.TipDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Configuration Table Service Implementation
 *
 */
@Service
public class ConfigurationTableService implements IConfigurationTableService {

    /**
     * Holds the localized texts every builder reads by key. It stays null until setConstantData
     * runs, so calling any builder before that ends in a NullPointerException. A key missing from
     * the map makes get return null, and that null goes into the header, tab label, tip or title
     * without any check.
     */
    private Map<String, String> constantConfigData;

    /**
     * Only getTableConfig uses this service. It turns the key INVALID_TABLE_ID into a message for
     * the caller's locale when an id matches no case. None of the builders touches it, and none of
     * them takes a locale.
     */
    @Autowired
    private IResponseMessageService responseMessageService;

    /**
     * Function to get the table config for the given table id
     * <br /> {@inheritDoc}
     *
     * @throws ApI18nL10NInvalidDataException
     */
    @Override
    public TableConfigDTO getTableConfig(final String tableId, final String locale)
            throws InvalidInputException, ApI18nL10NInvalidDataException {
        // Every case below assigns this variable before its break, and the default case throws. So
        // the null start value can never reach the return statement, and a successful call always
        // returns a configuration.
        TableConfigDTO TableConfig = null;

        // A switch on a String compares with equals, so only the exact texts "1" to "7" match. For
        // example, "01", " 1" and "1.0" all fall through to the default and throw. A null tableId
        // makes the switch itself throw a NullPointerException before any case is tried, so no
        // localized message is produced in that case.
        switch (tableId) {
            case "1":
                // Id "1" selects the summary table. Its builder is the only one that passes a
                // timer value (TABLE_TIMER) into the final slot of TableConfigDTO.
                TableConfig = getFacilitySummaryTableConfig();
                break;
            // The case labels in the source run 1, 3, 2, but only the labels matter for matching.
            // "3" gives the facility table and "2" gives the facility group table, whatever their
            // position here.
            case "3":
                TableConfig = getFacilityTableConfig();
                break;
            case "2":
                TableConfig = getFacilityGroupTableConfig();
                break;
            case "4":
                TableConfig = getLogsTableConfig();
                break;
            // Id "5" gives the search result table. Its builder is the only one whose operation
            // row has six entries instead of five.
            case "5":
                TableConfig = searchFacilityTableConfig();
                break;
            // Ids "6" and "7" are the only way to reach the region and reports builders, because
            // getAllTableConfig does not call either of them.
            case "6":
                TableConfig = getRegionTableConfig();
                break;
            case "7":
                TableConfig = getReportsTableConfig();
                break;
            default:
                // The locale only shapes this exception text. A valid id never uses it, so the
                // returned configuration carries texts in whatever language the map given to
                // setConstantData holds.
                throw new InvalidInputException(
                        responseMessageService.getResponseMessage("INVALID_TABLE_ID", locale));
        }

        // The returned object is new for each call, because each builder constructs every list and
        // DTO it returns. A caller may change it without affecting later calls.
        return TableConfig;
    }



    /**
     * {@inheritDoc}
     *
     * @throws ApI18nL10NInvalidDataException
     */
    @Override
    public AllTableDTO getAllTableConfig() throws ApI18nL10NInvalidDataException {
        // Collects the configurations for ids 1, 2, 3, 4 and 5 into one holder. The region and
        // reports configurations are not included in it.
        AllTableDTO conf = new AllTableDTO();
        // The five builder calls do not depend on each other, since each one only reads
        // constantConfigData. Their order here does not change the result. Any of them throws a
        // NullPointerException if setConstantData has not run yet.
        conf.setFacilitySummaryTableConfig(getFacilitySummaryTableConfig());
        conf.setFacilityGroupTable(getFacilityGroupTableConfig());
        conf.setLogTableConfig(getLogsTableConfig());
        conf.setSearchFacilityTableConfig(searchFacilityTableConfig());
        // The facility table (id "3" in getTableConfig) is stored in the holder under its
        // edit-facility slot, not under a slot named after the facility table.
        conf.setEditFacilityTable(getFacilityTableConfig());
        return conf;
    }

    /**
     * Function to get the table config for facility group table
     *
     * @return Table Config for facility group table
     */
    public TableConfigDTO getFacilityGroupTableConfig() {

        // One empty sub-column list object is created here and passed into all three column
        // constructors of this call. No builder adds anything to it afterwards.
        List<SubColumnDTO> list = new ArrayList<>();
        // Columns keep the order in which they are added below. That order gives each column its
        // list position inside the tab, and the default column below refers to one of those
        // positions.
        List<ColumnDTO> columns = new ArrayList<>();

        // productGroupName column
        Header header1 = new Header(constantConfigData.get("productGroupName"));

        // The key "productGroupName" is used twice: to look up the header text in the map and as
        // the column's own key. This is the only column in this table given
        // BOOLEAN_COLUMN_EDITABLE; the other two get BOOLEAN_COLUMN_EDITABLE1.
        ColumnDTO columnDTO1 = new ColumnDTO(ConfigurationConstants.INDEX, "productGroupName",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACI_GROUP_TABLE_FGN_WIDTH, list, header1,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // product column
        Header header2 = new Header(constantConfigData.get("products"));

        // The first data-type slot is LONGSTRING while the second stays STRING. The same pairing
        // is used by the region, group and product-type columns elsewhere in this class.
        ColumnDTO columnDTO2 = new ColumnDTO(ConfigurationConstants.INDEX_1, "products",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACI_GROUP_TABLE_FACILITIES_WIDTH, list, header2,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // chartButton column
        Header header3 = new Header(constantConfigData.get(""));

        // The chart button column uses the literal width 3 instead of a named width constant. It
        // passes BOOLEAN_ICON_FALSE in the boolean after the first type, BUTTON as the second
        // type, and BOOLEAN_FRONT_END_SORT0 where the data columns pass BOOLEAN_FRONT_END_SORT.
        // Its header text comes from the map entry stored under the empty-string key, or null if
        // there is none.
        ColumnDTO columnDTO3 = new ColumnDTO(ConfigurationConstants.INDEX_2, "chartButton",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, 3, list, header3,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_FALSE,
                String.valueOf(TableCellDataTypeEnum.BUTTON), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "", "");

        // Insertion gives productGroupName position 0, products position 1 and chartButton
        // position 2.
        columns.add(columnDTO1);
        columns.add(columnDTO2);
        columns.add(columnDTO3);
        // Header Config

        List<TabDTO> tabs = new ArrayList<>();

        // The pair (0, "productGroupName") matches columnDTO1 in both list position and key. If a
        // column is inserted ahead of it, both values here must be changed to stay in step.
        DefaultColumnDTO defaultColumn = new DefaultColumnDTO(0, "productGroupName");

        // This is the table's single tab, labelled from TAB_LABEL_PRODUCT_GROUP and pointing at
        // the path "/facilityGroup/all". It takes the column list built above. The boolean after
        // the default column is false here, as it is in the summary, facility and region tabs.
        TabDTO tab1 = new TabDTO(ConfigurationConstants.INDEX, constantConfigData.get("TAB_LABEL_PRODUCT_GROUP"),
                ConfigurationConstants.BOOLEAN_ICON_TRUE, "/facilityGroup/all", "facility", columns,
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, defaultColumn, false,
                false, "facilityName", "asc");

        // HeaderDTO receives a list with just this one tab. Every builder in this class produces
        // exactly one tab, so this list never holds more than one element.
        tabs.add(tab1);

        // headerConfig on basis of tabs
        HeaderDTO headerDTO = new HeaderDTO(tabs);

        // Tips Config
        TipDTO tip = new TipDTO(constantConfigData.get("CLICK_MESSAGE"), "bulb",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, 15);

        // Table Operations Config

        List<TableOperationsDTO> subHeaderList = new ArrayList<>();

        // One empty filter list object is passed into all five operation entries of this table.
        // None of them adds to it here.
        List<String> filter = new ArrayList<>();
        // In this table only the search icon gets BOOLEAN_ICON_TRUE. The edit icon, both buttons
        // and the tab dropdown all get BOOLEAN_ICON_FALSE, and the facility and region tables use
        // the same pattern.
        TableOperationsDTO item1 = new TableOperationsDTO("icon", "search", ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, null);

        TableOperationsDTO item3 = new TableOperationsDTO("icon", "edit", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        // Button entries pass null where icon entries pass a name, and put their text (CANCEL or
        // DOWNLOAD) in the last slot, where icon entries pass null.
        TableOperationsDTO item4 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, "CANCEL");

        TableOperationsDTO item5 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, "DOWNLOAD");
        // The tab dropdown entry is built with BOOLEAN_ICON_FALSE in every builder of this class,
        // whatever the other operations get.
        TableOperationsDTO item2 = new TableOperationsDTO("dropdown", "tab",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, filter, null);

        // The variable numbers do not follow the list order. Entries are added as search icon, tab
        // dropdown, edit icon, CANCEL button and DOWNLOAD button, so the dropdown sits second even
        // though it is named item2 and is created last.
        subHeaderList.add(item1);
        subHeaderList.add(item2);
        subHeaderList.add(item3);
        subHeaderList.add(item4);
        subHeaderList.add(item5);

        // The title and name come from FACILITY and FACILITY_TABLE, the same two keys the summary
        // and facility tables read. The last slot is null here, where the summary table passes
        // TABLE_TIMER.
        return new TableConfigDTO(constantConfigData.get("FACILITY"), constantConfigData.get("FACILITY_TABLE"),
                headerDTO, subHeaderList, tip, null);
    }

    /**
     * Function to get the table config for facility summary table
     *
     * @return Table Config for facility summary table
     */

    public TableConfigDTO getFacilitySummaryTableConfig() {

        // As in every builder, these lists are new for this call. A configuration returned earlier
        // is never changed by a later call.
        List<SubColumnDTO> list = new ArrayList<>();
        List<ColumnDTO> columns = new ArrayList<>();

        // chartButton column
        Header header0 = new Header(constantConfigData.get("chart"));

        // Here the chart button comes first, at list position 0, and that shifts every data column
        // one place along. Unlike the group and facility tables, it uses the map key "chart" for
        // its header, FLOAT as its first type and BOOLEAN_FRONT_END_SORT.
        ColumnDTO columnDTO0 = new ColumnDTO(ConfigurationConstants.INDEX, "chartButton",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, 3, list, header0,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_ICON_FALSE,
                String.valueOf(TableCellDataTypeEnum.BUTTON), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // productName column
        Header header1 = new Header(constantConfigData.get("productName"));

        // Only productName and averageVolumePerHour in this table put "asc" in the final slot;
        // every other column leaves it empty. productName is also the only column here that passes
        // BOOLEAN_COLUMN_EDITABLE.
        ColumnDTO columnDTO1 = new ColumnDTO(ConfigurationConstants.INDEX_1, "productName",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_5, list, header1,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "asc");

        // productLabel column
        Header header2 = new Header(constantConfigData.get("productLabel"));

        // productLabel is the only column in this table with BOOLEAN_ICON_FALSE in the first
        // boolean slot; every other column passes BOOLEAN_ICON_TRUE there.
        ColumnDTO columnDTO2 = new ColumnDTO(ConfigurationConstants.INDEX_2, "productLabel",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_16, list, header2,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // region column
        Header header3 = new Header(constantConfigData.get("REGION"));

        // Region, group, productState and volume use the literal widths 10, 9, 10 and 10 instead
        // of named constants. To change them, edit these arguments directly.
        ColumnDTO columnDTO3 = new ColumnDTO(ConfigurationConstants.INDEX_3, "region",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, 10, list, header3,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // product group column
        Header header4 = new Header(constantConfigData.get("GROUP"));

        // The group header is read from the key GROUP, the same key the facility table uses for
        // its group column, so one map entry labels both.
        ColumnDTO columnDTO4 = new ColumnDTO(ConfigurationConstants.INDEX_4, "group",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, 9, list, header4,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // productState column
        Header header5 = new Header(constantConfigData.get("productState"));

        ColumnDTO columnDTO5 = new ColumnDTO(ConfigurationConstants.INDEX_5, "productState",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, 10, list, header5,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // volume column
        Header header6 = new Header(constantConfigData.get("VOLUME"));

        // Volume and averageVolumePerHour are the two INTEGER columns of this table. Both keep
        // STRING as their second type.
        ColumnDTO columnDTO6 = new ColumnDTO(ConfigurationConstants.INDEX_6, "volume",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, 10, list, header6,
                String.valueOf(TableCellDataTypeEnum.INTEGER), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // averageVolumePerHour column
        Header header7 = new Header(constantConfigData.get("AVERAGE_VOLUME_PER_HOUR"));

        ColumnDTO columnDTO7 = new ColumnDTO(ConfigurationConstants.INDEX_7, "averageVolumePerHour",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_5, list, header7,
                String.valueOf(TableCellDataTypeEnum.INTEGER), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "asc");

        // statistic column
        Header header8 = new Header(constantConfigData.get("STATISTIC"));

        // Statistic is the only column in this class whose second type is DROPDOWN.
        ColumnDTO columnDTO8 = new ColumnDTO(ConfigurationConstants.INDEX_8, "statistic",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_16, list, header8,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.DROPDOWN), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // percentage exp. percentage column
        Header header9 = new Header(constantConfigData.get("PERCENTAGE_EXP_PERCENTAGE"));

        // The column key is actualAndExpectedValue, and its header is read from
        // PERCENTAGE_EXP_PERCENTAGE. Its width reuses FACILITY_SEARCH_FACILITY_NAME_WIDTH, so
        // changing that constant also resizes most columns of the search table.
        ColumnDTO columnDTO9 = new ColumnDTO(ConfigurationConstants.INDEX_9, "actualAndExpectedValue",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header9,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // ProductType column
        Header header10 = new Header(constantConfigData.get("PRODUCT_TYPE"));

        // productType shares FACILITY_TABLE_FACILITY_TYPE_WIDTH with the facility table's
        // productType column, so one constant sets both widths.
        ColumnDTO columnDTO10 = new ColumnDTO(ConfigurationConstants.INDEX_10, "productType",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_TABLE_FACILITY_TYPE_WIDTH, list, header10,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // Eleven columns go in at positions 0 to 10, in the order of their variable numbers. The
        // chart button takes position 0.
        columns.add(columnDTO0);
        columns.add(columnDTO1);
        columns.add(columnDTO2);
        columns.add(columnDTO3);
        columns.add(columnDTO4);
        columns.add(columnDTO5);
        columns.add(columnDTO6);
        columns.add(columnDTO7);
        columns.add(columnDTO8);
        columns.add(columnDTO9);
        columns.add(columnDTO10);

        // Define tab in Header
        List<TabDTO> tabs = new ArrayList<>();

        // The index is 1 rather than 0 because chartButton was added first. For example,
        // productName is the second element added, so its list position is 1. Moving chartButton
        // elsewhere would require changing this number.
        DefaultColumnDTO defaultColumn = new DefaultColumnDTO(1, "productName");

        // The tab reads from "/facilitySummary" and is labelled from the key PRODUCT. It leaves
        // the sort text empty but still passes "asc".
        TabDTO tab1 = new TabDTO(ConfigurationConstants.INDEX, constantConfigData.get("PRODUCT"),
                ConfigurationConstants.BOOLEAN_ICON_TRUE, "/facilitySummary", "facility", columns,
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, defaultColumn, false,
                false, "", "asc");

        tabs.add(tab1);

        // headerConfig on basis of tabs
        HeaderDTO headerDTO = new HeaderDTO(tabs);

        // tipsConfig
        TipDTO tip = new TipDTO(constantConfigData.get("CLICK_MESSAGE"), "bulb",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, 15);

        // Define sub header

        List<TableOperationsDTO> subHeaderList = new ArrayList<>();

        List<String> filter = new ArrayList<>();
        // Unlike the group table, every operation here except the tab dropdown gets
        // BOOLEAN_ICON_TRUE, and the tip built just above also passes TRUE.
        TableOperationsDTO item1 = new TableOperationsDTO("icon", "search", ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, null);

        TableOperationsDTO item3 = new TableOperationsDTO("icon", "edit", ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, null);

        TableOperationsDTO item4 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, "CANCEL");

        TableOperationsDTO item5 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, "DOWNLOAD");

        TableOperationsDTO item2 = new TableOperationsDTO("dropdown", "tab",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, filter, null);

        // Same list order as the other builders: search, dropdown, edit, CANCEL, DOWNLOAD.
        subHeaderList.add(item1);
        subHeaderList.add(item2);
        subHeaderList.add(item3);
        subHeaderList.add(item4);
        subHeaderList.add(item5);

        // TABLE_TIMER appears only in this builder. Every other table passes null in this last
        // slot.
        return new TableConfigDTO(constantConfigData.get("FACILITY"), constantConfigData.get("FACILITY_TABLE"),
                headerDTO, subHeaderList, tip, ConfigurationConstants.TABLE_TIMER);
    }

    /**
     * Function to get the table config for facility table
     *
     * @return Table Config for facility table
     * @throws ApI18nL10NInvalidDataException
     */
    public TableConfigDTO getFacilityTableConfig() throws ApI18nL10NInvalidDataException {

        // Builds the facility table (id "3", and the edit-facility slot in getAllTableConfig). It
        // has eight columns, with the chart button last instead of first.
        List<SubColumnDTO> list = new ArrayList<>();
        List<ColumnDTO> columns = new ArrayList<>();

        // productName column
        Header header1 = new Header(constantConfigData.get("productName"));

        // productName and productLabel both use FACILITY_TABLE_FACILITY_NAME_WIDTH. productName is
        // the only column here given BOOLEAN_COLUMN_EDITABLE.
        ColumnDTO columnDTO1 = new ColumnDTO(ConfigurationConstants.INDEX, "productName",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_TABLE_FACILITY_NAME_WIDTH, list, header1,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // productLabel column
        Header header2 = new Header(constantConfigData.get("productLabel"));

        ColumnDTO columnDTO2 = new ColumnDTO(ConfigurationConstants.INDEX_1, "productLabel",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_TABLE_FACILITY_NAME_WIDTH, list, header2,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // region column
        Header header3 = new Header(constantConfigData.get("REGION"));

        // The region header uses the key REGION, shared with the summary table's region column and
        // with the region table's title.
        ColumnDTO columnDTO3 = new ColumnDTO(ConfigurationConstants.INDEX_2, "region",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_TABLE_FACILITY_REGION_WIDTH, list, header3,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // group column
        Header header4 = new Header(constantConfigData.get("GROUP"));

        // Group and active both use COLUMN_WIDTH_11, so changing that constant resizes both
        // columns, as well as the length, width and height columns of the search table.
        ColumnDTO columnDTO4 = new ColumnDTO(ConfigurationConstants.INDEX_3, "group",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_11, list, header4,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // city column
        Header header5 = new Header(constantConfigData.get("CITY"));

        // City is the only column in the whole class that puts "desc" in the final slot.
        ColumnDTO columnDTO5 = new ColumnDTO(ConfigurationConstants.INDEX_4, "city",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_TABLE_CITY_WIDTH, list, header5,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "desc");

        // active column
        Header header6 = new Header(constantConfigData.get("ACTIVE"));

        ColumnDTO columnDTO6 = new ColumnDTO(ConfigurationConstants.INDEX_5, "active",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_11, list, header6,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // ProductType column
        Header header7 = new Header(constantConfigData.get("PRODUCT_TYPE"));

        // productType passes an empty string in the second type slot, where the other data columns
        // of this table pass STRING.
        ColumnDTO columnDTO7 = new ColumnDTO(ConfigurationConstants.INDEX_6, "productType",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_TABLE_FACILITY_TYPE_WIDTH, list, header7,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE, "",
                ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1, ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // chartButton column
        Header header8 = new Header("");

        // The chart button header here is a literal empty Header, not a map lookup like the group
        // and region tables use. Its first type slot is also an empty string. It sits at list
        // position 7, the last one.
        ColumnDTO columnDTO8 = new ColumnDTO(ConfigurationConstants.INDEX_7, "chartButton",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, 3, list, header8, "",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, String.valueOf(TableCellDataTypeEnum.BUTTON),
                ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1, ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "",
                "");

        // Eight columns at positions 0 to 7; productName is at 0.
        columns.add(columnDTO1);
        columns.add(columnDTO2);
        columns.add(columnDTO3);
        columns.add(columnDTO4);
        columns.add(columnDTO5);
        columns.add(columnDTO6);
        columns.add(columnDTO7);
        columns.add(columnDTO8);

        // Define tab in Header
        List<TabDTO> tabs = new ArrayList<>();

        // The pair (0, "productName") matches columnDTO1, the first column added.
        DefaultColumnDTO defaultColumn = new DefaultColumnDTO(0, "productName");

        // The tab reads from "/facility/all" and is labelled from TAB_LABEL_PRODUCT.
        TabDTO tab1 = new TabDTO(ConfigurationConstants.INDEX, constantConfigData.get("TAB_LABEL_PRODUCT"),
                ConfigurationConstants.BOOLEAN_ICON_TRUE, "/facility/all", "facility", columns,
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, defaultColumn, false,
                false, "facilityName", "asc");
        tabs.add(tab1);

        // headerConfig on basis of tabs
        HeaderDTO headerDTO = new HeaderDTO(tabs);

        // The tip uses CLICK_MESSAGE with BOOLEAN_ICON_TRUE, where the group table passes FALSE.
        TipDTO tip = new TipDTO(constantConfigData.get("CLICK_MESSAGE"), "bulb",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, 15);

        List<TableOperationsDTO> subHeaderList = new ArrayList<>();

        List<String> filter = new ArrayList<>();
        // Same pattern of operation flags as the group table: only the search icon is TRUE.
        TableOperationsDTO item1 = new TableOperationsDTO("icon", "search", ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, null);

        TableOperationsDTO item3 = new TableOperationsDTO("icon", "edit", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        TableOperationsDTO item4 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, "CANCEL");

        TableOperationsDTO item5 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, "DOWNLOAD");

        TableOperationsDTO item2 = new TableOperationsDTO("dropdown", "tab",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, filter, null);

        // Entries are added as search, dropdown, edit, CANCEL, DOWNLOAD.
        subHeaderList.add(item1);
        subHeaderList.add(item2);
        subHeaderList.add(item3);
        subHeaderList.add(item4);
        subHeaderList.add(item5);

        // This table shares the FACILITY and FACILITY_TABLE title keys with the group and summary
        // tables, and passes null as the last argument.
        return new TableConfigDTO(constantConfigData.get("FACILITY"), constantConfigData.get("FACILITY_TABLE"),
                headerDTO, subHeaderList, tip, null);
    }

    /**
     * Function to
     * get the table config for log files
     *
     * @return Table Config for logs
     */
    public TableConfigDTO getLogsTableConfig() {

        // Builds the log-file table. Its three columns are identical to the first three of the
        // reports table, but each builder constructs them separately, so a change made in one does
        // not carry over to the other.
        List<SubColumnDTO> list = new ArrayList<>();
        List<ColumnDTO> columns = new ArrayList<>();

        // fileName column
        Header header1 = new Header(constantConfigData.get("FILE_NAME"));

        // Each column in this table carries its own sort text in the second-to-last slot
        // (SORTBYNAME, SORTBYSIZE, SORTBYDATE), and all three use BOOLEAN_COLUMN_EDITABLE.
        // fileName is the only one whose second type is CHECKBOX.
        ColumnDTO columnDTO1 = new ColumnDTO(ConfigurationConstants.INDEX, "fileName",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_12, list, header1,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.CHECKBOX), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "SORTBYNAME", "");

        // size column
        Header header2 = new Header(constantConfigData.get("SIZE"));

        // Size is typed INTEGER for its first type and keeps STRING as its second.
        ColumnDTO columnDTO2 = new ColumnDTO(ConfigurationConstants.INDEX_1, "size",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.LOG_TABLE_SIZE_WIDTH, list, header2,
                String.valueOf(TableCellDataTypeEnum.INTEGER), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "SORTBYSIZE", "");

        // dateModified column
        Header header3 = new Header(constantConfigData.get("DATE_MODIFIED"));

        // dateModified is the only DATE column in this table. Its second type is STRING, unlike
        // packageScanTime in the search table, which uses DATE for both.
        ColumnDTO columnDTO3 = new ColumnDTO(ConfigurationConstants.INDEX_2, "dateModified",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.LOG_TABLE_DATE_MODIFIED_WIDTH, list, header3,
                String.valueOf(TableCellDataTypeEnum.DATE), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "SORTBYDATE", "");

        // Three columns at positions 0 to 2.
        columns.add(columnDTO1);
        columns.add(columnDTO2);
        columns.add(columnDTO3);

        // Define tab in Header
        List<TabDTO> tabs = new ArrayList<>();

        // The pair (0, "fileName") matches the first column added.
        DefaultColumnDTO defaultColumn = new DefaultColumnDTO(0, "fileName");

        // The boolean after the default column is true here, as it is in the search and reports
        // tabs. The tab's sort text SORTBYNAME is the same text the fileName column carries.
        TabDTO tab1 = new TabDTO(ConfigurationConstants.INDEX, constantConfigData.get("TAB_LABEL_LOG"),
                ConfigurationConstants.BOOLEAN_ICON_TRUE, "/file/logs", "facility", columns,
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, defaultColumn, true,
                false, "SORTBYNAME", "asc");

        tabs.add(tab1);

        // headerConfig on basis of tabs
        HeaderDTO headerDTO = new HeaderDTO(tabs);

        // tipsConfig
        TipDTO tip = new TipDTO(constantConfigData.get("CHECK_MESSAGE"), "bulb",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, 15);

        // Table Operations Config

        List<TableOperationsDTO> subHeaderList = new ArrayList<>();

        // Here the search and edit icons are FALSE while both buttons are TRUE, which is the
        // reverse of the group table. The tip above also reads CHECK_MESSAGE instead of
        // CLICK_MESSAGE.
        List<String> filter = new ArrayList<>();
        TableOperationsDTO item1 = new TableOperationsDTO("icon", "search", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        TableOperationsDTO item3 = new TableOperationsDTO("icon", "edit", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        TableOperationsDTO item4 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, "CANCEL");

        TableOperationsDTO item5 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, "DOWNLOAD");

        TableOperationsDTO item2 = new TableOperationsDTO("dropdown", "tab", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        // Entries are added as search, dropdown, edit, CANCEL, DOWNLOAD, the same order as the
        // other builders.
        subHeaderList.add(item1);
        subHeaderList.add(item2);
        subHeaderList.add(item3);
        subHeaderList.add(item4);
        subHeaderList.add(item5);

        // The title comes from LOG_TABLE_NAME, but the name still comes from FACILITY_TABLE.
        return new TableConfigDTO(constantConfigData.get("LOG_TABLE_NAME"), constantConfigData.get("FACILITY_TABLE"),
                headerDTO, subHeaderList, tip, null);

    }

    /**
     * Function to get the table config for searchFacility table
     *
     * @return Table Config for searchFacility table
     * @throws ApI18nL10NInvalidDataException
     */
    public TableConfigDTO searchFacilityTableConfig() throws ApI18nL10NInvalidDataException {

        // Builds the search result table (id "5"). At fourteen columns it is the widest
        // configuration here. Every column except hostMessage uses BOOLEAN_FRONT_END_SORT0.
        List<SubColumnDTO> list = new ArrayList<>();
        List<ColumnDTO> columns = new ArrayList<>();

        // facilityName column
        Header header1 = new Header(constantConfigData.get("FACILITY_NAME"));

        // The column key is productName, while its header is read from FACILITY_NAME and its sort
        // text is "facilityName". Column key, header key and sort text are three separate values
        // here.
        ColumnDTO columnDTO1 = new ColumnDTO(ConfigurationConstants.INDEX, "productName",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header1,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "facilityName", "");

        // facilityLabel column
        Header header2 = new Header(constantConfigData.get("FACILITY_LABEL"));

        // The same pattern applies: the column key is productLabel, the header key is
        // FACILITY_LABEL and the sort text is facilityLabel.
        ColumnDTO columnDTO2 = new ColumnDTO(ConfigurationConstants.INDEX_1, "productLabel",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header2,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "facilityLabel", "");

        // systemName column
        Header header2a = new Header(constantConfigData.get("SYSTEM_NAME"));

        // systemName is the only column of this table with "asc" in the final slot. Its sort text
        // is written "SystemName".
        ColumnDTO columnDTO2a = new ColumnDTO(ConfigurationConstants.INDEX_2, "systemName",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header2a,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "SystemName", "asc");

        // systemGroup column
        Header header3 = new Header(constantConfigData.get("COLUMN_HEADER_LABEL_SYSTEM_GROUP"));

        // The first five columns of this table, and the last two, use BOOLEAN_COLUMN_EDITABLE. The
        // columns from packageScanTime to gap use BOOLEAN_COLUMN_EDITABLE1.
        ColumnDTO columnDTO3 = new ColumnDTO(ConfigurationConstants.INDEX_3, "systemGroup",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header3,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "systemGroup", "");

        // packageId column
        Header header4 = new Header(constantConfigData.get("COLUMN_HEADER_LABEL_PACKAGE_ID"));

        // The packageId column carries the sort text "objectId", so its sort text differs from its
        // column key.
        ColumnDTO columnDTO4 = new ColumnDTO(ConfigurationConstants.INDEX_4, "packageId",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header4,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "objectId", "");

        // packageScanTime column
        Header header5 = new Header(constantConfigData.get("COLUMN_HEADER_LABEL_PACKAGE_SCANE_TIME"));

        // packageScanTime uses DATE for both types, COLUMN_WIDTH_9, and the sort text "date".
        ColumnDTO columnDTO5 = new ColumnDTO(ConfigurationConstants.INDEX_5, "packageScanTime",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_9, list, header5,
                String.valueOf(TableCellDataTypeEnum.DATE), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.DATE), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "date", "");

        // verifiedCodeCount column
        Header header6 = new Header(constantConfigData.get("COLUMN_HEADER_LABEL_VERIFICATION_COUNT_CODE"));

        // verifiedCodeCount is INTEGER for both types and carries the sort text "vcc".
        ColumnDTO columnDTO6 = new ColumnDTO(ConfigurationConstants.INDEX_6, "verifiedCodeCount",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_5, list, header6,
                String.valueOf(TableCellDataTypeEnum.INTEGER), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.INTEGER), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "vcc", "");

        // hostMessage column
        Header header7 = new Header(constantConfigData.get("COLUMN_HEADER_LABEL_HOST_MESSAGE"));

        // hostMessage is the only column here with BOOLEAN_ICON_FALSE in the boolean after the
        // first type. It is also the only one with PARAGRAPH as its second type, the only one with
        // BOOLEAN_FRONT_END_SORT, and it leaves its sort text empty.
        ColumnDTO columnDTO7 = new ColumnDTO(ConfigurationConstants.INDEX_7, "hostMessage",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_7, list, header7,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_FALSE,
                String.valueOf(TableCellDataTypeEnum.PARAGRAPH), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // length column
        Header header8 = new Header(constantConfigData.get("COLUMN_HEADER_LENGTH"));

        // Length, width and height are FLOAT for both types and share COLUMN_WIDTH_11. Each uses
        // its own key as its sort text.
        ColumnDTO columnDTO8 = new ColumnDTO(ConfigurationConstants.INDEX_8, "length",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_11, list, header8,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "length", "");

        // width column
        Header header9 = new Header(constantConfigData.get("COLUMN_HEADER_WIDTH"));

        ColumnDTO columnDTO9 = new ColumnDTO(ConfigurationConstants.INDEX_9, "width",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_11, list, header9,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "width", "");

        // height column
        Header header10 = new Header(constantConfigData.get("COLUMN_HEADER_HEIGHT"));

        ColumnDTO columnDTO10 = new ColumnDTO(ConfigurationConstants.INDEX_10, "height",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_11, list, header10,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "height", "");

        // gap column
        Header header11 = new Header(constantConfigData.get("COLUMN_HEADER_GAP"));

        // gap is also FLOAT for both types, but its width comes from
        // FACILITY_SEARCH_FACILITY_NAME_WIDTH, not COLUMN_WIDTH_11.
        ColumnDTO columnDTO11 = new ColumnDTO(ConfigurationConstants.INDEX_11, "gap",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header11,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.FLOAT), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "gap", "");

        // package index column
        Header header12 = new Header(constantConfigData.get("COLUMN_HEADER_LABEL_PACKAGE_INDEX"));

        // packageIndex carries the sort text "objectIndex", parallel to packageId's "objectId".
        ColumnDTO columnDTO12 = new ColumnDTO(ConfigurationConstants.INDEX_12, "packageIndex",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header12,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "objectIndex", "");

        // barcodevalues column
        Header header13 = new Header(constantConfigData.get("COLUMN_HEADER_LABEL_BARCODE_VALUES"));

        // barcodeValues is the last column, added at position 13.
        ColumnDTO columnDTO13 = new ColumnDTO(ConfigurationConstants.INDEX_13, "barcodeValues",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACILITY_SEARCH_FACILITY_NAME_WIDTH, list, header13,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT0, "barcodeValues", "");

        // Fourteen columns at positions 0 to 13. columnDTO2a goes in at position 2, so systemGroup
        // lands at 3 and the later columns follow in variable order.
        columns.add(columnDTO1);
        columns.add(columnDTO2);
        columns.add(columnDTO2a);
        columns.add(columnDTO3);
        columns.add(columnDTO4);
        columns.add(columnDTO5);
        columns.add(columnDTO6);
        columns.add(columnDTO7);
        columns.add(columnDTO8);
        columns.add(columnDTO9);
        columns.add(columnDTO10);
        columns.add(columnDTO11);
        columns.add(columnDTO12);
        columns.add(columnDTO13);

        // Define tab in Header
        List<TabDTO> tabs = new ArrayList<>();
        DefaultColumnDTO defaultColumn = new DefaultColumnDTO(0, "FACILITY_NAME");

        // The tab reads from "/facility/search" and is labelled from SEARCH_RESULT. Its boolean
        // after the default column is true.
        TabDTO tab1 = new TabDTO(ConfigurationConstants.INDEX, constantConfigData.get("SEARCH_RESULT"),
                ConfigurationConstants.BOOLEAN_ICON_TRUE, "/facility/search", "facility", columns,
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, defaultColumn, true,
                false, "facilityName", "asc");

        tabs.add(tab1);
        // headerConfig on basis of tabs
        HeaderDTO headerDTO = new HeaderDTO(tabs);

        // tips configuration
        TipDTO tip = new TipDTO(constantConfigData.get("CLICK_MESSAGE"), "bulb",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, 15);

        // Table Operations Config
        List<TableOperationsDTO> subHeaderList = new ArrayList<>();

        // One shared empty filter list is passed into all six operation entries.
        List<String> filter = new ArrayList<>();
        TableOperationsDTO item1 = new TableOperationsDTO("icon", "search", ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, null);

        TableOperationsDTO item3 = new TableOperationsDTO("icon", "edit", ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, null);

        TableOperationsDTO item4 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, "CANCEL");
        // This is the only builder with a separate download icon entry, and it is added in
        // addition to the DOWNLOAD button. Search, edit, the download icon and the DOWNLOAD button
        // are TRUE here; only CANCEL and the dropdown are FALSE.
        TableOperationsDTO item7 = new TableOperationsDTO("icon", "download", ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, null);
        TableOperationsDTO item6 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, "DOWNLOAD");

        TableOperationsDTO item2 = new TableOperationsDTO("dropdown", "tab",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, filter, null);

        // Entries are added as search, dropdown, edit, CANCEL, download icon, DOWNLOAD button,
        // which gives this table six operations.
        subHeaderList.add(item1);
        subHeaderList.add(item2);
        subHeaderList.add(item3);
        subHeaderList.add(item4);
        subHeaderList.add(item7);
        subHeaderList.add(item6);

        // The title and name come from SEARCHTABLE and SEARCH_CONFIG_NAME, keys that no other
        // builder reads.
        return new TableConfigDTO(constantConfigData.get("SEARCHTABLE"), constantConfigData.get("SEARCH_CONFIG_NAME"),
                headerDTO, subHeaderList, tip, null);
    }

    /**
     * Function to store a copy of the constant data
     * <br /> {@inheritDoc}
     */
    @Override
    public void setConstantData(final Map<String, String> constantConfigData) {
        // The entries are copied into a new HashMap, so later changes to the caller's map do not
        // reach the builders. Each call replaces the previous map completely rather than merging
        // into it. A null argument throws a NullPointerException from the HashMap constructor.
        // Because the service bean is one shared instance by default, the latest call decides the
        // texts that every later builder call returns, for all callers.
        this.constantConfigData = new HashMap<>(constantConfigData);
    }

    /**
     * Function to get the table config for region table
     *
     * @return Table Config for region table
     */
    public TableConfigDTO getRegionTableConfig() {

        // Builds the region table (id "6"). Its layout mirrors the group table, with three columns
        // and a chart button last, and it reuses the group table's width constants.
        List<SubColumnDTO> list = new ArrayList<>();
        List<ColumnDTO> columns = new ArrayList<>();

        // regionName column
        Header header1 = new Header(constantConfigData.get("REGION_NAME"));

        // regionName uses FACI_GROUP_TABLE_FGN_WIDTH and BOOLEAN_COLUMN_EDITABLE, the same as
        // productGroupName in the group table.
        ColumnDTO columnDTO1 = new ColumnDTO(ConfigurationConstants.INDEX, "regionName",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACI_GROUP_TABLE_FGN_WIDTH, list, header1,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // countries column
        Header header2 = new Header(constantConfigData.get("COUNTRIES"));

        // The countries column is LONGSTRING then STRING, with the group table's
        // FACI_GROUP_TABLE_FACILITIES_WIDTH.
        ColumnDTO columnDTO2 = new ColumnDTO(ConfigurationConstants.INDEX_1, "countries",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.FACI_GROUP_TABLE_FACILITIES_WIDTH, list, header2,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // chartButton column
        Header header3 = new Header(constantConfigData.get(""));

        // Like the group table, this chart button reads its header under the empty-string key.
        // Unlike it, the column passes BOOLEAN_FRONT_END_SORT here instead of SORT0.
        ColumnDTO columnDTO3 = new ColumnDTO(ConfigurationConstants.INDEX_2, "chartButton",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, 3, list, header3,
                String.valueOf(TableCellDataTypeEnum.LONGSTRING), ConfigurationConstants.BOOLEAN_ICON_FALSE,
                String.valueOf(TableCellDataTypeEnum.BUTTON), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE1,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "", "");

        // regionName goes in at 0, countries at 1 and chartButton at 2.
        columns.add(columnDTO1);
        columns.add(columnDTO2);
        columns.add(columnDTO3);
        // Header Config

        List<TabDTO> tabs = new ArrayList<>();

        // The pair (0, "regionName") matches the first column added.
        DefaultColumnDTO defaultColumn = new DefaultColumnDTO(0, "regionName");

        // The fifth argument is "REGION" here, where every other tab passes "facility". The tab
        // reads from "/region/all".
        TabDTO tab1 = new TabDTO(ConfigurationConstants.INDEX, constantConfigData.get("REGION_LABEL"),
                ConfigurationConstants.BOOLEAN_ICON_TRUE, "/region/all", "REGION", columns,
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, defaultColumn, false,
                false, "facilityName", "asc");

        tabs.add(tab1);

        // headerConfig on basis of tabs
        HeaderDTO headerDTO = new HeaderDTO(tabs);

        // Tips Config
        TipDTO tip = new TipDTO(constantConfigData.get("CLICK_MESSAGE"), "bulb",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, 15);

        // Table Operations Config

        List<TableOperationsDTO> subHeaderList = new ArrayList<>();

        List<String> filter = new ArrayList<>();
        // Same flag pattern as the group and facility tables: only the search icon is TRUE.
        TableOperationsDTO item1 = new TableOperationsDTO("icon", "search", ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, null);

        TableOperationsDTO item3 = new TableOperationsDTO("icon", "edit", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        TableOperationsDTO item4 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, "CANCEL");

        TableOperationsDTO item5 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, "DOWNLOAD");
        TableOperationsDTO item2 = new TableOperationsDTO("dropdown", "tab",
                ConfigurationConstants.BOOLEAN_ICON_FALSE, filter, null);

        // Entries are added as search, dropdown, edit, CANCEL, DOWNLOAD.
        subHeaderList.add(item1);
        subHeaderList.add(item2);
        subHeaderList.add(item3);
        subHeaderList.add(item4);
        subHeaderList.add(item5);

        // The title reads REGION, the same key used for the region column headers in the summary
        // and facility tables. Changing that one map entry changes all three texts.
        return new TableConfigDTO(constantConfigData.get("REGION"), constantConfigData.get("REGION_TABLE"), headerDTO,
                subHeaderList, tip, null);
    }

    /**
     * Function to
     * get the table config for report files
     *
     * @return Table Config for reports table
     */
    public TableConfigDTO getReportsTableConfig() {

        // Builds the reports table (id "7"). Its first three columns repeat the log table's
        // columns, and a status column is added after them.
        List<SubColumnDTO> list = new ArrayList<>();
        List<ColumnDTO> columns = new ArrayList<>();

        // fileName column
        Header header1 = new Header(constantConfigData.get("FILE_NAME"));

        // fileName has CHECKBOX as its second type and the sort text SORTBYNAME, exactly as in the
        // log table.
        ColumnDTO columnDTO1 = new ColumnDTO(ConfigurationConstants.INDEX, "fileName",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_12, list, header1,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.CHECKBOX), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "SORTBYNAME", "");

        // size column
        Header header2 = new Header(constantConfigData.get("SIZE"));

        // Size is INTEGER with the sort text SORTBYSIZE.
        ColumnDTO columnDTO2 = new ColumnDTO(ConfigurationConstants.INDEX_1, "size",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.LOG_TABLE_SIZE_WIDTH, list, header2,
                String.valueOf(TableCellDataTypeEnum.INTEGER), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "SORTBYSIZE", "");

        // dateModified column
        Header header3 = new Header(constantConfigData.get("DATE_MODIFIED"));

        // dateModified is DATE with the sort text SORTBYDATE.
        ColumnDTO columnDTO3 = new ColumnDTO(ConfigurationConstants.INDEX_2, "dateModified",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.LOG_TABLE_DATE_MODIFIED_WIDTH, list, header3,
                String.valueOf(TableCellDataTypeEnum.DATE), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "SORTBYDATE", "");

        // status column
        Header header4 = new Header(constantConfigData.get("COLUMN_HEADER_LABEL_STATUS"));

        // The status column reuses COLUMN_WIDTH_12 and the sort text SORTBYNAME, so it carries the
        // same sort text as fileName.
        ColumnDTO columnDTO4 = new ColumnDTO(ConfigurationConstants.INDEX_3, "status",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                ConfigurationConstants.COLUMN_WIDTH_12, list, header4,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_ICON_TRUE,
                String.valueOf(TableCellDataTypeEnum.STRING), ConfigurationConstants.BOOLEAN_COLUMN_EDITABLE,
                ConfigurationConstants.BOOLEAN_FRONT_END_SORT, "SORTBYNAME", "");

        // Four columns at positions 0 to 3.
        columns.add(columnDTO1);
        columns.add(columnDTO2);
        columns.add(columnDTO3);
        columns.add(columnDTO4);

        // Define tab in Header
        List<TabDTO> tabs = new ArrayList<>();
        // The pair (0, "fileName") matches the first column added.
        DefaultColumnDTO defaultColumn = new DefaultColumnDTO(0, "fileName");

        // The tab reads from "/file/reports" and is labelled from TAB_LABEL_REPORT. Its boolean
        // after the default column is true, as in the log tab.
        TabDTO tab1 = new TabDTO(ConfigurationConstants.INDEX, constantConfigData.get("TAB_LABEL_REPORT"),
                ConfigurationConstants.BOOLEAN_ICON_TRUE, "/file/reports", "facility", columns,
                ConfigurationConstants.BOOLEAN_ICON_TRUE, ConfigurationConstants.BOOLEAN_ICON_TRUE, defaultColumn, true,
                false, "SORTBYNAME", "asc");

        tabs.add(tab1);
        // headerConfig on basis of tabs
        HeaderDTO headerDTO = new HeaderDTO(tabs);

        // tipsConfig
        TipDTO tip = new TipDTO(constantConfigData.get("CHECK_MESSAGE"), "bulb",
                ConfigurationConstants.BOOLEAN_ICON_TRUE, 15);

        // Table Operations Config
        List<TableOperationsDTO> subHeaderList = new ArrayList<>();

        List<String> filter = new ArrayList<>();
        // The flags match the log table: the icons are FALSE and both buttons are TRUE, and the
        // tip above uses CHECK_MESSAGE with TRUE.
        TableOperationsDTO item1 = new TableOperationsDTO("icon", "search", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        TableOperationsDTO item3 = new TableOperationsDTO("icon", "edit", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        TableOperationsDTO item4 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, "CANCEL");

        TableOperationsDTO item5 = new TableOperationsDTO("button", null, ConfigurationConstants.BOOLEAN_ICON_TRUE,
                filter, "DOWNLOAD");

        TableOperationsDTO item2 = new TableOperationsDTO("dropdown", "tab", ConfigurationConstants.BOOLEAN_ICON_FALSE,
                filter, null);

        // Entries are added as search, dropdown, edit, CANCEL, DOWNLOAD.
        subHeaderList.add(item1);
        subHeaderList.add(item2);
        subHeaderList.add(item3);
        subHeaderList.add(item4);
        subHeaderList.add(item5);

        // The title comes from REPORT_TABLE_NAME, and like the log table the name comes from
        // FACILITY_TABLE. The last slot is null.
        return new TableConfigDTO(constantConfigData.get("REPORT_TABLE_NAME"), constantConfigData.get("FACILITY_TABLE"),
                headerDTO, subHeaderList, tip, null);

    }

}
