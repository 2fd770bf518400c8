// Stands in for the maker's mail library (com.galrivio.bip.components.smtp): sends an HTML mail
// through the SMTP server that the given mail properties name.
package com.galrivio.bip.components.smtp.service;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public interface IEmailService {

    /**
     * Sends body (HTML) to the comma-separated addresses in to, from mail.from. The project passes
     * null for from, cc, attachments and inlineAttachments. True when the server accepted the mail.
     */
    boolean sendEmailWithOrWithoutAttachmentOrInlineAttachment(String from, String cc, String to, String subject,
            String body, List<File> attachments, Map<String, File> inlineAttachments, Properties mailProperties);
}
