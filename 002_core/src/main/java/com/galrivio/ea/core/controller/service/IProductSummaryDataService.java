package com.galrivio.ea.core.controller.service;

import com.galrivio.ea.core.controller.dto.table.TreeDataDTO;

/**
 * Takes raw message data rather than an id, and returns a tree.
 */
public interface IProductSummaryDataService {

    /**
     * it returns the Product summary as a tree model
     *
     * @param messageFormatData
     * @return TreeDataDTO
     */
    TreeDataDTO getProductSummaryTreeViewStatus(String messageFormatData);

}
