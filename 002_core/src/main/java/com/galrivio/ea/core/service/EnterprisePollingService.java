/*
 * Holds the allowed polling frequencies and the default frequency in static fields shared by every
 * instance. They are loaded lazily from a properties file whose path comes from
 * polling.options.file. The getters load the file on first use, which they detect by an empty set
 * or a default of zero. Adding and removing validate against the loaded set, change it in memory
 * and then rewrite the whole file with both keys. If the file cannot be read, built-in options of
 * 1, 3, 5 and 10 with a default of 1 are used.
 */
package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.InvalidAttributeValueException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Service class for performing polling relation actions
 */
@Service
public class EnterprisePollingService {
  /**
   * Logger instance for logging.
   */
  public static final Logger LOG = LoggerFactory.getLogger(EnterprisePollingService.class);

  /**
   * Path of the polling options property file, from application properties.
   */
  @Value("${polling.options.file}")
  private String pollingOptionsPropertyFile;

  @Autowired
  private ResponseMessageService responseMessageService;
  
  /**
   * Static, so every instance and every caller share one set; readPollingOptions only adds to it
   * and never clears it.
   */
  private static Set<Integer> pollingOptionSet = new HashSet<>();
  /**
   * Zero means not loaded yet. getDefaultPollingValue reloads while the value is zero, so a file
   * value of 0 would cause a reread on every call.
   */
  private static int defaultPollingValue;

  /**
   * Function to read polling options
   */
  public void readPollingOptions() {
    LOG.info("Polling Options file {}", pollingOptionsPropertyFile);
    try (FileInputStream in = new FileInputStream(pollingOptionsPropertyFile);) {
      Properties props = new Properties();
      props.load(in);
      // Missing keys fall back to "1,3,5,10" and "1". A token that is not an integer throws
      // NumberFormatException, which the IOException handler does not catch.
      String pollingOption = props.getProperty("POLLING_OPTIONS", "1,3,5,10");
      StringTokenizer pollingToken = new StringTokenizer(pollingOption, ",");
      while (pollingToken.hasMoreTokens()) {
        pollingOptionSet.add(Integer.parseInt(pollingToken.nextToken()));
      }

      String defaultPollingValueStr = props.getProperty("DEFAULT_POLLING_VALUE", "1");
      defaultPollingValue = Integer.parseInt(defaultPollingValueStr);

    } catch (IOException e) {
      LOG.error("Error Reading Polling Options property file procedding with default values, {}",
          e.getLocalizedMessage());
      // The defaults are added to the existing set rather than replacing it.
      setDefaultPollingValues();
    }
  }

  private static void setDefaultPollingValues() {
    pollingOptionSet.addAll(List.of(1, 3, 5, 10));
    defaultPollingValue = 1;
  }

  /**
   * function to get polling option set
   * 
   * @return - set of polling values
   */
  public Set<Integer> getPollingOptionSet() {
    if (pollingOptionSet.isEmpty()) {
      readPollingOptions();
    }
    return pollingOptionSet;
  }

  /**
   * Function to get default polling value
   * 
   * @return default polling value
   */
  public int getDefaultPollingValue() {
    if (defaultPollingValue == 0) {
      readPollingOptions();
    }
    return defaultPollingValue;
  }

  /**
   * Function to add new polling value
   * 
   * @param newPollingValue - new polling value
   * @param locale          - locale
   * @throws InvalidAttributeValueException
   * @throws ApI18nL10NInvalidDataException
   * @throws IOException
   */
  public void addNewPollingValue(int newPollingValue, String locale)
      throws InvalidAttributeValueException, ApI18nL10NInvalidDataException, IOException {
    // Validation runs first and loads the set if needed, so the new value is added to the file's
    // options rather than to an empty set.
    validatePollingValue(newPollingValue, locale);
    pollingOptionSet.add(newPollingValue);
    saveinFile(pollingOptionSet);
  }

  /**
   * function to remove polling value
   * 
   * @param pollingValue - polling value to be remove
   * @param locale       - locale
   * @throws InvalidRequestException
   * @throws ApI18nL10NInvalidDataException
   * @throws IOException
   */
  public void removePollingValue(int pollingValue, String locale)
      throws InvalidRequestException, ApI18nL10NInvalidDataException, IOException {
    // getPollingOptionSet loads the file on first use before the membership test. An unknown value
    // is rejected with a localized message, and nothing is written.
    if (!getPollingOptionSet().contains(pollingValue)) {
      throw new InvalidRequestException(responseMessageService.getResponseMessage("INVALID_POLLING_FREQUENCY_VALUE", locale));
    }
    pollingOptionSet.remove(pollingValue);
    saveinFile(pollingOptionSet);
  }

  /**
   * Writes the options sorted ascending with a trailing comma; for example {10, 1, 5} becomes
   * "1,5,10,", and StringTokenizer skips the empty last token when the file is read back. The
   * default value is written back unchanged.
   */
  private void saveinFile(Set<Integer> pollingOptionSet) throws IOException {
    int defaultValue = getDefaultPollingValue();
    List<Integer> pollingOptions = new ArrayList<Integer>();
    pollingOptions.addAll(pollingOptionSet);
    Collections.sort(pollingOptions);
    Properties props = new Properties();
    StringBuffer pollingOptionsStr = new StringBuffer();
    pollingOptions.forEach(option -> {
      pollingOptionsStr.append(option + ",");
    });

    props.setProperty("POLLING_OPTIONS", pollingOptionsStr.toString());
    props.setProperty("DEFAULT_POLLING_VALUE", String.valueOf(defaultValue));
    // Opened only now: getDefaultPollingValue may read the file first.
    FileOutputStream out = new FileOutputStream(pollingOptionsPropertyFile);
    props.store(out, null);
    out.close();
  }

  private void validatePollingValue(int newPollingValue, String locale)
      throws InvalidAttributeValueException, ApI18nL10NInvalidDataException {
    // The allowed range is 1 to 60 inclusive. It is checked before the duplicate test, so an
    // out-of-range value never triggers a file load.
    if (newPollingValue < 1 || newPollingValue > 60) {
      throw new InvalidAttributeValueException(responseMessageService.getResponseMessage("POLLING_FREQUENCY_VALUE_MUST_BE_IN_RANGE", locale));
    } 
    if (getPollingOptionSet().contains(newPollingValue)) {
      throw new InvalidAttributeValueException(responseMessageService.getResponseMessage("POLLING_OPTION_VALUE_ALREADY_EXISTS", locale));
    }
  }
}
