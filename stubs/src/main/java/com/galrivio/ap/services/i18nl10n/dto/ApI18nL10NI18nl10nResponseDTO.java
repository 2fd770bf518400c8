// Stands in for the maker's i18n service (com.galrivio.ap.services.i18nl10n): the body of the
// answer to a message import; it carries nothing.
package com.galrivio.ap.services.i18nl10n.dto;

public class ApI18nL10NI18nl10nResponseDTO {
}
