/*
 * Supplies the server's current time as text, and @Primary makes it the preferred
 * IServerDateTimeService bean. The locale argument is not used.
 */
package com.galrivio.ea.core.utility;

import com.galrivio.ap.services.settings.dto.ServerDateTimeDTO;
import com.galrivio.ap.services.settings.service.IServerDateTimeService;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service
@Primary
public class ServerDateTimeService implements IServerDateTimeService {

    @Override
    public ServerDateTimeDTO getServerDateTime(String locale) {
        // Date.toString formats the instant in the JVM default time zone, not in ISO-8601.
        return new ServerDateTimeDTO(Date.from(LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant())
            .toString());
    }
}
