// Stands in for the maker's MQTT client library (com.galrivio.bip.components.mqtt.client).
package com.galrivio.bip.components.mqtt.client.exception;

public class EmptyMessegeException extends Exception {

    private static final long serialVersionUID = 1L;

    public EmptyMessegeException(String message) {
        super(message);
    }
}
