/*
 * Wraps a servlet request so that code can add or override parameters before the request goes on,
 * while every other parameter is still read from the wrapped request. The added values live in one
 * map, and every parameter getter consults that map first.
 */
package com.galrivio.ea.core.controller.interceptor;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request whose parameters can be set: a parameter added here replaces the request's own values
 * of that name in getParameter, getParameterValues, getParameterMap and getParameterNames.
 */
public class LocaleRequestWrapper extends HttpServletRequestWrapper {

    private final Map<String, String[]> addedParameters = new LinkedHashMap<>();

    public LocaleRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    /**
     * Stores a one-element array, so a later call with the same name replaces the earlier value. A
     * null value still hides the request's own value, because the entry exists.
     */
    public void addParameter(String name, String value) {
        addedParameters.put(name, new String[] { value });
    }

    @Override
    public String getParameter(String name) {
        String[] values = addedParameters.get(name);
        if (values != null) {
            return values[0];
        }
        return super.getParameter(name);
    }

    @Override
    public String[] getParameterValues(String name) {
        String[] values = addedParameters.get(name);
        if (values != null) {
            // Returns a copy, so a caller that changes the array cannot change the stored value.
            return values.clone();
        }
        return super.getParameterValues(name);
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        // Copies the request's map in its own order; putAll then replaces same-named entries in
        // place and adds new names at the end. With ?lang=de&x=1 and lang added as en_US, the map
        // is lang=[en_US], x=[1].
        Map<String, String[]> parameters = new LinkedHashMap<>(super.getParameterMap());
        parameters.putAll(addedParameters);
        return Collections.unmodifiableMap(parameters);
    }

    @Override
    public Enumeration<String> getParameterNames() {
        return Collections.enumeration(getParameterMap().keySet());
    }
}
