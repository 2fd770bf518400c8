/*
 * Builds a status tree for an enterprise dashboard, with a root node, one node per facility group
 * and one node per facility, each facility node holding any nested sub-nodes.
 * getProductSummaryTreeViewStatus fetches the summaries, and groupIdntifier clears the shared
 * state under a lock. groupCreator keeps active facilities up to the licensed count, buckets them
 * by group name and records every data type seen. rootNodeCreator then builds the group nodes and
 * finally the root. Three instance collections carry state between these steps: data types
 * gathered while bucketing, per-group statuses folded while facility nodes are built, and root
 * statuses folded while group data is built, so the build order matters.
 */
package com.galrivio.ea.core.controller.service;

import com.galrivio.ap.components.license.service.ILicenseService;
import com.galrivio.ap.services.geolocation.object.IdentityObject;
import com.galrivio.ap.services.mqttclient.dto.CustomStatDTO;
import com.galrivio.ap.services.mqttclient.dto.DataDTO;
import com.galrivio.ap.services.mqttclient.dto.DataNode;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.facility.EnterpriseDataConversionDTO;
import com.galrivio.ea.core.controller.dto.table.Data;
import com.galrivio.ea.core.controller.dto.table.StatisticsDTO;
import com.galrivio.ea.core.controller.dto.table.TreeDataDTO;
import com.galrivio.ea.core.db.rdbms.entity.FacilityEntity;
import com.galrivio.ea.core.db.rdbms.entity.FacilityGroupEntity;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummaryDataObject;
import com.galrivio.ea.core.facility.summary.dto.FacilitySummarySortByDate;
import com.galrivio.ea.core.facility.summary.dto.ProductSummaryData;
import com.galrivio.ea.core.mqtt.service.IFacilityMqttSummaryDataService;
import com.galrivio.ea.core.service.IFacilityService;
import com.galrivio.ea.core.service.IFacilitySummaryService;
import com.galrivio.ea.core.service.IResponseMessageService;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Spring keeps one instance of this bean, so every caller shares the mutable fields below. Only
 * groupIdntifier is synchronized, and it holds the lock while it clears and rebuilds them.
 */
@Service
public class ProductSummaryDataService implements IProductSummaryDataService {

    /**
     * Message key for the root node's localized name. rootNodeCreator uses "Enterprise View" when
     * the lookup throws ApI18nL10NInvalidDataException.
     */
    private static final String ENTERPRISE_VIEW = "ENTERPRISE_VIEW";

	private static final Logger LOG = LoggerFactory.getLogger(ProductSummaryDataService.class);

    @Autowired
    private IFacilitySummaryService facilitySummaryService;

    @Autowired
    private IFacilitySummaryDataConverterService facilitySummaryDataConveterService;

    @Autowired
    IFacilityMqttSummaryDataService facilityMqttSummaryDataService;

    @Autowired
    private IFacilityService facilityService;

    @Autowired
    private ILicenseService licenseService;

    @Autowired
    private IResponseMessageService responseMessageService;

    /**
     * Holds data types seen across all admitted products, distinct ignoring case. Every group node
     * and the root node get one Data entry per type. It starts null and is created on first use by
     * getDataTypeSet.
     */
    private Set<String> dataTypeSet = null;

    private Set<String> getDataTypeSet() {
        if (dataTypeSet == null) {
            dataTypeSet = new HashSet<>();
        }
        return dataTypeSet;
    }

    /**
     * Maps group name to a map of data type to status. setGroupStatus fills it while facility
     * nodes are built, and groupNodeCreator reads it afterwards.
     */
    private Map<String, Map<String, String>> GroupStatusMap = new HashMap<>();

    private Map<String, Map<String, String>> getGroupStatusMap() {
        return GroupStatusMap;
    }

    /**
     * Maps data type to the most severe status across all groups. setStatusForRoot fills it while
     * group data is created, and createEaRootNode reads it last.
     */
    private Map<String, String> rootStatusMap = new HashMap<>();
    
    private Map<String, String> getRootStatusMap() {
    	return rootStatusMap;
    }

    /**
     * Replaces the root status map. setStatusForRoot also calls this to install a new map when the
     * getter returns null.
     */
    public void setRootStatusMap(Map<String, String> rootStatusMap) {
		this.rootStatusMap = rootStatusMap;
	}

	@Override
    public TreeDataDTO getProductSummaryTreeViewStatus(String locale) {
        // Stays null if the fetch throws. Only the message is logged, and groupIdntifier then
        // returns an empty tree.
        Map<String, FacilitySummaryDataObject> productSummaryDataMap = null;
        try {
            productSummaryDataMap = facilitySummaryService.getFacilitySummaryDataStatus(locale);
        } catch (Exception e) {
            LOG.error(e.getMessage());
        }
        // The locale is passed through only to localize the root node's name.
        return groupIdntifier(productSummaryDataMap, locale);
    }

    /**
     * Clears the three shared collections first, so types and statuses from a previous build do
     * not leak into this one. A null or empty map yields a bare TreeDataDTO with no name, data or
     * children.
     */
    public synchronized TreeDataDTO groupIdntifier(Map<String, FacilitySummaryDataObject> productSummaryDataMap, String locale) {
        getGroupStatusMap().clear();
        getRootStatusMap().clear();
        getDataTypeSet().clear();
        TreeDataDTO treeMapData = new TreeDataDTO();
        if (productSummaryDataMap != null && !productSummaryDataMap.isEmpty()) {
            treeMapData = groupCreator(productSummaryDataMap, locale);
        }
        return treeMapData;
    }

    /**
     * Does not clear the shared collections itself. Called outside groupIdntifier, it builds on
     * whatever types and statuses earlier calls left behind.
     */
    public TreeDataDTO groupCreator(Map<String, FacilitySummaryDataObject> productSummaryDataMap, String locale) {
        Map<String, List<ProductSummaryData>> facilityGroupMap = new HashMap<>();
        Map<String, Integer> productCounterMap = new HashMap<>();
        // An AtomicInteger serves as a mutable counter because the forEach lambda can only capture
        // effectively final locals.
        AtomicInteger productCount = new AtomicInteger(0);

        if (productSummaryDataMap != null && !productSummaryDataMap.isEmpty()) {
            ArrayList<FacilitySummaryDataObject> facilitySummaryList = new ArrayList<>(productSummaryDataMap.values());

            // Sorting with FacilitySummarySortByDate comes before the license cut-off, so this
            // order decides which facilities fit under the allowed count.
            Collections.sort(facilitySummaryList, new FacilitySummarySortByDate());
            // The converter's static license set is emptied here and refilled after the loop with
            // the identities admitted in this pass.
            FacilitySummaryDataConverterService.getLicenseSet().clear();
            Set<IdentityObject> licenseSet = new HashSet<>();
            facilitySummaryList.forEach((productSummaryData) -> {

                FacilityEntity facilityEntity = facilityService
                        .getFacilityByFacilityId(productSummaryData.getFacilityId());
                // Admits a facility only if the facility service knows it, it is active, and the
                // count so far is below the licensed system count. For example, with a limit of 3
                // and five active facilities, only the first three in sorted order are admitted.
                // The limit is re-read on each iteration.
                if (facilityEntity != null && facilityEntity.getIsActive()
                        && productCount.get() < licenseService.getNumberOfSystemAllowed()) {
                    productCount.incrementAndGet();
                    // Summaries that are already ProductSummaryData are reused as they are. Any
                    // other summary is copied field by field into a new one.
                    ProductSummaryData productData = productSummaryData instanceof ProductSummaryData
                            ? (ProductSummaryData) productSummaryData
                            : convertFacilitySummaryToProductSummary(productSummaryData);
                    // A facility goes into every group it names, so it can appear under several
                    // group nodes and be counted in each of them. Facilities without groups go to
                    // "Ungrouped".
                    if (productData.getGroups() != null && !productData.getGroups().isEmpty()) {
                        processGroups(productData, facilityGroupMap);
                    } else {
                        processUngroupedProduct(productData, facilityGroupMap);
                    }
                    // Root counts are taken once per admitted facility, however many groups it
                    // belongs to.
                    productTypeCounter(productData, productCounterMap);
                    availableProductDataTypes(productData);
                    licenseSet.add(
                            new IdentityObject(productSummaryData.getFacilityId(), productSummaryData.getFacilityName()));
                }

            });
            // Identities are collected locally and published in one addAll after the loop.
            FacilitySummaryDataConverterService.getLicenseSet().addAll(licenseSet);
        }
        return rootNodeCreator(productCounterMap, facilityGroupMap, locale);
    }

    /**
     * Group entries with a null or empty name are skipped. A facility whose groups all lack names
     * therefore lands in no bucket.
     */
    private void processGroups(ProductSummaryData productData,
            Map<String, List<ProductSummaryData>> facilityGroupMap) {
        for (FacilityGroupEntity productGroup : productData.getGroups()) {
            if (productGroup.getGroupName() != null && !productGroup.getGroupName().isEmpty()) {
                String productGroupName = productGroup.getGroupName();
                facilityGroupMap.computeIfAbsent(productGroupName, k -> new ArrayList<>()).add(productData);
            }
        }
    }

    private void processUngroupedProduct(ProductSummaryData productData,
            Map<String, List<ProductSummaryData>> facilityGroupMap) {
        // The bucket key is fixed, so a real group named "Ungrouped" shares this bucket.
        facilityGroupMap.computeIfAbsent("Ungrouped", k -> new ArrayList<>()).add(productData);
    }

    /**
     * Adds each data type from the product's data node unless the set already has it ignoring
     * case. With "Health" then "health", only "Health" is kept. If the product has no data
     * entries, "Operational" is added instead.
     */
    private void availableProductDataTypes(ProductSummaryData productData) {
        if (productData != null) {
            DataNode dataNode = productData.getDataAndStat();

            if (dataNode != null && dataNode.getData() != null && !dataNode.getData().isEmpty()) {
                dataNode.getData().forEach(data -> {
                    if (data.getDataType() != null && !containsIgnoreCase(getDataTypeSet(), data.getDataType())) {
                        getDataTypeSet().add(data.getDataType());
                    }
                });
            } else {
                getDataTypeSet().add("Operational");
            }
            // ObjectUtils.isEmpty treats null and empty values alike. Any read-rate average
            // therefore makes "Operational" a known type.
            if (!ObjectUtils.isEmpty(productData.getStatisticReadRateAverage()) && !containsIgnoreCase(getDataTypeSet(), "Operational")) {
                getDataTypeSet().add("Operational");
            }
        }
    }

    private boolean containsIgnoreCase(Set<String> set, String value) {
        // A linear scan is used because the HashSet itself compares case-sensitively.
        return set.stream().anyMatch(s -> s.equalsIgnoreCase(value));
    }

    /**
     * Copies the summary fields one by one into a new ProductSummaryData, so the tree code works
     * on a single type.
     */
    private ProductSummaryData convertFacilitySummaryToProductSummary(FacilitySummaryDataObject facilitySummery) {
        ProductSummaryData productData = new ProductSummaryData();

        productData.setAcquireTime(facilitySummery.getAcquireTime());
        productData.setAverageVolumePerHour(facilitySummery.getAverageVolumePerHour());
        productData.setCreatedDate(facilitySummery.getCreatedDate());
        productData.setExpectedStatisticReadRateAverage(facilitySummery.getExpectedStatisticReadRateAverage());
        productData.setFacilityId(facilitySummery.getFacilityId());
        productData.setFacilityLabel(facilitySummery.getFacilityLabel());
        productData.setFacilityName(facilitySummery.getFacilityName());
        productData.setFacilityState(facilitySummery.getFacilityState());
        productData.setGroups(facilitySummery.getGroups());
        productData.setIsActive(facilitySummery.getIsActive());
        productData.setProductType(facilitySummery.getProductType());
        productData.setRegion(facilitySummery.getRegion());
        productData.setStatisticReadRateAverage(facilitySummery.getStatisticReadRateAverage());
        productData.setStatistics(facilitySummery.getStatistics());
        productData.setStatisticsPercentage(facilitySummery.getStatisticsPercentage());
        productData.setSystemGroupStatusDTO(facilitySummery.getSystemGroupStatusDTO());
        productData.setSystemStatusDTO(facilitySummery.getSystemStatusDTO());

        return productData;
    }

    /**
     * A null product type is allowed as a HashMap key. For example, types A, A, B give {A=2, B=1}.
     */
    private void productTypeCounter(ProductSummaryData productData, Map<String, Integer> productCounterMap) {
        String productType = productData.getProductType();
        int currentCount = productCounterMap.getOrDefault(productType, 0);
        productCounterMap.put(productType, currentCount + 1);
    }

    /**
     * Children are built before root data because building them fills rootStatusMap through
     * groupNodeCreator. createEaRootNode reads that map, so swapping the two calls would leave the
     * root without statuses.
     */
    private TreeDataDTO rootNodeCreator(Map<String, Integer> productCounterMap,
            Map<String, List<ProductSummaryData>> facilityGroupMap, String locale) {
        TreeDataDTO treeData = new TreeDataDTO();

        try {
            // Only ApI18nL10NInvalidDataException falls back to the fixed English name. Any other
            // exception propagates.
            treeData.setName(responseMessageService
                    .getResponseMessage(ENTERPRISE_VIEW, locale));
        } catch (ApI18nL10NInvalidDataException e) {
            treeData.setName("Enterprise View");
        }

        treeData.setChildren(facilityGroupIterator(facilityGroupMap));
        treeData.setData(createEaRootNode(productCounterMap));
        return treeData;
    }

    // Process each facility group and generate the TreeDataDTO
    private List<TreeDataDTO> facilityGroupIterator(Map<String, List<ProductSummaryData>> facilityGroupMap) {
        List<TreeDataDTO> listOfFacilityGroups = new ArrayList<>();

        // Iteration follows HashMap order, so the order of group nodes is not fixed. Counts are
        // recomputed per group: a group holding two facilities of type A gets {A=2}.
        facilityGroupMap.forEach((facilityGroupName, products) -> {
            Map<String, Integer> productCounterMap = new HashMap<>();
            products.forEach(product -> productTypeCounter(product, productCounterMap));
            listOfFacilityGroups.add(facilityGroupNodeCreator(facilityGroupName, productCounterMap, products));
        });

        return listOfFacilityGroups;
    }

    // Create a facility group node for the given product summaries
    private TreeDataDTO facilityGroupNodeCreator(String facilityGroupName, Map<String, Integer> productCounterMap,
            List<ProductSummaryData> productSummary) {
        TreeDataDTO facilityGrpNode = new TreeDataDTO();
        facilityGrpNode.setName(facilityGroupName);
        // Group nodes get the fixed type "Product Group". Facility nodes take their type from the
        // product or the data node.
        facilityGrpNode.setType("Product Group");

        // Children must be built before the group's data. createChildNode records this group's
        // statuses, and groupNodeCreator reads them on the next line.
        facilityGrpNode.setChildren(createChildNode(productSummary, facilityGroupName));
        facilityGrpNode.setData(groupNodeCreator(productCounterMap, facilityGroupName));
        return facilityGrpNode;
    }

    // Create group nodes based on the product counter map
    private List<Data> groupNodeCreator(Map<String, Integer> productCoumterMap, String facilityGroupName) {
        // Emits one Data per known type, each carrying the same per-type count list and the
        // group's status for that type. With types {Operational, Health} and counts {A=2}, it
        // gives two entries, each with statistic A="2".
        List<Data> dataList = new ArrayList<>();
        Set<String> dataTypes = getDataTypeSet();

        if (!dataTypes.isEmpty()) {
            dataTypes.forEach((dataType) -> {
                List<StatisticsDTO> productList = new ArrayList<>();
                Data data = new Data();
                data.setDataType(dataType);
                String status = getGroupStatus(facilityGroupName, dataType);
                
                // A type with no stored status for this group leaves the Data without a status and
                // does not touch the root map.
                if (status != null) { 
                		data.setStatus(status);
                        setStatusForRoot(dataType, status);
                }
                 // The same counter map is walked once per data type, so each entry gets its own
                 // copy of the statistics list.
                 productCoumterMap.forEach((prodName, count) -> {
                    StatisticsDTO rootStat = new StatisticsDTO();
                    rootStat.setName(prodName);
                    rootStat.setValue(count.toString());
                    productList.add(rootStat);
                });
                data.setStatistics(productList);
                dataList.add(data);
            });
        }
        return dataList;
    }

    /**
     * Null or empty statuses are ignored. The first status for a type is stored, and later ones
     * replace it only when shouldUpdateStatus ranks them as more severe.
     */
    private void setStatusForRoot(String dataType, String status) {
    	if (status == null || status.isEmpty())
    		return;
        Map<String, String> rootStatusMap = getRootStatusMap();
        // Guards against a null map installed through setRootStatusMap.
        if (rootStatusMap == null) {
            rootStatusMap = new HashMap<>();
            setRootStatusMap(rootStatusMap);
        }

        String existingStatus = rootStatusMap.get(dataType);
        if (existingStatus == null || shouldUpdateStatus(existingStatus, status)) {
        	rootStatusMap.put(dataType, status);
        }
    }

    /**
     * Ranks ERROR above WARNING above OFFLINE above anything else, ignoring case. Existing OFFLINE
     * with new WARNING returns true on the WARNING check, so it is replaced. Existing WARNING with
     * new OFFLINE returns false. Two unranked statuses keep the first one.
     */
    private boolean shouldUpdateStatus(String existingStatus, String newStatus) {
        if ("ERROR".equalsIgnoreCase(existingStatus)) return false;
        if ("ERROR".equalsIgnoreCase(newStatus)) return true;

        if ("WARNING".equalsIgnoreCase(existingStatus)) return false;
        if ("WARNING".equalsIgnoreCase(newStatus)) return true;

        if ("OFFLINE".equalsIgnoreCase(existingStatus)) return false;
        if ("OFFLINE".equalsIgnoreCase(newStatus)) return true;

        return false;
    }

    // Get the status for the specified facility group and data type
    private String getGroupStatus(String facilityGroupName, String dataType) {
        Map<String, Map<String, String>> groupStatusMap = getGroupStatusMap();
        if (groupStatusMap == null) return null;

        Map<String, String> facilityGroupMap = groupStatusMap.get(facilityGroupName);
        if (facilityGroupMap == null) return null;

        return facilityGroupMap.get(dataType);
    }

    // Create the root node with product counts
    private List<Data> createEaRootNode(Map<String, Integer> productCoumterMap) {
        // Has the same shape as the group data, but uses the overall counts from groupCreator and
        // the folded root statuses.
        List<Data> dataList = new ArrayList<>();
        Set<String> dataTypes = getDataTypeSet();
        if (!dataTypes.isEmpty()) {
            dataTypes.forEach((dataType) -> {
                List<StatisticsDTO> productList = new ArrayList<>();
                Data data = new Data();
                data.setDataType(dataType);
                String status = getEARootStatus(dataType);
                if (status != null) {
                    data.setStatus(status);
                }
                productCoumterMap.forEach((prodName, count) -> {
                    StatisticsDTO rootStat = new StatisticsDTO();
                    rootStat.setName(prodName);
                    rootStat.setValue(count.toString());
                    productList.add(rootStat);
                });
                data.setStatistics(productList);
                dataList.add(data);
            });
        }
        return dataList;
    }

    // Get the overall status for the given data type
    private String getEARootStatus(String dataType) {
    	Map<String, String> rootStatusMap = getRootStatusMap();
    	if (rootStatusMap == null) return null;
    	
    	return rootStatusMap.get(dataType);
    }


    // Create child nodes for the facility system
    private List<TreeDataDTO> createChildNode(List<ProductSummaryData> productSummary, String facilityGroupName) {
        List<TreeDataDTO> treeList = new ArrayList<>();
        for (ProductSummaryData productSummaryData : productSummary) {
            TreeDataDTO avgStatDto = new TreeDataDTO();

            DataNode productStatusData = productSummaryData.getDataAndStat();

            // Offline state is computed once per facility and passed down to every nested node.
            boolean isThisProductOffline = isProductOffline(productSummaryData);

            if (productStatusData != null) {
                treeList.add(createTreeDataFromProductStatusData(productStatusData, productSummaryData, facilityGroupName, isThisProductOffline));
            } else if (hasAverageStatistics(productSummaryData)) {
                avgStatDto = createTreeDataForAverageStatistics(productSummaryData, isThisProductOffline);
                treeList.add(avgStatDto);
                setGroupStatus(avgStatDto, facilityGroupName);
            } else {
                avgStatDto = createTreeDataForDefaultCase(productSummaryData);
                treeList.add(avgStatDto);
                // A separate node holding the same data list is enough here, because
                // setGroupStatus only reads the data entries.
                TreeDataDTO treeDataDTO = new TreeDataDTO(); 
                treeDataDTO.setData(avgStatDto.getData());
                setGroupStatus(treeDataDTO, facilityGroupName);
            }

        }
        return treeList;
    }
    
    /**
     * A null or empty average map counts as no averages.
     */
    private boolean hasAverageStatistics(ProductSummaryData productSummaryData) {
        return productSummaryData.getStatisticReadRateAverage() != null
                && !productSummaryData.getStatisticReadRateAverage().isEmpty();
    }

    /**
     * rootNodeFlag is false for the top node. That selects analytics handling and group-status
     * folding, which nested nodes skip.
     */
    private TreeDataDTO createTreeDataFromProductStatusData(DataNode productStatusData, ProductSummaryData productSummaryData, String facilityGroupName, boolean isThisProductOffline) {
        return copyDataDtoToTreeDataDto(productStatusData, productSummaryData, facilityGroupName, false, isThisProductOffline);
    }

    private TreeDataDTO createTreeDataForAverageStatistics(ProductSummaryData productSummaryData, boolean isThisProductOffline) {
        TreeDataDTO avgStatDto = new TreeDataDTO();
        avgStatDto.setDeploymentId(productSummaryData.getFacilityId());
        avgStatDto.setName(productSummaryData.getFacilityName());
        avgStatDto.setCallBackUrl(productSummaryData.getCallBackUrl());
        // This shape uses the fixed type "Facility" instead of the product type.
        avgStatDto.setType("Facility");

        Data operationalData = createOperationalData(productSummaryData, isThisProductOffline);
        List<Data> dataList = new ArrayList<>();
        dataList.add(operationalData);
        avgStatDto.setData(dataList);
        return avgStatDto;
    }

    /**
     * Offline overrides everything. Otherwise the status comes from the "status" key of the
     * facility state, or an empty string if the key is absent. A null or empty state leaves the
     * status unset. Statistics come from the percentage map, paired by name with the expected
     * averages suffixed with "%".
     */
    private Data createOperationalData(ProductSummaryData productSummaryData, boolean isThisProductOffline) {
        Data operationalData = new Data();
        operationalData.setDataType("Operational");

        if (isThisProductOffline) {
            operationalData.setStatus("OFFLINE");
        } else if (productSummaryData.getFacilityState() != null && !productSummaryData.getFacilityState().isEmpty()) {
            String status = productSummaryData.getFacilityState().get("status");
            operationalData.setStatus(status != null ? status : "");
        }

        List<StatisticsDTO> statistics = new ArrayList<>();
        Map<String, String> valueSet = productSummaryData.getStatisticsPercentage();
        Map<String, Float> expectedSet = productSummaryData.getExpectedStatisticReadRateAverage();
        valueSet.forEach((name, value) -> {
            StatisticsDTO statisticsDTO = new StatisticsDTO();
            statisticsDTO.setName(name);
            statisticsDTO.setValue(facilitySummaryDataConveterService.formatValue(value));
            statisticsDTO.setExpectedValue(facilitySummaryDataConveterService.formatValue(expectedSet.get(name) + "%"));
            statistics.add(statisticsDTO);
        });
        operationalData.setStatistics(statistics);
        return operationalData;
    }

    private TreeDataDTO createTreeDataForDefaultCase(ProductSummaryData productSummaryData) {
        TreeDataDTO avgStatDto = new TreeDataDTO();
        avgStatDto.setDeploymentId(productSummaryData.getFacilityId());
        avgStatDto.setName(productSummaryData.getFacilityName());
        avgStatDto.setType(productSummaryData.getProductType());
        avgStatDto.setCallBackUrl(productSummaryData.getCallBackUrl());

        Data data = createDefaultData(productSummaryData);
        List<Data> dataList = new ArrayList<>();
        dataList.add(data);
        avgStatDto.setData(dataList);
        return avgStatDto;
    }

    /**
     * Maps "UNKNOWNNOTCONNECTED" (any case) to OFFLINE and passes other states through, so a state
     * without a "status" key sets a null status. Unlike the other shapes, it does not apply the
     * offline check.
     */
    private Data createDefaultData(ProductSummaryData productSummaryData) {
        Data data = new Data();
        data.setDataType("Operational");

        Map<String, String> productState = productSummaryData.getFacilityState();
        if (productState != null && !productState.isEmpty()) {
            String status = productState.get("status");
            data.setStatus("UNKNOWNNOTCONNECTED".equalsIgnoreCase(status) ? "OFFLINE" : status);
        }

        data.setStatistics(new ArrayList<>()); // Default empty statistics
        return data;
    }

    // Convert DataNode to TreeDataDTO
    public TreeDataDTO copyDataDtoToTreeDataDto(DataNode dataDto, ProductSummaryData productSummaryData, String facilityGroupName, boolean rootNodeFlag,
			boolean isThisProductOffline) {
        TreeDataDTO treeDataDTO = initializeTreeDataDTO(dataDto, productSummaryData);

        List<Data> dataList = processDataNodes(dataDto, productSummaryData, rootNodeFlag, isThisProductOffline);

        if (!dataList.isEmpty()) {
            treeDataDTO.setData(dataList);
        }

        // Only the facility-level node feeds the group status map. Sub-node statuses never reach
        // group or root nodes.
        if (!rootNodeFlag) {
            setGroupStatus(treeDataDTO, facilityGroupName);
        }

        List<TreeDataDTO> children = processChildren(dataDto.getDataNode(), productSummaryData, facilityGroupName, isThisProductOffline);

        treeDataDTO.setChildren(children);

        return treeDataDTO;
    }

    /**
     * When the node's name matches the facility name ignoring case, the facility name and product
     * type are used. Otherwise the node keeps its own name and type.
     */
    private TreeDataDTO initializeTreeDataDTO(DataNode dataDto, ProductSummaryData productSummaryData) {
        TreeDataDTO treeDataDTO = new TreeDataDTO();
        treeDataDTO.setDeploymentId(productSummaryData.getFacilityId());
        treeDataDTO.setCallBackUrl(productSummaryData.getCallBackUrl());

        if (dataDto.getName().equalsIgnoreCase(productSummaryData.getFacilityName())) {
            treeDataDTO.setName(productSummaryData.getFacilityName());
            treeDataDTO.setType(productSummaryData.getProductType());
        } else {
            treeDataDTO.setName(dataDto.getName());
            treeDataDTO.setType(dataDto.getType());
        }
        return treeDataDTO;
    }

    private List<Data> processDataNodes(DataNode dataDto, ProductSummaryData productSummaryData, boolean rootNodeFlag, boolean isThisProductOffline) {
        List<Data> dataList = new ArrayList<>();

        // The analytics path applies only to the top node of the four matched product types. Their
        // nested nodes go through the default path.
        if (isAnalyticsProductType(productSummaryData) && !rootNodeFlag) {
            processAnalyticsProductData(dataDto, productSummaryData, dataList, isThisProductOffline);
            addOperationalData(productSummaryData, dataList, isThisProductOffline);
        } else {
            processDefaultProductData(dataDto, dataList, isThisProductOffline);
        }

        return dataList;
    }

    /**
     * Matches four fixed product type names ignoring case. A null or empty type never matches.
     */
    private boolean isAnalyticsProductType(ProductSummaryData productSummaryData) {
        String productType = productSummaryData.getProductType();
        return productType != null && !productType.isEmpty() &&
               (productType.equalsIgnoreCase("SICK Baggage Analytics") ||
                productType.equalsIgnoreCase("SICK Logistics Diagnostic Analytics") ||
                productType.equalsIgnoreCase("SICK Package Analytics") ||
                productType.equalsIgnoreCase("SICK Tire Analytics"));
    }

    /**
     * Data entries without statistics are dropped on this path.
     */
    private void processAnalyticsProductData(DataNode dataDto, ProductSummaryData productSummaryData, List<Data> dataList, boolean isThisProductOffline) {
        Set<DataDTO> dataSet = dataDto.getData();
        if (dataSet != null && !dataSet.isEmpty()) {
            for (DataDTO dataObj : dataSet) {
                if (dataObj.getStatistics() != null && !dataObj.getStatistics().isEmpty()) {
                    Data data = createDataFromDataDTO(dataObj, productSummaryData, isThisProductOffline);
                    dataList.add(data);
                }
            }
        }
    }

    /**
     * Operational data is appended after the analytics entries, and only when averages exist and
     * the converter yields at least one statistic.
     */
    private void addOperationalData(ProductSummaryData productSummaryData, List<Data> dataList, boolean isThisProductOffline) {
        if (productSummaryData.getStatisticReadRateAverage() != null && !productSummaryData.getStatisticReadRateAverage().isEmpty()) {
            Data data = operationalDataCreator(productSummaryData, isThisProductOffline);
            if (data.getStatistics() != null && !data.getStatistics().isEmpty()) {
                dataList.add(data);
            }
        }
    }

    /**
     * Keeps every data entry, even ones without statistics, and uses the entry's own status unless
     * the facility is offline.
     */
    private void processDefaultProductData(DataNode dataDto, List<Data> dataList, boolean isThisProductOffline) {
        Set<DataDTO> dataSet = dataDto.getData();
        if (dataSet != null && !dataSet.isEmpty()) {
            for (DataDTO dataObj : dataSet) {
                Data data = new Data();
                data.setDataType(dataObj.getDataType());
                if (isThisProductOffline) {
                    data.setStatus("OFFLINE");
                } else {
                    data.setStatus(dataObj.getStatus());
                }
                data.setErrorMessage(dataObj.getErrorMessage());
                data.setStatistics(processStatisticsForNode(dataObj.getStatistics()));
                dataList.add(data);
            }
        }
    }

    /**
     * When the facility is online, the entry's own status is used only if the facility state has a
     * non-null "status". Otherwise the status stays unset.
     */
    private Data createDataFromDataDTO(DataDTO dataObj, ProductSummaryData productSummaryData, boolean isThisProductOffline) {
        Data data = new Data();
        data.setDataType(dataObj.getDataType());
        data.setErrorMessage(dataObj.getErrorMessage());
        if (isThisProductOffline) {
            data.setStatus("OFFLINE");
        } else if (productSummaryData.getFacilityState() != null && !productSummaryData.getFacilityState().isEmpty()
                && productSummaryData.getFacilityState().get("status") != null) {
            data.setStatus(dataObj.getStatus());
        }

        List<StatisticsDTO> stat = null;
        // "Health" entries keep raw values through processStatisticsForPAHealth. All other entries
        // are formatted by the converter.
        if (dataObj.getDataType() != null && dataObj.getDataType().equalsIgnoreCase("Health")) {
            stat = processStatisticsForPAHealth(dataObj.getStatistics());
        } else {
            stat = processStatisticsForNode(dataObj.getStatistics());
        }
        data.setStatistics(stat);
        return data;
    }

    /**
     * Drops entries with a null name or value, and drops three named section entries ignoring
     * case. It renames one entry for display and keeps values unformatted.
     */
    private List<StatisticsDTO> processStatisticsForPAHealth(List<CustomStatDTO> stats) {
        List<StatisticsDTO> statistics = new ArrayList<>();
        if (stats != null) {
            for (CustomStatDTO statList : stats) {
                String versionName = statList.getName();
                if (versionName != null && statList.getValue() != null && 
                    !"Analytics and Processing".equalsIgnoreCase(versionName) &&
                    !"Services and Visualization".equalsIgnoreCase(versionName) &&
                    !"Data Acquisition and Control".equalsIgnoreCase(versionName)) {
                    StatisticsDTO statisticsDTO = new StatisticsDTO();

                    if ("Non-compliant system(controlBox)".equalsIgnoreCase(versionName)) {
                        statisticsDTO.setName("Non-Compliant System (Control Box)");
                    } else {
                        statisticsDTO.setName(statList.getName());
                    }

                    statisticsDTO.setValue(statList.getValue());
                    // Expected values that are empty or "NOT AVAILABLE" (any case) are left off
                    // rather than shown.
                    if (statList.getExpected() != null && !statList.getExpected().isEmpty() &&
                        !statList.getExpected().equalsIgnoreCase("NOT AVAILABLE")) {
                        statisticsDTO.setExpectedValue(statList.getExpected());
                    }
                    statistics.add(statisticsDTO);
                }
            }
        }
        return statistics;
    }

    private Data operationalDataCreator(ProductSummaryData productSummaryData, boolean isThisProductOffline) {
        Data data = new Data();
        data.setDataType("Operational");
        if (isThisProductOffline) {
            data.setStatus("OFFLINE");
        } else if (productSummaryData.getFacilityState() != null && !productSummaryData.getFacilityState().isEmpty()
                && productSummaryData.getFacilityState().get("status") != null) {
            data.setStatus(productSummaryData.getFacilityState().get("status"));
        }

        // The converter turns raw statistics, percentages and expected averages for this facility
        // into name, value and expected triples, which are copied into a list here.
        List<EnterpriseDataConversionDTO> operationalStatList = new ArrayList<>(
                facilitySummaryDataConveterService.getFacilityConditionsMap(
                productSummaryData.getStatistics(), productSummaryData.getStatisticsPercentage(),
                productSummaryData.getFacilityId(), productSummaryData.getExpectedStatisticReadRateAverage()));

        List<StatisticsDTO> statistics = new ArrayList<>();
        for (EnterpriseDataConversionDTO operationalData : operationalStatList) {
            StatisticsDTO statisticsDTO = new StatisticsDTO();
            statisticsDTO.setName(operationalData.getName());
            statisticsDTO.setValue(operationalData.getValue());
            if (operationalData.getExpected() != null && !operationalData.getExpected().isEmpty() &&
                !operationalData.getExpected().equalsIgnoreCase("NOT AVAILABLE")) {
                statisticsDTO.setExpectedValue(operationalData.getExpected());
            }
            statistics.add(statisticsDTO);
        }
        data.setStatistics(statistics);
        return data;
    }

    /**
     * Entries with a null name or value are skipped. Value and expected are both passed through
     * the converter's formatValue.
     */
    private List<StatisticsDTO> processStatisticsForNode(List<CustomStatDTO> stats) {
        List<StatisticsDTO> statistics = new ArrayList<>();
        if (stats != null) {
            for (CustomStatDTO statList : stats) {
                if (statList.getName() != null && statList.getValue() != null) {
                    StatisticsDTO statisticsDTO = new StatisticsDTO();
                    statisticsDTO.setName(statList.getName());
                    statisticsDTO.setValue(facilitySummaryDataConveterService.formatValue(statList.getValue()));
                    if (statList.getExpected() != null && !statList.getExpected().isEmpty() &&
                        !statList.getExpected().equalsIgnoreCase("NOT AVAILABLE")) {
                        statisticsDTO.setExpectedValue(facilitySummaryDataConveterService.formatValue(statList.getExpected()));
                    }
                    statistics.add(statisticsDTO);
                }
            }
        }
        return statistics;
    }

    /**
     * A null child list gives an empty list, so callers never receive null children.
     */
    private List<TreeDataDTO> processChildren(List<DataNode> dataNodes, ProductSummaryData productSummaryData, String facilityGroupName, boolean isThisProductOffline) {
        List<TreeDataDTO> children = new ArrayList<>();
        if (dataNodes != null) {
            for (DataNode subDataDto : dataNodes) {
                children.add(copyDataDtoToTreeDataDto(subDataDto, productSummaryData, facilityGroupName, true, isThisProductOffline));
            }
        }
        return children;
    }

    /**
     * Builds a fresh type-to-status map from the node's data, so if a type repeats, the later
     * entry wins. Nothing is stored when no entry has both a type and a status, and the next
     * facility in the group then seeds it instead.
     */
    private void setStatus(TreeDataDTO treeDataDTO, String facilityGroupName) {
        Map<String, String> groupStatus = new HashMap<>();
        treeDataDTO.getData().forEach(data -> {
            if (data != null && data.getDataType() != null && data.getStatus() != null) {
                groupStatus.put(data.getDataType(), data.getStatus());
            }
        });

        if (!groupStatus.isEmpty()) {
            getGroupStatusMap().put(facilityGroupName, groupStatus);
        }
    }

    /**
     * The first facility in a group seeds its status map. Later facilities merge into it by
     * severity.
     */
    private void setGroupStatus(TreeDataDTO treeDataDTO, String facilityGroupName) {
        Map<String, String> groupStatus = getGroupStatusMap().get(facilityGroupName);

        if (groupStatus != null && !groupStatus.isEmpty()) {
            updateGroupStatus(treeDataDTO, groupStatus);
        } else {
            setStatus(treeDataDTO, facilityGroupName);
        }
    }

    /**
     * Changes the stored group map in place. When the group has no usable status for a type, the
     * current status is stored as it is, even if null.
     */
    private void updateGroupStatus(TreeDataDTO treeDataDTO, Map<String, String> groupStatus) {
        for (Data data : treeDataDTO.getData()) {
            String dataType = data.getDataType();
            String currentStatus = data.getStatus();
            String existingStatus = groupStatus.get(dataType);

            if (existingStatus != null && !existingStatus.isEmpty()) {
                String newStatus = determineHighestPriorityStatus(existingStatus, currentStatus);
                groupStatus.put(dataType, newStatus);
            } else {
                groupStatus.put(dataType, currentStatus);
            }
        }
    }

    /**
     * Keeps the more severe of two statuses, ranking ERROR over WARNING over OFFLINE. Existing
     * OFFLINE with new WARNING gives WARNING. Existing ERROR with new WARNING keeps ERROR. An
     * unranked new status never replaces the existing one.
     */
    private String determineHighestPriorityStatus(String existingStatus, String newStatus) {
        if (isError(newStatus)) {
            return newStatus;
        } else if (isWarning(newStatus) && !isError(existingStatus)) {
            return newStatus;
        } else if (isOffline(newStatus) && !isError(existingStatus) && !isWarning(existingStatus)) {
            return newStatus;
        }
        return existingStatus;
    }

    /**
     * Comparisons ignore case, so "error" counts as ERROR.
     */
    private boolean isError(String status) {
        return "ERROR".equalsIgnoreCase(status);
    }

    private boolean isWarning(String status) {
        return "WARNING".equalsIgnoreCase(status);
    }

    private boolean isOffline(String status) {
        return "OFFLINE".equalsIgnoreCase(status);
    }

    /**
     * A facility is offline only when its acquire time is missing or more than 60 seconds away
     * from now, and the heartbeat check also fails. For example, an acquire time 90 seconds old
     * with no heartbeat is offline, while one 30 seconds old is online.
     */
    private boolean isProductOffline(ProductSummaryData productSummaryData) {
        boolean acquiredTimeCheck = productSummaryData.getAcquireTime() != null
                && Duration.between(productSummaryData.getAcquireTime(), Instant.now()).abs().toSeconds() <= 60;
        return !acquiredTimeCheck
                && !facilityMqttSummaryDataService.checkHeartBeatTime(productSummaryData.getFacilityId());
    }


}
