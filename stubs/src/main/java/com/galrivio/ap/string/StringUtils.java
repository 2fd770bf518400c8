// Stands in for the maker's string library (com.galrivio.ap.string): fills the placeholders {0},
// {1}, ... of a pattern with the arguments, literally and everywhere (inside quotes too), unlike
// java.text.MessageFormat. A placeholder without an argument stays as it is.
package com.galrivio.ap.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

    private StringUtils() {
    }

    public static String formatString(String pattern, String... args) {
        if (pattern == null || args == null) {
            return pattern;
        }
        Matcher matcher = PLACEHOLDER.matcher(pattern);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1));
            String value = index < args.length ? String.valueOf(args[index]) : matcher.group();
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
