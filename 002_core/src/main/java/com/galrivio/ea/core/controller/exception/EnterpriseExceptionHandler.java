/*
 * Spring controller advice that turns exceptions escaping controller methods into JSON error
 * responses. Each handler builds a body with the current time, the request URL, a status code and
 * a message, logs the failure, and returns a ResponseEntity whose status becomes the HTTP status.
 * Most handlers also set the same status on the raw servlet response so the two agree. When
 * several handlers could match, Spring picks the one declared for the closest exception type, so
 * the Exception/RuntimeException handler at the end only catches what no specific handler covers.
 * Access denials use the login module's ApLoginExceptionInfo body with a localized message instead
 * of EnterpriseExceptonInfo.
 */
package com.galrivio.ea.core.controller.exception;

import com.galrivio.ap.components.filemanager.error.FileManagerException;
import com.galrivio.ap.services.loginmodule.controller.service.ILocalizedMessageConverter;
import com.galrivio.ap.services.loginmodule.error.ApLoginExceptionInfo;
import com.galrivio.ea.core.service.exception.InvalidRequestException;

import java.io.IOException;
import java.util.Date;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Lowest precedence means any other controller advice with a higher order is tried first, so its
 * handlers win even over the catch-all handler here.
 */
@Order(value = Ordered.LOWEST_PRECEDENCE)
@ControllerAdvice
public class EnterpriseExceptionHandler {

	private static final Logger logger = LoggerFactory
			.getLogger(EnterpriseExceptionHandler.class);

	/**
	 * Used only by the access-denied handler to turn a message key into text in the caller's
	 * locale.
	 */
	@Autowired
	private ILocalizedMessageConverter localizedMessageConverter;

	/**
	 * Duplicate-entity persistence failures become 409 Conflict, and the exception's own localized
	 * message is passed through to the client.
	 */
	@ExceptionHandler(value = EntityExistsException.class)
	protected ResponseEntity<EnterpriseExceptonInfo> handleEntityExistsException(
			Exception e, HttpServletRequest request,HttpServletResponse headerResponse) throws IOException {
		EnterpriseExceptonInfo response = new EnterpriseExceptonInfo();
		response.setTimestamp(System.currentTimeMillis());
		response.setUrl(request.getRequestURL().toString());
		// The code field holds the status as rendered by HttpStatus.toString, not just the bare
		// number.
		response.setCode(HttpStatus.CONFLICT.toString());
		response.setMessage(e.getLocalizedMessage());
		// Sets the status on the servlet response as well, matching the status of the returned
		// entity.
		headerResponse.setStatus(HttpStatus.CONFLICT.value());
		return new ResponseEntity<EnterpriseExceptonInfo>(response, HttpStatus.CONFLICT);
	}

	/**
	 * Invalid request input is reported as 412 Precondition Failed with the exception's message,
	 * and the whole exception is logged at error level.
	 */
	@ExceptionHandler(value = InvalidRequestException.class)
	protected ResponseEntity<EnterpriseExceptonInfo> handleInvalidRequestException(
			Exception e, HttpServletRequest request,HttpServletResponse headerResponse) throws IOException {
		EnterpriseExceptonInfo response = new EnterpriseExceptonInfo();
		response.setTimestamp(System.currentTimeMillis());
		response.setUrl(request.getRequestURL().toString());
		response.setCode(HttpStatus.PRECONDITION_FAILED
				.toString());
		response.setMessage(e.getLocalizedMessage());
		headerResponse.setStatus(HttpStatus.PRECONDITION_FAILED.value());
		logger.error("{}", e);
		return new ResponseEntity<EnterpriseExceptonInfo>(response,
				HttpStatus.PRECONDITION_FAILED);

	}

	/**
	 * A missing JPA entity becomes 404 with the exception's message as the response text.
	 */
	@ExceptionHandler(value = EntityNotFoundException.class)
	protected ResponseEntity<EnterpriseExceptonInfo> handleEntityNotFoundException(
			Exception e, HttpServletRequest request,HttpServletResponse headerResponse) throws IOException {
		// The guard tests the info level but logs at error, so this line appears only when info is
		// enabled; the message is logged again below in every case.
		if (logger.isInfoEnabled()) {
			logger.error(String.format(
					"EntityNotFoundException thrown... %s", e.getMessage()));
		}
		EnterpriseExceptonInfo response = new EnterpriseExceptonInfo();
		response.setTimestamp(System.currentTimeMillis());
		response.setUrl(request.getRequestURL().toString());
		response.setCode(HttpStatus.NOT_FOUND.toString());
		response.setMessage(e.getLocalizedMessage());
		headerResponse.setStatus(HttpStatus.NOT_FOUND.value());
		logger.error("{}", e.getMessage());
		return new ResponseEntity<EnterpriseExceptonInfo>(response,
				HttpStatus.NOT_FOUND);
	}

	/**
	 * Same 404 mapping as for a missing entity, applied to this package's checked
	 * ResourceNotFoundException.
	 */
	@ExceptionHandler(value = ResourceNotFoundException.class)
	protected ResponseEntity<EnterpriseExceptonInfo> handleResourceNotFoundException(
			Exception e, HttpServletRequest request,HttpServletResponse headerResponse) throws IOException {
		if (logger.isInfoEnabled()) {
			logger.error(String.format("ResourceNotFoundException thrown... %s",
					e.getMessage()));
		}
		EnterpriseExceptonInfo response = new EnterpriseExceptonInfo();
		response.setTimestamp(System.currentTimeMillis());
		response.setUrl(request.getRequestURL().toString());
		response.setCode(HttpStatus.NOT_FOUND.toString());
		response.setMessage(e.getLocalizedMessage());
		headerResponse.setStatus(HttpStatus.NOT_FOUND.value());
		logger.error("{}", e.getMessage());
		return new ResponseEntity<EnterpriseExceptonInfo>(response,
				HttpStatus.NOT_FOUND);
	}
	/**
	 * An empty query result becomes 404. This handler does not set the status on the servlet
	 * response; the status comes only from the returned entity.
	 */
	@ExceptionHandler(value = NoResultException.class)
	protected ResponseEntity<EnterpriseExceptonInfo> handleNoResultException(
			Exception e, HttpServletRequest request,HttpServletResponse headerResponse) {
		if (logger.isInfoEnabled()) {
			logger.error(String.format(
					"NoResultException thrown... %s", e.getMessage()));
		}
		EnterpriseExceptonInfo response = new EnterpriseExceptonInfo();
		response.setTimestamp(System.currentTimeMillis());
		response.setUrl(request.getRequestURL().toString());
		response.setCode(HttpStatus.NOT_FOUND.toString());
		response.setMessage(e.getLocalizedMessage());
		logger.error("{}", e.getMessage());
		return new ResponseEntity<EnterpriseExceptonInfo>(response,
				HttpStatus.NOT_FOUND);
	}
	/**
	 * A malformed number in the input becomes 400 with a fixed message, so the parser's text never
	 * reaches the client.
	 */
	@ExceptionHandler(value = NumberFormatException.class)
	protected ResponseEntity<EnterpriseExceptonInfo> handleNumberFormatException(
			Exception e, HttpServletRequest request,HttpServletResponse headerResponse) {
		if (logger.isInfoEnabled()) {
			logger.error(String.format(
					"NumberFormatException thrown... %s", e.getMessage()));
		}
		EnterpriseExceptonInfo response = new EnterpriseExceptonInfo();
		response.setTimestamp(System.currentTimeMillis());
		response.setUrl(request.getRequestURL().toString());
		response.setCode(HttpStatus.OK.toString());
		response.setMessage(e.getLocalizedMessage());
		// These two assignments overwrite the message and the code set just above. The client sees
		// the fixed text and the 400 code, while the original message is only logged.
		response.setMessage("Input value is not in correct format.");
		response.setCode(HttpStatus.BAD_REQUEST.toString());
		logger.error("{}", e);
		return new ResponseEntity<EnterpriseExceptonInfo>(response,
				HttpStatus.BAD_REQUEST);
	}
	/**
	 * File manager failures map to 404, and the status is declared both on the annotation and on
	 * the returned entity.
	 */
	@ExceptionHandler(value = FileManagerException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND)
	public ResponseEntity<EnterpriseExceptonInfo> handleFileManagerException(Exception e,
			HttpServletRequest request, HttpServletResponse headerResponse) {
		EnterpriseExceptonInfo response = new EnterpriseExceptonInfo();
		response.setTimestamp(System.currentTimeMillis());
		response.setUrl(request.getRequestURL().toString());
		response.setMessage(e.getLocalizedMessage());
		response.setCode(HttpStatus.NOT_FOUND.toString());
		logger.error("{}", e);
		return new ResponseEntity<EnterpriseExceptonInfo>(response, HttpStatus.NOT_FOUND);

	}	
	
	@ExceptionHandler(value = AccessDeniedException.class)
	@ResponseStatus(HttpStatus.FORBIDDEN)
	@ResponseBody
	protected ApLoginExceptionInfo handleAccessDeniedException(Exception e, HttpServletRequest request) {
		if (logger.isInfoEnabled()) {
			logger.error("AccessDeniedException thrown...", e);
		}
		ApLoginExceptionInfo response = new ApLoginExceptionInfo();
		response.setTimestamp(new Date());
		response.setStatus(HttpStatus.FORBIDDEN.value());
		response.setError(HttpStatus.FORBIDDEN.getReasonPhrase());
		// The locale comes from the request's locale parameter and may be null when the parameter
		// is absent; the ACTION_NOT_AUTHORIZED key is resolved for that locale.
		response.setMessage(localizedMessageConverter.getLocalizedMessage(request.getParameter("locale"),"ACTION_NOT_AUTHORIZED"));
		response.setUrl(request.getRequestURL().toString());
		return response;
	}
	/**
	 * Fallback for any exception no more specific handler matches. The client gets a fixed generic
	 * message and 400, and the full exception is logged so no internal detail is sent back.
	 */
	@ExceptionHandler(value = { Exception.class, RuntimeException.class })
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	public ResponseEntity<EnterpriseExceptonInfo> handleException(Exception e,
			HttpServletRequest request, HttpServletResponse headerResponse) throws IOException {
		EnterpriseExceptonInfo response = new EnterpriseExceptonInfo();
		response.setTimestamp(System.currentTimeMillis());
		response.setUrl(request.getRequestURL().toString());
		response.setMessage("Some error has occurred. Please try again.");
		response.setCode(HttpStatus.BAD_REQUEST.toString());
		headerResponse.setStatus(HttpStatus.BAD_REQUEST.value());
		logger.error("{}", e);
		return new ResponseEntity<EnterpriseExceptonInfo>(response, HttpStatus.BAD_REQUEST);
	}
	
}
