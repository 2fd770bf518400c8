// Stands in for the maker's i18n library (com.galrivio.bip.components.i18nl10n): checks the rows of
// a message CSV and upserts them into the message store of the enterprise database.
package com.galrivio.bip.components.i18nl10n.service;

import java.util.ArrayList;
import java.util.List;

import com.galrivio.ap.services.i18nl10n.store.LocalizedMessageStore;
import com.galrivio.bip.components.i18nl10n.dto.LocalizedMessageDTO;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NCsvDataValidationException;
import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NHeaderValidationException;

public class ApI18nL10NImportMessageService implements IApI18nL10NImportMessageService {

    static final String[] HEADER = { "locale", "category", "subCategory", "key", "message" };

    private final LocalizedMessageStore messageStore;

    public ApI18nL10NImportMessageService(LocalizedMessageStore messageStore) {
        this.messageStore = messageStore;
    }

    @Override
    public void importMessage(List<String[]> csvRows)
            throws ApI18nL10NCsvDataValidationException, ApI18nL10NHeaderValidationException {
        if (csvRows == null || csvRows.isEmpty()) {
            throw new ApI18nL10NHeaderValidationException("The file is empty; its first row must be the header "
                    + String.join(",", HEADER));
        }
        checkHeader(csvRows.get(0));

        List<LocalizedMessageDTO> messages = new ArrayList<>(csvRows.size() - 1);
        for (int i = 1; i < csvRows.size(); i++) {
            String[] row = csvRows.get(i);
            if (isBlank(row)) {
                continue;
            }
            messages.add(toMessage(row, i + 1));
        }
        messageStore.saveAll(messages);
    }

    private static void checkHeader(String[] header) throws ApI18nL10NHeaderValidationException {
        boolean valid = header != null && header.length == HEADER.length;
        for (int i = 0; valid && i < HEADER.length; i++) {
            valid = header[i] != null && HEADER[i].equals(header[i].trim());
        }
        if (!valid) {
            throw new ApI18nL10NHeaderValidationException("The header must be " + String.join(",", HEADER)
                    + " but is " + (header == null ? "missing" : String.join(",", header)));
        }
    }

    private static LocalizedMessageDTO toMessage(String[] row, int rowNumber) throws ApI18nL10NCsvDataValidationException {
        if (row.length != HEADER.length) {
            throw new ApI18nL10NCsvDataValidationException("Row " + rowNumber + " has " + row.length + " columns instead of "
                    + HEADER.length);
        }
        String locale = required(row[0], HEADER[0], LocalizedMessageStore.LOCALE_LENGTH, rowNumber);
        String category = required(row[1], HEADER[1], LocalizedMessageStore.CATEGORY_LENGTH, rowNumber);
        String subCategory = row[2] == null ? "" : row[2].trim();
        checkLength(subCategory, HEADER[2], LocalizedMessageStore.CATEGORY_LENGTH, rowNumber);
        String key = required(row[3], HEADER[3], LocalizedMessageStore.KEY_LENGTH, rowNumber);
        String message = row[4] == null ? "" : row[4];
        return new LocalizedMessageDTO(locale, category, subCategory, key, message);
    }

    private static String required(String value, String column, int maxLength, int rowNumber)
            throws ApI18nL10NCsvDataValidationException {
        String trimmed = value == null ? "" : value.trim();
        if (trimmed.isEmpty()) {
            throw new ApI18nL10NCsvDataValidationException("Row " + rowNumber + " has an empty " + column);
        }
        checkLength(trimmed, column, maxLength, rowNumber);
        return trimmed;
    }

    private static void checkLength(String value, String column, int maxLength, int rowNumber)
            throws ApI18nL10NCsvDataValidationException {
        if (value.length() > maxLength) {
            throw new ApI18nL10NCsvDataValidationException("Row " + rowNumber + ": " + column + " is longer than "
                    + maxLength + " characters");
        }
    }

    /** A line break at the end of a file reads as a row with one empty cell. */
    private static boolean isBlank(String[] row) {
        if (row == null) {
            return true;
        }
        for (String cell : row) {
            if (cell != null && !cell.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
