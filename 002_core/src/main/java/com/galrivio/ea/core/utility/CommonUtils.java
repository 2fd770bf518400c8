package com.galrivio.ea.core.utility;

import com.galrivio.ap.decryptor.rsa.RSADecryptor;
import com.galrivio.as.models.common.v1.util.Utils;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.util.StringUtils;

/**
 * All of the application common functions here.
 *
 */
public class CommonUtils extends Utils {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtils.class);

    private static final RSADecryptor DESCRIPTOR = new RSADecryptor();

    private CommonUtils() {
    }

    /**
     * The daily key is the year followed by the day of year padded to 3 digits. Day 45 of year
     * yyyy gives yyyy045, seven digits.
     */
    public static Integer generatePartitionKey(Integer year, Integer dayOfYear) {
        if (year == null || dayOfYear == null) {
            return null;
        }
        if (year < 0 || dayOfYear < 0) {
            return null;
        }
        StringBuilder partitionKey = new StringBuilder();
        partitionKey.append(Integer.toString(year)).append(String.format("%03d", dayOfYear));
        return Integer.parseInt(partitionKey.toString());
    }

    /**
     * @param instant Instant to generate the partition key
     * @return The partition key.
     * @Description: generate key or id
     */
    public static Integer generateDailyPartitionKey(Instant instant) {
        // A null instant returns null. The day is taken in UTC, matching the range helpers below.
        if (StringUtils.isEmpty(instant)) {
            return null;
        }
        ZonedDateTime currentTime = instant.atZone(ZoneId.of("UTC")); // convert the UTC time to zoned date time.
        return generatePartitionKey(currentTime.getYear(), currentTime.getDayOfYear());
    }

    /**
     * @param instant Instant to generate the partition key
     * @return The partition key.
     * @Description: generate key or id
     */
    public static Integer generateHourlyPartitionKey(Instant instant) {
        if (StringUtils.isEmpty(instant)) {
            return null;
        }
        ZonedDateTime currentTime = instant.atZone(ZoneId.of("UTC")); // convert the UTC time to zoned date time.
        return generatePartitionKey(currentTime.getYear(), currentTime.getDayOfYear(), currentTime.getHour());
    }

    /**
     * Same layout as the daily key plus a 2-digit hour, e.g. yyyy04507. The hour is always 0 to 23
     * from ZonedDateTime.
     */
    private static Integer generatePartitionKey(Integer year, Integer dayOfYear, Integer hourOfDay) {
        if (year == null || dayOfYear == null || hourOfDay == null) {
            return null;
        }
        if (year < 0 || dayOfYear < 0) {
            return null;
        }
        StringBuilder partitionKey = new StringBuilder();
        partitionKey.append(Integer.toString(year)).append(String.format("%03d", dayOfYear)).append(String.format("%02d", hourOfDay));
        return Integer.parseInt(partitionKey.toString());
    }

    /**
     * @param start start time
     * @param end   end time
     * @return The ranges
     */
    public static List<Integer> getDailyPartitionKeysInRange(Instant start, Instant end) {
        final ZonedDateTime startTime = start.atZone(ZoneId.of("UTC")); // convert the UTC time to zoned date time.
        final ZonedDateTime endTime = end.atZone(ZoneId.of("UTC")); // convert the UTC time to zoned date time.
        List<Integer> partitions = new ArrayList<>();
        // Both ends are truncated to whole UTC days and included. 23:30 on day 1 through 00:10 on
        // day 3 gives three keys. If end is before start the list is empty, and a null bound
        // throws.
        ZonedDateTime ldtStart = startTime.truncatedTo(ChronoUnit.DAYS);
        ZonedDateTime ldtEnd = endTime.truncatedTo(ChronoUnit.DAYS);
        while (!ldtStart.isAfter(ldtEnd)) {
            partitions.add(generatePartitionKey(ldtStart.getYear(), ldtStart.getDayOfYear()));
            ldtStart = ldtStart.plusDays(1);
        }
        return partitions;
    }

    /**
     * @param start start time
     * @param end   end time
     * @return The ranges
     */
    public static List<Integer> getHourlyPartitionKeysInRange(Instant start, Instant end) {
        final ZonedDateTime startTime = start.atZone(ZoneId.of("UTC")); // convert the UTC time to zoned date time.
        final ZonedDateTime endTime = end.atZone(ZoneId.of("UTC")); // convert the UTC time to zoned date time.
        List<Integer> partitions = new ArrayList<>();
        // Both ends are truncated to whole hours and included, so 10:59 through 12:00 gives keys
        // for hours 10, 11 and 12. At year end the day resets to 001 with the year incremented, so
        // keys keep increasing.
        ZonedDateTime ldtStart = startTime.truncatedTo(ChronoUnit.HOURS);
        ZonedDateTime ldtEnd = endTime.truncatedTo(ChronoUnit.HOURS);
        while (!ldtStart.isAfter(ldtEnd)) {
            partitions.add(generatePartitionKey(ldtStart.getYear(), ldtStart.getDayOfYear(), ldtStart.getHour()));
            ldtStart = ldtStart.plusHours(1);
        }
        return partitions;
    }

    /**
     * @param password encrypted password
     * @return decrypt password
     */
    public static String rsaDecrypt(String password){
       return DESCRIPTOR.rsaDecrypt(password);
    }

    /**
     * Compares two resources by their file names.
     */
    public static int compare(Resource o1, Resource o2) {
        // Resources not backed by a file, such as entries inside a jar, make getFile throw. They
        // are then logged at debug level and compare as equal (0).
        try {
            String fileName1 = o1.getFile().getName();
            String fileName2 = o2.getFile().getName();
            return fileName1.compareTo(fileName2);
        } catch (IOException e) {
            LOGGER.debug(e.getMessage(), e);
        }
        return 0;
    }


    /**
     * @param a parameter 1
     * @param b parameter 2
     * @return maximum of a and b
     */
    public static Float maxValue(Float a, Float b) {
        // Null means absent: the other value is returned, and null only when both are null.
        // Math.max returns NaN if either value is NaN.
        if (a == null && b == null) {
            return null;
        }
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return Float.valueOf(Math.max(a, b));
    }

    /**
     * @param a parameter 1
     * @param b parameter 2
     * @return minimum of a and b
     */
    public static Float minValue(Float a, Float b) {
        if (a == null && b == null) {
            return null;
        }
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return Float.valueOf(Math.min(a, b));
    }

}
