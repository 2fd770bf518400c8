// Stands in for the maker's settings service (com.galrivio.ap.services.settings): the server's
// current date and time; the program implements it (ServerDateTimeService).
package com.galrivio.ap.services.settings.service;

import com.galrivio.ap.services.settings.dto.ServerDateTimeDTO;

public interface IServerDateTimeService {

    ServerDateTimeDTO getServerDateTime(String locale);
}
