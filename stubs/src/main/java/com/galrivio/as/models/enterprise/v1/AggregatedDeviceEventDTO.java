// Stands in for the maker's shared models (com.galrivio.as.models): a device event of a facility's
// health history.
package com.galrivio.as.models.enterprise.v1;

public class AggregatedDeviceEventDTO extends AggregatedEventDTO {
}
