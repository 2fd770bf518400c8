// Stands in for the maker's settings service (com.galrivio.ap.services.settings): published when a
// user or the global preferences change locale, date, time or unit settings.
package com.galrivio.ap.services.settings.service.event;

import com.galrivio.ap.services.settings.dto.LocaleEventDTO;

import org.springframework.context.ApplicationEvent;

public class LocaleChangeEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    private final transient LocaleEventDTO localeEventDTO;

    public LocaleChangeEvent(Object source, LocaleEventDTO localeEventDTO) {
        super(source);
        this.localeEventDTO = localeEventDTO;
    }

    public LocaleEventDTO getLocaleEventDTO() {
        return localeEventDTO;
    }
}
