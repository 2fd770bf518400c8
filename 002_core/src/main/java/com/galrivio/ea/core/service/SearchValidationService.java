/*
 * Validates a search query whose type string and map of string values decide which checks run,
 * collecting problems as SearchErrorDTO entries instead of stopping at the first one.
 * validateSearchRequest is the entry point: it rejects missing input outright, checks the type
 * against a fixed list, validates the start and end dates and rewrites them as UTC strings in the
 * values map, then calls validateSearchQuery. validateSearchQuery routes by type to the barcode
 * check, the dimension check or the shared numeric min/max chain in generateValueSearchErrorDTO.
 * The private helpers each return one error or null. All error text is looked up by key and locale
 * through responseMessageService.
 */
package com.galrivio.ea.core.service;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.constants.SearchDataConstants;
import com.galrivio.ea.core.controller.dto.common.SearchErrorDTO;
import com.galrivio.ea.core.controller.dto.facility.SearchQueryDTO;
import com.galrivio.ea.core.service.exception.InvalidRequestException;
import com.galrivio.ea.core.utility.SearchDateValidator;
import com.galrivio.ea.core.utility.ValidationComponent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds no state besides the three injected collaborators. Only validateSearchRequest throws on
 * invalid input; the other public methods return error lists and leave the decision to the caller.
 */
@Service
/**
 * The Class SearchValidationService.
 *
 */
public class SearchValidationService implements ISearchValidationService {

    /** Autowired reference for responseMessageService service */
    @Autowired
    private IResponseMessageService responseMessageService;

    /**
     * Validates the raw start and end date strings, and later builds date-range errors from the
     * converted instants.
     */
    @Autowired
    private SearchDateValidator searchDateValidator;

    /** Autowired reference for {@link ValidationComponent} */
    @Autowired
    private ValidationComponent validationComponent;

    /**
     * Validates the search request and converts its start and end dates to UTC.
     *
     * @param searchQueryDTO
     *            the search query
     * @param locale
     *            the locale for response messages
     * @return the validated search query
     */
    @Override
    public SearchQueryDTO validateSearchRequest(SearchQueryDTO searchQueryDTO, String locale)
            throws InvalidRequestException, ApI18nL10NInvalidDataException, ParseException {

        // query DTO should not null
        if (null == searchQueryDTO) {
            // A missing DTO fails at once with a single message rather than an error list.
            throw new InvalidRequestException(responseMessageService.getResponseMessage("SWAGGER_BAD_REQUEST", locale));
        }

        // validate search type
        if (null == searchQueryDTO.getType() || searchQueryDTO.getType().trim().isEmpty()) {
            // A blank or whitespace-only type counts as missing.
            throw new InvalidRequestException(responseMessageService.getResponseMessage("SEARCH_TYPE_REQUIRED", locale));
        } else {
            // validate type does not values
            if (null == searchQueryDTO.getValues() || searchQueryDTO.getValues().isEmpty()) {
                // Checked before type membership, so an unknown type with an empty values map
                // reports the missing-parameter message instead.
                throw new InvalidRequestException(responseMessageService.getResponseMessage("MISSING_PARAM_MISSING", locale));
            } else {

                // Membership is an exact, case-sensitive match on the trimmed type, so "ByGap" is
                // rejected here even though validateSearchQuery compares ignoring case. byNoReads,
                // byUnassignedObject and byOverMax pass this check but have no type-specific value
                // checks later.
                List<String> searchTypeList = new ArrayList<>();
                searchTypeList.add("byAngle");
                searchTypeList.add("byBarcode");
                searchTypeList.add("byGap");
                searchTypeList.add("byDimensions");
                searchTypeList.add("byBoxFactor");
                searchTypeList.add("byNoReads");
                searchTypeList.add("byUnassignedObject");
                searchTypeList.add("byOverMax");

                if (!searchTypeList.contains(searchQueryDTO.getType().trim())) {
                    throw new InvalidRequestException(responseMessageService.getResponseMessage("INVALID_SEARCH_TYPE", locale));
                }

                List<SearchErrorDTO> searchErrorDTO = new ArrayList<>();
                // Both dates are validated as required (the true flag), and their errors are
                // accumulated rather than thrown.
                List<SearchErrorDTO> errors = searchDateValidator.validateDates((String) searchQueryDTO.getValues().get("startDate"), "Start date", true, locale);
                searchErrorDTO.addAll(errors);
                errors = searchDateValidator.validateDates((String) searchQueryDTO.getValues().get("endDate"), "End date", true, locale);
                searchErrorDTO.addAll(errors);
                // Conversion runs only when neither raw date produced an error, so parseLong only
                // sees values that validateDates accepted.
                if (searchErrorDTO.isEmpty()) {
                    Long startDateMilliSec = Long.parseLong((String) searchQueryDTO.getValues().get("startDate"));
                    Long endDateMilliSec = Long.parseLong((String) searchQueryDTO.getValues().get("endDate"));

                    // convert timezone milli-second to UTC
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so
                    // an unknown zone is not reported as an error here.
                    TimeZone timeZone = TimeZone.getTimeZone((String) searchQueryDTO.getValues().get("timeZone"));
                    formatter.setTimeZone(timeZone);

                    // Formatting and then parsing in the same zone gives back a Date for the same
                    // millisecond, because the pattern keeps milliseconds. The Instant taken from
                    // it is later passed on in ISO-8601 form.
                    String startDateString = formatter.format(startDateMilliSec);
                    Date startDate = formatter.parse(startDateString);
                    Instant startDateInstant = startDate.toInstant();

                    String endDateString = formatter.format(endDateMilliSec);
                    Date endDate = formatter.parse(endDateString);
                    Instant endDateInstant = endDate.toInstant();

                    // Reformatting in UTC rewrites the wall-clock text, and the 'Z' in the pattern
                    // is only a literal. For example, a value that reads 05:30 local time in a
                    // zone at UTC+5:30 is written back as 00:00 for the same instant.
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    startDateString = formatter.format(startDate);
                    endDateString = formatter.format(endDate);

                    // Range errors come from the instants and the original zone ID. The map is
                    // overwritten whether or not these errors exist, because any error still ends
                    // in the throw below.
                    errors = searchDateValidator.generateDateSearchErrorDTO(String.valueOf(startDateInstant), String.valueOf(endDateInstant), true, true,
                            (String) searchQueryDTO.getValues().get("timeZone"), locale);
                    searchQueryDTO.getValues().put("startDate", startDateString);
                    searchQueryDTO.getValues().put("endDate", endDateString);
                    searchErrorDTO.addAll(errors);
                }

                // Value checks run even when date errors were found, so one exception message
                // lists every problem.
                errors = validateSearchQuery(searchQueryDTO, locale);
                searchErrorDTO.addAll(errors);

                if (!searchErrorDTO.isEmpty()) {
                    // This relies on SearchErrorDTO.toString for each entry. For example, "[e1,
                    // e2]" becomes "e1, e2" and is appended to the generic message. Every square
                    // bracket is removed, including any inside the error texts.
                    String errorString = searchErrorDTO.toString().replace("[", "");
                    errorString = errorString.replace("]", "");
                    throw new InvalidRequestException(responseMessageService.getResponseMessage("GENERIC_ERROR_MSG", locale) + errorString);
                }

                // clear the systemGroupId and systemName filters
                searchQueryDTO.getValues().put("systemGroupId", null);
                // This runs only after validation passes. The keys are overwritten with null
                // rather than removed, so they stay present in the map.
                searchQueryDTO.getValues().put("systemName", null);
            }

        }

        // The same instance is returned, now holding the converted dates and the cleared filters.
        return searchQueryDTO;
    }

    /**
     * Validates the values of the search query according to its search type.
     *
     * @param searchQueryDTO
     *            the search query
     * @param locale
     *            the locale for response messages
     * @return the list of validation errors
     */
    @Override
    public List<SearchErrorDTO> validateSearchQuery(SearchQueryDTO searchQueryDTO, String locale) throws ApI18nL10NInvalidDataException {

        // Expects a non-null type, which validateSearchRequest guarantees. Because the type has
        // one value, at most one branch below assigns the list; types with no branch return this
        // empty list.
        List<SearchErrorDTO> searchErrorDto = new ArrayList<>();

        // Search by barcode type
        if (searchQueryDTO.getType().trim().equalsIgnoreCase("byBarcode")) {
            // Map values are cast to String, so a value of another type raises ClassCastException
            // instead of producing an error entry.
            String searchPattern = (String) searchQueryDTO.getValues().get("barcodeSearchPattern");
            searchErrorDto = validateBarcodeType(searchPattern, locale);
        }

        // Search by dimension type
        if (searchQueryDTO.getType().trim().equalsIgnoreCase("byDimensions")) {

            searchErrorDto = validateDimensionType((String) searchQueryDTO.getValues().get("minLength"), (String) searchQueryDTO.getValues().get("maxLength"),
                    (String) searchQueryDTO.getValues().get("minHeight"), (String) searchQueryDTO.getValues().get("maxHeight"),
                    (String) searchQueryDTO.getValues().get("minWidth"), (String) searchQueryDTO.getValues().get("maxWidth"), locale);

        }

        // Search by gap search type
        if (searchQueryDTO.getType().trim().equalsIgnoreCase("byGap")) {

            // Gap, angle and box factor share the min/max chain and differ only in keys, display
            // names and type-specific rules. Neither bound is required alone, but the chain
            // reports an error when both are empty.
            searchErrorDto = generateValueSearchErrorDTO("byGap", (String) searchQueryDTO.getValues().get("minValueUnit"),
                    (String) searchQueryDTO.getValues().get("maxValueUnit"), "Min Gap", "Max Gap", false, false, false, locale);
        }

        // Search by angle search type
        if (searchQueryDTO.getType().trim().equalsIgnoreCase("byAngle")) {

            searchErrorDto = generateValueSearchErrorDTO("byAngle", (String) searchQueryDTO.getValues().get("angleGreaterThan"),
                    (String) searchQueryDTO.getValues().get("angleLessThan"), "Min Angle", "Max Angle", false, false, false, locale);
        }

        // Search by box factor search type
        if (searchQueryDTO.getType().trim().equalsIgnoreCase("byBoxFactor")) {

            searchErrorDto = generateValueSearchErrorDTO("byBoxFactor", (String) searchQueryDTO.getValues().get("minValue"),
                    (String) searchQueryDTO.getValues().get("maxValue"), "Min box factor", "Max box factor", false, false, false, locale);
        }

        return searchErrorDto;
    }

    /**
     * Validating barcode searchType for required and invalid pattern
     * 
     * @param barcode
     * @throws ApI18nL10NInvalidDataException
     */
    @Override
    public List<SearchErrorDTO> validateBarcodeType(String barcode, String locale) throws ApI18nL10NInvalidDataException {

        // The barcode check yields at most one error: either required or invalid pattern.
        List<SearchErrorDTO> searchErrorDTO = new ArrayList<>();

        // Barcodes should be present in the search query.
        if (validationComponent.isEmptyCheck(barcode)) {
            SearchErrorDTO searchError = new SearchErrorDTO();
            searchError.setParam("byBarcode");
            searchError.setMessage(responseMessageService.getResponseMessage("INVALID_BARCODE_REQUEST", locale));
            searchErrorDTO.add(searchError);
            // The early return means an empty barcode never reaches the pattern test.
            return searchErrorDTO;
        }

        // Need to validate the barcode pattern against special character set
        // defined in Regex
        if (!Pattern.matches("[0-9a-zA-Z~!@#$%^&*()_+\\-{}\\[\\]:;,.<>/? %]+|", barcode)) {
            // Reached when the whole barcode is not made only of letters, digits, spaces and the
            // listed punctuation. For example, "ABC-123" passes, while "A=B" fails because '=' is
            // not in the class.
            SearchErrorDTO searchError = new SearchErrorDTO();
            searchError.setParam("byBarcode");
            searchError.setMessage(responseMessageService.getResponseMessage("INVALID_BARCODE", locale));
            searchErrorDTO.add(searchError);
        }
        return searchErrorDTO;
    }

    /**
     * Validating range values(min max)
     * 
     * @param minLength
     * @param maxLength
     * @param minHeight
     * @param maxHeight
     * @param minWidth
     * @param maxWidth
     * @throws ApI18nL10NInvalidDataException
     */
    @Override
    public List<SearchErrorDTO> validateDimensionType(String minLength, String maxLength, String minHeight, String maxHeight, String minWidth, String maxWidth, String locale)
            throws ApI18nL10NInvalidDataException {

        List<SearchErrorDTO> searchErrorDTO = new ArrayList<>();

        // Validate if atleast one value is present in the search query for
        // length, height, width
        if (validationComponent.isEmptyCheck(minLength) 
                && validationComponent.isEmptyCheck(maxLength) 
                && validationComponent.isEmptyCheck(minHeight) 
                && validationComponent.isEmptyCheck(maxHeight) 
                && validationComponent.isEmptyCheck(minWidth) 
                && validationComponent.isEmptyCheck(maxWidth)) {
            // A single error is reported only when all six bounds are empty. One non-empty bound
            // is enough to proceed.
            SearchErrorDTO searchError = new SearchErrorDTO();
            searchError.setParam("byDimensions");
            searchError.setMessage(responseMessageService.getResponseMessage("INVALID_DIMENSION_PARAM", locale));
            searchErrorDTO.add(searchError);
            return searchErrorDTO;
        }
        // Each dimension pair goes through the same chain, so errors appear in length, height,
        // width order, and a pair left entirely empty adds nothing beyond whatever checkIsNull and
        // checkIsEmpty report.
        List<SearchErrorDTO> errors = generateValueSearchErrorDTO("byDimensions", minLength, maxLength, "Min Length", "Max Length", false, false, false, locale);
        searchErrorDTO.addAll(errors);

        errors = generateValueSearchErrorDTO("byDimensions", minHeight, maxHeight, "Min Height", "Max Height", false, false, false, locale);
        searchErrorDTO.addAll(errors);

        errors = generateValueSearchErrorDTO("byDimensions", minWidth, maxWidth, "Min Width", "Max Width", false, false, false, locale);
        searchErrorDTO.addAll(errors);
        return searchErrorDTO;
    }

    /**
     * Runs one pair of bounds through a fixed order of checks: null, empty and parse checks for
     * min, the same for max, the min-over-max check, then rules chosen by searchType. One pair can
     * yield several errors. For example, byGap with min "5" and max "2.25" gets a min-over-max
     * error and a one-decimal error for the max.
     */
    private List<SearchErrorDTO> generateValueSearchErrorDTO(String searchType, String minValue, String maxValue, String minValueName, String maxValueName, Boolean isMinRequired,
            Boolean isMaxRequired, boolean allowNullParams, String locale) throws ApI18nL10NInvalidDataException {
        List<SearchErrorDTO> result = new ArrayList<SearchErrorDTO>();

        // Null and empty results are kept only when allowNullParams is false. Every caller shown
        // passes false for it and for both required flags.
        SearchErrorDTO isMinValueNull = validationComponent.checkIsNull(minValue, isMinRequired, minValueName, locale);
        if (null != isMinValueNull && !allowNullParams) {
            result.add(isMinValueNull);
        }

        SearchErrorDTO isMinEmpty = validationComponent.checkIsEmpty(minValue, isMinRequired, minValueName, locale);
        if (null != isMinEmpty && !allowNullParams) {
            result.add(isMinEmpty);
        }

        // Parse errors are kept regardless of allowNullParams, so a non-numeric value is always
        // reported.
        SearchErrorDTO isMinValueParse = checkIsParseValue(minValue, minValueName, locale);
        if (null != isMinValueParse) {
            result.add(isMinValueParse);
        }

        SearchErrorDTO isEndNull = validationComponent.checkIsNull(maxValue, isMaxRequired, maxValueName, locale);
        if (null != isEndNull && !allowNullParams) {
            result.add(isEndNull);
        }

        SearchErrorDTO isEndEmpty = validationComponent.checkIsEmpty(maxValue, isMaxRequired, maxValueName, locale);
        if (null != isEndEmpty && !allowNullParams) {
            result.add(isEndEmpty);
        }

        SearchErrorDTO isMaxValueParse = checkIsParseValue(maxValue, maxValueName, locale);
        if (null != isMaxValueParse) {
            result.add(isMaxValueParse);
        }

        // This check only fires when both values parse, so an unparseable bound does not also
        // produce a comparison error.
        SearchErrorDTO isMinGreaterThanMax = checkMinValueGreaterThanMax(minValue, maxValue, minValueName, maxValueName, locale);
        if (null != isMinGreaterThanMax) {
            result.add(isMinGreaterThanMax);
        }

        if ("byGap".equals(searchType) || "byAngle".equals(searchType) || "byBoxFactor".equals(searchType)) {
            // The error gets an empty parameter name because it concerns the pair rather than one
            // bound.
            SearchErrorDTO isOneExist = checkOneOfValueIs(minValue, maxValue, "", locale);
            if (null != isOneExist && !allowNullParams) {
                result.add(isOneExist);
            }
        }

        if ("byBoxFactor".equals(searchType)) {
            // The limits are truncated with intValue before being widened to float, so any
            // fractional part of the constants is dropped.
            SearchErrorDTO isBoxFactorRangeValid = checkRangeBetweenLimits(minValue, maxValue, minValueName, SearchDataConstants.MIN_BOX_FACTOR_VALUE.intValue(),
                    SearchDataConstants.MAX_BOX_FACTOR_VALUE.intValue(), locale);
            if (null != isBoxFactorRangeValid) {
                result.add(isBoxFactorRangeValid);
            }
            // Decimal places are checked only when the range check passed, and box factor allows
            // two places instead of the one used below.
            if (isBoxFactorRangeValid == null) {
                SearchErrorDTO decimalMinError = checkDecimalValueCount(minValue, minValueName, 2, locale);
                if (decimalMinError != null) {
                    result.add(decimalMinError);
                }
                SearchErrorDTO decimalMaxError = checkDecimalValueCount(maxValue, maxValueName, 2, locale);
                if (decimalMaxError != null) {
                    result.add(decimalMaxError);
                }
            }
        }

        if ("byDimensions".equals(searchType) || "byGap".equals(searchType)) {
            // isZeroOrPositive accepts zero, so only negative values are reported here.
            SearchErrorDTO isGeaterThanZero = checkValuesGreaterThanZero(minValue, minValueName, locale);
            if (null != isGeaterThanZero) {
                result.add(isGeaterThanZero);
            }
            isGeaterThanZero = checkValuesGreaterThanZero(maxValue, maxValueName, locale);
            if (null != isGeaterThanZero) {
                result.add(isGeaterThanZero);
            }
        }

        if ("byAngle".equals(searchType)) {
            // Unlike the box factor branch, the angle decimal check below runs even when this
            // range error is present.
            SearchErrorDTO isAngleRangeValid = checkRangeBetweenLimits(minValue, maxValue, minValueName, SearchDataConstants.MIN_ANGLE_VALUE.intValue(),
                    SearchDataConstants.MAX_ANGLE_VALUE.intValue(), locale);
            if (null != isAngleRangeValid) {
                result.add(isAngleRangeValid);
            }
        }

        if ("byDimensions".equals(searchType) || "byGap".equals(searchType) || "byAngle".equals(searchType)) {
            // Dimensions, gap and angle allow one decimal place, so "2.5" passes and "2.55" fails.
            SearchErrorDTO decimalMinError = checkDecimalValueCount(minValue, minValueName, 1, locale);
            if (decimalMinError != null) {
                result.add(decimalMinError);
            }
            SearchErrorDTO decimalMaxError = checkDecimalValueCount(maxValue, maxValueName, 1, locale);
            if (decimalMaxError != null) {
                result.add(decimalMaxError);
            }
        }

        return result;

    }

    /**
     * Requires both values to be present and parseable; otherwise it returns null and leaves
     * reporting to the parse checks. For example, min "10.5" and max "3" compare greater than
     * zero, giving "Min … <message> … Max".
     */
    private SearchErrorDTO checkMinValueGreaterThanMax(String min, String max, String minParamName, String maxParamName, String locale) throws ApI18nL10NInvalidDataException {

        SearchErrorDTO result = null;
        if (Objects.nonNull(min) && Objects.nonNull(max) && isValidValue(min) && isValidValue(max) && isMinValueGreaterThan(min, max)) {
            SearchErrorDTO fieldEmpty = new SearchErrorDTO();
            fieldEmpty.setParam(minParamName);
            fieldEmpty.setMessage(minParamName + " " + responseMessageService.getResponseMessage("CANT_BE_GREATER_THAN", locale) + " " + maxParamName);
            result = fieldEmpty;
        }
        return result;
    }

    /**
     * Empty values are skipped here, so only a non-empty value that Float.parseFloat rejects, such
     * as "abc", gets a format error.
     */
    private SearchErrorDTO checkIsParseValue(String value, String paramName, String locale) throws ApI18nL10NInvalidDataException {
        SearchErrorDTO result = null;

        if (!validationComponent.isEmptyCheck(value)) {

            if (!isValidValue(value)) {
                SearchErrorDTO current = new SearchErrorDTO();
                current.setParam(paramName);
                current.setMessage(responseMessageService.getResponseMessage("INVALID_VALUE_FORMAT", locale));
                result = current;
            }
        }
        return result;
    }

    /**
     * Uses Float.compare, which orders 0.0 above -0.0 and NaN above every number, so "-0" with "0"
     * does not count as greater.
     */
    private Boolean isMinValueGreaterThan(String minVal, String maxVal) {
        Boolean result = false;
        Float min = Float.parseFloat(minVal);
        Float max = Float.parseFloat(maxVal);
        int compare = Float.compare(min, max);
        if (compare > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Only non-empty, parseable values are checked. Despite the message key, zero passes and only
     * negatives such as "-1" are reported.
     */
    private SearchErrorDTO checkValuesGreaterThanZero(String value, String paramName, String locale) throws ApI18nL10NInvalidDataException {
        SearchErrorDTO result = null;

        if (!validationComponent.isEmptyCheck(value)) {
            if (isValidValue(value)) {
                if (!isZeroOrPositive(value)) {
                    SearchErrorDTO fieldEmpty = new SearchErrorDTO();
                    fieldEmpty.setParam(paramName);
                    fieldEmpty.setMessage(responseMessageService.getResponseMessage("VALUE_GREATER_THAN_ZERO_MSG", locale));
                    result = fieldEmpty;
                }

            }
        }

        return result;
    }

    /**
     * Accepts anything Float.parseFloat accepts, including exponents like "1e3" and surrounding
     * whitespace. Only NumberFormatException is caught, so callers keep null away from it.
     */
    private Boolean isValidValue(String value) {
        Boolean result = true;
        try {
            Float.parseFloat(value);
        } catch (NumberFormatException e) {
            result = false;
        }

        return result;
    }

    /**
     * Callers check isValidValue first, because an unparseable value would throw here.
     */
    private Boolean isZeroOrPositive(String value) {
        Boolean result = false;
        Float floatValue = Float.parseFloat(value);
        if (floatValue >= 0) {
            result = true;
        }

        return result;
    }

    /**
     * Runs only when both bounds are present and parseable, so a single bound is never
     * range-checked. When both parse to the same float, the range test is skipped entirely. The
     * limits print as floats, so a limit of 5 appears as "5.0".
     */
    private SearchErrorDTO checkRangeBetweenLimits(String min, String max, String paramName, float minLimit, float maxLimit, String locale) throws ApI18nL10NInvalidDataException {
        SearchErrorDTO result = null;

        if (Objects.nonNull(min) && Objects.nonNull(max) && isValidValue(min) && isValidValue(max)) {
            if (!isMinValueEqualMaxValue(min, max)) {
                if (!valueIsBetween(min, max, minLimit, maxLimit)) {
                    SearchErrorDTO fieldEmpty = new SearchErrorDTO();
                    fieldEmpty.setParam(paramName);
                    fieldEmpty.setMessage(responseMessageService.getResponseMessage("VALUE_RANGE_MSG", locale) + minLimit + " - " + maxLimit);
                    result = fieldEmpty;
                }
            }
        }
        return result;
    }

    private Boolean isMinValueEqualMaxValue(String minVal, String maxVal) {
        Boolean result = false;
        Float min = Float.parseFloat(minVal);
        Float max = Float.parseFloat(maxVal);
        int compare = Float.compare(min, max);
        if (compare == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Both bounds must lie inside the inclusive limits. For example, with limits 0 and 10, min "0"
     * and max "10" pass, while max "10.5" fails.
     */
    private Boolean valueIsBetween(String minValue, String maxValue, Float minLimit, Float maxLimit) {
        Boolean result = false;

        Float min = Float.parseFloat(minValue);
        Float max = Float.parseFloat(maxValue);

        if (min >= minLimit && min <= maxLimit && max >= minLimit && max <= maxLimit) {
            result = true;
        }
        return result;
    }

    /**
     * Returns an error only when both bounds are empty. One present bound is enough to pass.
     */
    private SearchErrorDTO checkOneOfValueIs(String min, String max, String paramName, String locale) throws ApI18nL10NInvalidDataException {
        SearchErrorDTO result = null;

        // null, Empty value check for min value
        if (validationComponent.isEmptyCheck(min)) {

            // null, Empty value check for max value
            if (validationComponent.isEmptyCheck(max)) {
                SearchErrorDTO fieldEmpty = new SearchErrorDTO();
                fieldEmpty.setParam(paramName);
                fieldEmpty.setMessage(responseMessageService.getResponseMessage("ONE_VALUE_REQUIRED", locale));
                result = fieldEmpty;
            }

        }
        return result;
    }

    /**
     * Only non-empty, parseable values are checked, and the message is built as the allowed count,
     * the looked-up text and the parameter name.
     */
    private SearchErrorDTO checkDecimalValueCount(String value, String param, Integer decimalAllowed, String locale) throws ApI18nL10NInvalidDataException {
        SearchErrorDTO errorObj = null;
        if (!validationComponent.isEmptyCheck(value)) {
            if (isValidValue(value)) {

                if (!checkDecimalPoint(value, decimalAllowed)) {
                    errorObj = new SearchErrorDTO();
                    errorObj.setParam(param);
                    errorObj.setMessage(decimalAllowed + " " + responseMessageService.getResponseMessage("ERROR_DECIMAL_ALLOWED", locale) + " " + param);
                }
            }
        }
        return errorObj;
    }

    /**
     * Method for checking if input value(passed as argument) has number of digits after decimal lesser than or equal to the max decimal digits allowed
     * @param value String
     * @param decimalAllowed Integer
     * @return Boolean
     */
    private Boolean checkDecimalPoint(String value, Integer decimalAllowed) {
        boolean checkDecimalPoint;
        // Counts the characters after the first '.'. For example, "12.345" has the dot at index 2,
        // and 6 - 2 - 1 = 3 places, which exceeds 2. A value with no dot always passes.
        int integerPlaces = value.indexOf('.');
        if (integerPlaces == -1) {
            checkDecimalPoint = true;
        } else if (value.length() - integerPlaces - 1 > decimalAllowed) {
            checkDecimalPoint = false;
        } else {
            checkDecimalPoint = true;
        }

        return checkDecimalPoint;
    }
}
