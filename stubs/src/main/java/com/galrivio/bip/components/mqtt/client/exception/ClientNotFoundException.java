// Stands in for the maker's MQTT client library (com.galrivio.bip.components.mqtt.client).
package com.galrivio.bip.components.mqtt.client.exception;

public class ClientNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ClientNotFoundException(String message) {
        super(message);
    }
}
