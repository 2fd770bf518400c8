package com.galrivio.ea.core.utility;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.controller.dto.common.SearchErrorDTO;
import com.galrivio.ea.core.mqtt.service.FacilitySearchDataService;
import com.galrivio.ea.core.service.IResponseMessageService;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *
 * Find date information here.
 *
 */
@Component
public class SearchDateValidator {

    public static final Logger LOG = LoggerFactory.getLogger(FacilitySearchDataService.class);

    @Autowired
    private ValidationComponent validationComponent;

    @Autowired
    private IResponseMessageService responseMessageService;

    /**
     * Collects every error instead of stopping at the first one. Order: start null, empty, format,
     * not-past; end null, empty, format; then range. Only the start date is checked against now.
     */
    public List<SearchErrorDTO> generateDateSearchErrorDTO(final String startDate, final String endDate,
            final Boolean isStartRequired, final Boolean isEndRequired, final String zoneId, final String locale)
            throws ApI18nL10NInvalidDataException {
        List<SearchErrorDTO> result = new ArrayList<>();
        // Check null
        SearchErrorDTO isStartNull = validationComponent.checkIsNull(startDate, isStartRequired,
                "Start date", locale);
        if (isStartNull != null) {
            result.add(isStartNull);
        }

        // Check empty
        SearchErrorDTO isStartEmpty = validationComponent.checkIsEmpty(startDate, isStartRequired,
                "Start date", locale);
        if (isStartEmpty != null) {
            result.add(isStartEmpty);
        }

        SearchErrorDTO isStartValid = checkIsValidDate(startDate, "Start date", locale);
        if (isStartValid != null) {
            result.add(isStartValid);
        }

        // An unparsable start date also fails here, because isDateBeforeNow returns false. Such a
        // date yields both a format error and a not-past error.
        SearchErrorDTO isStartBeforeNow = checkIsDateBeforeNow(startDate, "Start date", zoneId, locale);
        if (isStartBeforeNow != null) {
            result.add(isStartBeforeNow);
        }

        // Check null
        SearchErrorDTO isEndNull = validationComponent.checkIsNull(endDate, isEndRequired, "End date",
                locale);
        if (isEndNull != null) {
            result.add(isEndNull);
        }
        // Check empty
        SearchErrorDTO isEndEmpty = validationComponent.checkIsEmpty(endDate, isEndRequired, "End date",
                locale);
        if (isEndEmpty != null) {
            result.add(isEndEmpty);
        }

        SearchErrorDTO isEndValid = checkIsValidDate(endDate, "End date", locale);
        if (isEndValid != null) {
            result.add(isEndValid);
        }

        // Check valid periods
        SearchErrorDTO isValidDateRange = checkIsValidDateRange(startDate, endDate, "Start date", locale);
        if (isValidDateRange != null) {
            result.add(isValidDateRange);
        }
        return result;
    }

    /**
     * @param date      Date in ISO Format
     * @param paramName Parameter Name
     * @return Return the search error, or null if the date is valid
     */
    public SearchErrorDTO checkIsValidDate(final String date, final String paramName, final String locale)
            throws ApI18nL10NInvalidDataException {
        SearchErrorDTO result;
        if (date != null && !isValidDateFormat(date)) {
            SearchErrorDTO current = new SearchErrorDTO();
            current.setParam(paramName);
            current.setMessage(paramName + " " + responseMessageService.getResponseMessage(
                    "INVALID_VALUE_FORMAT", locale));
            result = current;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * @param date      Date in ISO Format
     * @param paramName Parameter Name
     * @return Return the search error, or null if the date is before now
     */
    public SearchErrorDTO checkIsDateBeforeNow(final String date, final String paramName, final String zoneId,
            final String locale) throws ApI18nL10NInvalidDataException {
        // The zone does not change the instant. It only has to be a valid zone id, otherwise
        // ZoneId.of throws.
        Instant now = Instant.now(Clock.system(ZoneId.of(zoneId)));
        SearchErrorDTO result;
        if (date != null && !isDateBeforeNow(date, now)) {
            SearchErrorDTO current = new SearchErrorDTO();
            current.setParam(paramName);
            current.setMessage(paramName + " " + responseMessageService.getResponseMessage(
                    "NOT_FUTURE_DATE", locale));
            result = current;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Check Date Range
     *
     * @param startDate Start Date
     * @param endDate   End Date
     * @param paramName Parameter Name
     * @return Return the search error, or null if the range is valid
     */
    public SearchErrorDTO checkIsValidDateRange(final String startDate, final String endDate, final String paramName,
            final String locale) throws ApI18nL10NInvalidDataException {
        SearchErrorDTO result;
        // Range is checked only when both dates are present and parse. The error is set unless end
        // is strictly after start, so equal instants fail. It is reported under paramName.
        if (endDate != null && startDate != null && isValidDateFormat(startDate) && isValidDateFormat(endDate) && !isEndDateAfterStartDate(startDate, endDate)) {
            SearchErrorDTO fieldEmpty = new SearchErrorDTO();
            fieldEmpty.setParam(paramName);
            fieldEmpty.setMessage(paramName + " "
                    + responseMessageService.getResponseMessage("NOT_AFTER_END_DATE", locale));
            result = fieldEmpty;
        } else {
            result = null;
        }
        return result;
    }

    /**
     *
     * Check date input valid
     *
     * @param date Date
     * @return Return boolean if date valid
     */
    public Boolean isValidDateFormat(final String date) {
        Boolean result = true;
        try {
            // Instant.parse throws NullPointerException on null rather than
            // DateTimeParseException, so callers check for null first.
            Instant.parse(date);
        } catch (DateTimeParseException e) {
            LOG.debug(e.getMessage(), e);
            result = false;
        }
        return result;
    }

    /**
     * Check End date is after Start date
     *
     * @param startDate Start Date
     * @param endDate   End Date
     * @return result
     */
    public Boolean isEndDateAfterStartDate(final String startDate, final String endDate) {
        Boolean result = true;
        // Parses without catching, so callers must pass both dates through isValidDateFormat
        // first.
        Instant start = Instant.parse(startDate);
        Instant end = Instant.parse(endDate);
        if (end.isBefore(start) || end.equals(start)) {
            result = false;
        }
        return result;
    }

    /**
     * Check if input is before now
     *
     * @param date Date
     * @param now  now
     * @return Return boolean if date valid
     */
    public Boolean isDateBeforeNow(final String date, final Instant now) {
        try {
            // Strict comparison: a date equal to now returns false. Unparsable text also returns
            // false.
            return now.isAfter(Instant.parse(date));
        } catch (DateTimeParseException e) {
            LOG.debug(e.getMessage(), e);
            return false;
        }
    }

    public List<SearchErrorDTO> validateDates(final String date, final String param, final boolean isRequired,
            final String locale) throws ApI18nL10NInvalidDataException {
        List<SearchErrorDTO> result = new ArrayList<>();

        // Check null or empty
        SearchErrorDTO isStartNull = validationComponent.checkIsNull(date, isRequired, param, locale);
        // Both checks run, but at most one error is added, and the empty error takes precedence
        // over the null one.
        SearchErrorDTO isStartEmpty = validationComponent.checkIsEmpty(date, isRequired, param, locale);

        if (isStartEmpty != null) {
            result.add(isStartEmpty);
        } else if (isStartNull != null) {
            result.add(isStartNull);
        }

        return result;
    }

}
