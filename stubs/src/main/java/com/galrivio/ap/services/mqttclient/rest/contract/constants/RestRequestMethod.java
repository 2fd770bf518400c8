// Stands in for the maker's MQTT client library (com.galrivio.ap.services.mqttclient): the REST method a
// facility runs for a request.
package com.galrivio.ap.services.mqttclient.rest.contract.constants;

public enum RestRequestMethod {
    GET, POST
}
