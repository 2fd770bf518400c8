/*
 * Declares an operation that composes and sends email and SMS notifications.
 */
package com.galrivio.ap.components.rule_engine.service;

public interface IIntermediateTableService {

	public void composeAndSendEmailSms();

}
