// Stands in for the maker's shared models (com.galrivio.as.models): a system event of a facility's
// performance history.
package com.galrivio.as.models.enterprise.v1;

public class AggregatedSystemEventDTO extends AggregatedEventDTO {
}
