// Stands in for the maker's shared models (com.galrivio.as.models): the health of a facility,
// system or image server.
package com.galrivio.as.models.common.v1.enums;

public enum HealthState {
    OK,
    WARNING,
    ERROR,
    DISCONNECTED,
    UNKNOWNNOTCONNECTED
}
