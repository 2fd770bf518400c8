// Stands in for the maker's shared models (com.galrivio.as.models): the base of the project's
// utility class; it adds nothing.
package com.galrivio.as.models.common.v1.util;

public class Utils {

    protected Utils() {
    }
}
