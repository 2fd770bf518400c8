package com.galrivio.ea.core.controller.service;

import com.galrivio.ea.core.controller.dto.table.TreeDataDTO;

/**
 * Takes the locale and returns the product summary as a tree.
 */
public interface IProductSummaryDataService {

    /**
     * it returns the Product summary as a tree model
     *
     * @param locale
     * @return TreeDataDTO
     */
    TreeDataDTO getProductSummaryTreeViewStatus(String locale);

}
