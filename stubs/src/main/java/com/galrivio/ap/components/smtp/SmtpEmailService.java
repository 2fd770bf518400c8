// Stands in for the maker's mail library (com.galrivio.bip.components.smtp): sends with JavaMail to
// the SMTP server named in the mail properties handed over (mail.smtp.host, mail.smtp.port,
// mail.smtp.auth, ...; sender mail.from, user mail.smtp.user, password mail.password already
// decrypted). The project sends no attachments and names no sender or copy recipient of its own.
package com.galrivio.ap.components.smtp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;

import com.galrivio.bip.components.smtp.service.IEmailService;

@Service
public class SmtpEmailService implements IEmailService {

    private static final Logger LOG = LoggerFactory.getLogger(SmtpEmailService.class);

    @Override
    public boolean sendEmailWithOrWithoutAttachmentOrInlineAttachment(String from, String cc, String to,
            String subject, String body, List<File> attachments, Map<String, File> inlineAttachments,
            Properties mailProperties) {
        JavaMailSenderImpl sender = new JavaMailSenderImpl();
        // host and port come from mail.smtp.host and mail.smtp.port through the session
        sender.setJavaMailProperties(mailProperties);
        String user = mailProperties.getProperty("mail.smtp.user");
        if (user != null && !user.trim().isEmpty()) {
            sender.setUsername(user.trim());
            sender.setPassword(mailProperties.getProperty("mail.password"));
        }
        try {
            MimeMessage message = sender.createMimeMessage();
            MimeMessageHelper helper = new MimeMessageHelper(message, StandardCharsets.UTF_8.name());
            String senderAddress = mailProperties.getProperty("mail.from");
            if (senderAddress != null && !senderAddress.trim().isEmpty()) {
                helper.setFrom(senderAddress.trim());
            }
            helper.setTo(InternetAddress.parse(to));
            helper.setSubject(subject == null ? "" : subject);
            helper.setText(body == null ? "" : body, true);
            sender.send(message);
            return true;
        } catch (MessagingException | MailException e) {
            LOG.error("Mail to {} could not be sent: {}", to, e.getMessage());
            return false;
        }
    }
}
