// Stands in for the maker's settings service (com.galrivio.ap.services.settings): where the settings
// host takes a changed global or personal preference and announces it to the program as a
// LocaleChangeEvent.
package com.galrivio.ap.services.settings.controller;

import com.galrivio.ap.services.settings.dto.LocaleEventDTO;
import com.galrivio.ap.services.settings.service.event.LocaleChangeEvent;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LocaleChangeController {

    private final ApplicationEventPublisher publisher;

    public LocaleChangeController(ApplicationEventPublisher publisher) {
        this.publisher = publisher;
    }

    @PutMapping("/api/v1/settings/locale")
    @PreAuthorize("hasAuthority('FULL_ACCESS') or !#localeEvent.globalPreferenceFlag")
    public ResponseEntity<Void> changeLocale(@RequestBody LocaleEventDTO localeEvent) {
        publisher.publishEvent(new LocaleChangeEvent(this, localeEvent));
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
