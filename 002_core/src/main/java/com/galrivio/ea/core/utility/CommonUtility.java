package com.galrivio.ea.core.utility;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.validator.routines.UrlValidator;
import org.springframework.util.StringUtils;

/**
 *
 * All of the application common functions here.
 *
 */
public class CommonUtility {

    private CommonUtility() {

    }

    protected static final List<String> FACILITY_NAME_LIST = Arrays.asList("North Ava", "Lake Prudencefort", "Garrettborough", "Myriamfort",
        "Kennafort", "Modestochester", "Reneeview", "North Orlando North", "New Andy", "North Arvillashir");
    protected static final List<String> FACILITY_LABEL_LIST = Arrays.asList("System 01", "System 02", "System 03", "System 04",
        "System 05", "System 06", "System 07", "System 08", "System 09", "System 10");
    protected static final List<String> REGION_LIST = Arrays.asList("EPAC", "APSG", "America", "ASEAN", "LEVANT", "SEEMANE", "EPAC", "APSG",
        "ASEAN", "LEVANT");
    protected static final List<String> GROUP_LIST = Arrays.asList("Iceland", "Vanuatu", "Bruneient", "Malaysia", "Sudan", "Niger", "United Kingdom",
        "Congo", "Cook Island", "United States");
    protected static final List<String> PACKAGE_ID_LIST = Arrays.asList("234-456-7654", "654-565-5644", "456-454-4534", "546-456-5644", "453-345-4353",
        "453-453-3453", "435-345-3453", "564-546-4564", "456-456-5644", "565-456-4564");
    protected static final List<String> DIMENSION_LIST = Arrays.asList("L24 W21 H34 Gap32", "L26 W29 H32 Gap31", "L22 W20 H33 Gap23",
        "L22 W25 H39 Gap30", "L22 W39 H12 Gap11", "L26 W56 H92 Gap91", "L24 W28 H32 Gap41", "L23 W26 H36 Gap41", "L24 W27 H37 Gap71",
        "L26 W29 H32 Gap31");
    protected static final List<String> HOST_MESSAGE_LIST = Arrays.asList("TEST MESSAGE 1", "TEST MESSAGE 2",
        "TEST MESSAGE 3", "TEST MESSAGE 4", "TEST MESSAGE 5", "TEST MESSAGE 6", "TEST MESSAGE 7", "TEST MESSAGE 8",
        "TEST MESSAGE 9", "TEST MESSAGE 10");

    /**
     * Get state param.
     *
     * @param healthState the type health state
     * @return the list params
     */
    public static List<String> getStateParams(String healthState) {
        // The result is [state, rank, colour], e.g. "WARNING" gives [WARNING, 2, #ff9800]. An
        // unmatched state gives a one-element list. A null state throws NullPointerException at
        // the switch.
        List<String> params = new ArrayList<>();
        params.add(healthState);
        switch (healthState) {
            case "ERROR":
                params.add("3");
                params.add("#e84b39");
                break;
            case "OK":
                params.add("1");
                params.add("#2acd72");
                break;
            case "WARNING":
                params.add("2");
                params.add("#ff9800");
                break;
            case "UNKNOWNNOTCONNECTED":
                params.add("4");
                params.add("#616161");
                break;
            default:
                break;
        }

        return params;
    }

    /**
     * check string numeric
     *
     * @param str up number string
     * @return return check true false values
     */
    public static boolean isNumeric(String str) {
        // Accepts only unsigned decimal integers without leading zeros: "0" and "42" pass, while
        // "007", "-1" and "" fail. The value may exceed int range. A null argument throws
        // NullPointerException.
        return str.matches("^(0|[1-9][0-9]*)$");
    }

    /**
     * Null or empty checker
     *
     * @param str String value
     * @return true when str holds more than blanks, false when it is null or blank
     */
    public static boolean isNotNullOrEmpty(String str) {
        boolean result = false;
        if (null == str || str.trim().equalsIgnoreCase("")) {
            return result;
        }
        return true;
    }

    /**
     * Return Valid URL ;
     *
     * @param url input url
     * @return boolean result for url checker
     */
    public static boolean urlValidator(String url) {
        boolean result = false;
        if (url == null || url.isEmpty()) {
            return result;
        }
        String[] schemes = { "http", "https", "HTTP", "HTTPS" }; // DEFAULT schemes = "http", "https", "ftp"
        // ALLOW_LOCAL_URLS also accepts local hosts such as localhost and names without a
        // top-level domain. Null or empty input returns false before the validator is built.
        UrlValidator urlValidator = new UrlValidator(schemes, UrlValidator.ALLOW_LOCAL_URLS);
        result = urlValidator.isValid(url);
        return result;
    }

    /**
     * Return page counts
     *
     * @param list generic list value
     * @param <T>  type generic class design
     * @return Hibernate generate total query rows for pagination
     */
    public static <T> int getRowCount(List<T> list) {
        // A null list counts as 0 rows.
        int count = 0;
        if (null != list && !list.isEmpty()) {
            count = list.size();
        }
        return count;
    }

    /**
     * Check object null or empty
     *
     * @param object Generic object type
     * @param <T>    return null or empty value
     * @return boolean result
     */
    public static <T> Boolean nullCheckCollectionObject(Collection<T> object) {
        // True only for a non-null collection with at least one element.
        if (object != null && !object.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Check special character
     *
     * @param value input string value
     * @return boolean for match special pattern or not
     */

    public static boolean isSpecialCharacter(String value) {
        if (value.matches("/^")) {
            System.out.println("Match");
            return false;
        } else {
            return false;
        }
    }

    /**
     * Check special character
     *
     * @param value input string value
     * @return boolean for match special pattern or not
     */

    public static boolean matchSpecialCharacter(String value) {
        // The character class matches any single one of < [ " ' & / ] + $ > ^. find() means one
        // such character anywhere is enough, so "a&b" is true and "abc" is false.
        Pattern pattern = Pattern.compile("[<\\[\\\"'&/\\]+$>^]+");
        // Null or blank input returns false without matching.
        if (value == null || value.trim().isEmpty()) {
            return false;
        } else {
            Matcher matcher = pattern.matcher(value);
            boolean hasSpecialChars = matcher.find();
            if (hasSpecialChars) {
                return true;
            }
            return false;
        }
    }

    /**
     * create partition key
     *
     * @Description: generate key or id
     */
    public static Integer generateHourlyPartitionKey(Instant instant) {
        // Spring's StringUtils.isEmpty(Object) is true for null, so a null instant yields a null
        // key.
        if (StringUtils.isEmpty(instant)) {
            return null;
        }
        // Computed in UTC, so the key does not depend on the server's zone.
        ZonedDateTime currentTime = instant.atZone(ZoneId.of("UTC")); // convert the UTC time to zoned date time.
        return generatePartitionKey(currentTime.getYear(), currentTime.getDayOfYear(), currentTime.getHour());
    }

    private static Integer generatePartitionKey(Integer year, Integer dayOfYear, Integer hourOfDay) {
        if (year == null || dayOfYear == null || hourOfDay == null) {
            return null;
        }
        // Hour is not range-checked here. From ZonedDateTime it is always 0 to 23.
        if (year < 0 || dayOfYear < 0) {
            return null;
        }
        StringBuilder partitionKey = new StringBuilder();
        // The key is the year, then the day of year padded to 3 digits, then the hour padded to 2.
        // Day 45, hour 7 of year yyyy gives yyyy04507. Four-digit years give nine digits, which
        // fit in an int.
        partitionKey.append(Integer.toString(year)).append(String.format("%03d", dayOfYear)).append(String.format("%02d", hourOfDay));
        return Integer.parseInt(partitionKey.toString());
    }

    /**
     * Format string
     *
     * @param src To be formatted string
     * @param arg arguments in formatted string
     * @return formatted string
     */
    public static String formatString(final String src, final String... arg) {
        String formattedString = src;
        for (int i = 0; i < arg.length; i++) {
            // Replaces every "{i}" with arg[i], so formatString("{0} of {1}", "3", "10") gives "3
            // of 10". Arguments are substituted literally, so $ and \ have no special meaning.
            String toreplace = "\\{" + i + "\\}";
            formattedString = formattedString.replaceAll(toreplace, Matcher.quoteReplacement(arg[i]));

        }

        return formattedString;
    }


}
