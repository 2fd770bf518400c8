/*
 * Sends rule-engine notifications by SMS or email, each switched on by an enabled flag read from a
 * properties file that must be loaded first. loadPropertyFile and loadSmsPropertyFile read the
 * files named by email.config and sms.config into mailProperties and smsProperties. The enabled
 * checks and send methods read those objects directly, so calling any of them before its loader
 * has run throws NullPointerException. sendSMS picks the provider bean by a name taken from the
 * SMS properties, while sendEmail passes the whole mail property set to the injected email
 * service.
 */
package com.galrivio.ap.components.rule_engine.processor;

import com.galrivio.ap.decryptor.rsa.RSADecryptor;
import com.galrivio.bip.components.sms.object.BipSmsObject;
import com.galrivio.bip.components.sms.service.IBipSmsService;
import com.galrivio.bip.components.smtp.service.IEmailService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import javax.management.InvalidAttributeValueException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * This class is use for sending email or sms using bip libraries.
 *
 */
@Component
public class SendEmailAndSMS {

	private static final Logger LOGGER = LoggerFactory.getLogger(SendEmailAndSMS.class);
	/**
	 * Stays null until loadPropertyFile succeeds, and then holds mail settings with any
	 * mail.password already decrypted.
	 */
	private Properties mailProperties = null;
	/**
	 * Stays null until loadSmsPropertyFile succeeds, and then supplies sms.enabled and
	 * sms.provider.
	 */
	private Properties smsProperties = null;

	@Qualifier("default")
	@Autowired
	private IBipSmsService smsService;

	@Autowired
	private IEmailService emailService;

	/**
	 * When email.config is unset this holds the text "null", which is not blank, so
	 * loadPropertyFile goes on to try to open a file with that name.
	 */
	@Value("${email.config:null}")
	private String emailConfigFile;

	/**
	 * Resolves the SMS provider bean by name on each send, so the provider can be changed through
	 * configuration alone.
	 */
	@Autowired
	private BeanFactory beanFactory;

	@Value("${sms.config:null}")
	private String smsConfigFile;

	/**
	 * Send SMS message using the configured SMS provider.
	 *
	 * @param recipients comma separated mobile numbers
	 * @param message
	 * @return boolean
	 */
	public boolean sendSMS(String recipients, String message) {
		// Stays false when SMS is disabled, when either input is blank, or when the provider call
		// throws.
		boolean status = false;
		if (isSMSEnabled()) {
			if (StringUtils.isNoneBlank(recipients) && StringUtils.isNoneBlank(message)) {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("===================================================================");
					LOGGER.info("SMS Recipients: {}", recipients);
					LOGGER.info("Message: {}", message);
					LOGGER.info("===================================================================");
				}
				try {
					BipSmsObject smsDetails = new BipSmsObject();
					// The split does not trim, so "a, b" yields "a" and " b", and "a,,b" keeps an
					// empty middle entry.
					smsDetails.setMobile(Arrays.asList(recipients.split(",")));
					smsDetails.setMessage(message);
					// The bean name is sms.provider in upper case, so "default" becomes "DEFAULT".
					// A missing property or an unknown bean throws inside the try and leaves
					// status false.
					status = beanFactory.getBean(smsProperties.getProperty("sms.provider").toUpperCase(),
							IBipSmsService.class).sendSMS(smsDetails);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("SMS sent to: {}", recipients);
					}
				} catch (Exception e) {
					LOGGER.error("Failed to send SMS message. Error: {}", e.getMessage());
					// The stack trace is logged only at trace level; the error line carries just
					// the message.
					LOGGER.trace("Failed to send SMS message. Error: {}", e.getMessage(), e);
				}
			} else {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("No SMS recipients available or message body is empty");
				}
			}
		}
		return status;
	}

	/**
	 * Send email with the loaded mail configuration.
	 *
	 * @param recipients
	 * @param subject
	 * @param body
	 * @return boolean
	 */
	public boolean sendEmail(String recipients, String subject, String body) {
		boolean status = false;
		if (isEmailEnabled()) {
			// Only the recipients are checked here, so a blank subject or body is still sent.
			if (StringUtils.isNoneBlank(recipients)) {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("===================================================================");
					LOGGER.info("Email Recipients: {}", recipients);
					LOGGER.info("Subject: {}", subject);
					LOGGER.info("Body: {}", body);
					LOGGER.info("===================================================================");
				}
				try {
					// Status is the email service's return value; the loaded mailProperties go
					// along with every call.
					status = emailService.sendEmailWithOrWithoutAttachmentOrInlineAttachment(null, null, recipients,
							subject, body, null, null, mailProperties);
					if (LOGGER.isInfoEnabled()) {
						LOGGER.info("Email sent to: {}", recipients);
					}
				} catch (Exception e) {
					LOGGER.error("Failed to send Email. Error: {}", e.getMessage());
					LOGGER.trace("Failed to send Email. Error: {}", e.getMessage(), e);
				}
			} else {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("No Email recipients available or message body is empty");
				}
			}
		}

		return status;
	}

	/**
	 * Loading mail properties file
	 * 
	 * @throws IOException
	 * @throws InvalidAttributeValueException
	 */
	public void loadPropertyFile() throws IOException, InvalidAttributeValueException {
		// A blank path stops the load before any file is touched.
		if (StringUtils.isBlank(emailConfigFile)) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("MAIL_CONFIG_MISSING");
			}
			throw new InvalidAttributeValueException("MAIL_CONFIG_MISSING");
		}

		Properties props = new Properties();
		// try-with-resources closes the stream. Other IOExceptions pass through unchanged, while a
		// missing file is rethrown with the path and the MAIL_CONFIG_MISSING marker.
		try (FileInputStream inputStream = new FileInputStream(emailConfigFile);) {
			props.load(inputStream);
		} catch (FileNotFoundException e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("File not found", e);
			}
			throw new FileNotFoundException(emailConfigFile + " MAIL_CONFIG_MISSING");
		}
		// Properties cannot hold null values, so only replace an existing password with its decrypted form
		if (props.containsKey("mail.password")) {
			props.setProperty("mail.password",
					new RSADecryptor().rsaDecrypt(props.getProperty("mail.password"), true));
		}
		// The field is assigned only after a full load and decryption, so a failed reload keeps
		// the previous settings.
		this.mailProperties = props;
	}

	/**
	 * Loading sms properties file
	 *
	 * @throws IOException
	 * @throws InvalidAttributeValueException
	 */
	public void loadSmsPropertyFile() throws IOException, InvalidAttributeValueException {
		if (StringUtils.isBlank(smsConfigFile)) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("SMS_CONFIG_MISSING");
			}
			throw new InvalidAttributeValueException("SMS_CONFIG_MISSING");
		}

		Properties props = new Properties();
		try (FileInputStream inputStream = new FileInputStream(smsConfigFile);) {
			props.load(inputStream);
		} catch (FileNotFoundException e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("File not found", e);
			}
			throw new FileNotFoundException(smsConfigFile + " SMS_CONFIG_MISSING");
		}
		// The field is assigned only after a full load, so a failed reload leaves the earlier SMS
		// settings in place.
		this.smsProperties = props;
	}

	/**
	 * Method to return email enabled property.
	 *
	 * @return boolean
	 */
	public boolean isEmailEnabled() {
		// Boolean.valueOf accepts "true" in any letter case; an absent key or any other text gives
		// false.
		return Boolean.valueOf(mailProperties.getProperty("mail.enabled"));
	}

	/**
	 * Method to return SMS enabled property.
	 *
	 * @return boolean
	 */
	public boolean isSMSEnabled() {
		// The same parsing applies: only "true", ignoring case, enables SMS.
		return Boolean.valueOf(smsProperties.getProperty("sms.enabled"));
	}
}
