package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.table.AllTableDTO;
import com.galrivio.ea.core.controller.dto.table.TableConfigDTO;

import java.util.Map;

import org.eclipse.jdt.core.compiler.InvalidInputException;

/**
 * This is Interface for the service.
 */
public interface IConfigurationTableService {

	/**
	 * 
	 * This method is used to display Table coloum based on table id.
	 * 
	 * 
	 * @param tableId the id of table
	 * @param locale the language chosen by Enterprise portal
	 * @return table coloum
	 * @throws InvalidInputException the exception handling
	 * @throws ApI18nL10NInvalidDataException the exception handling
         */
	public TableConfigDTO getTableConfig(String tableId, String locale) throws InvalidInputException, ApI18nL10NInvalidDataException;

	/**
	 * 
	 * This method is used to display all Table coloum.
	 * 
	 * @return configuration for all table get from json file.
	 * @throws ApI18nL10NInvalidDataException the exception handling
         */
	public AllTableDTO getAllTableConfig() throws ApI18nL10NInvalidDataException;
	
	/**
	 * Get all the i18n constants.
	 * @param constants
	 */
	public void setConstantData(Map<String, String> constants);

}
