/*
 * Turns the rule engine's own exceptions, thrown out of Spring MVC handlers, into ErrorResponse
 * bodies with a matching HTTP status. Every handler follows the same steps: it resolves the
 * exception's message key into text through the injected converter with the current request,
 * copies the exception's object argument into param, sets the numeric status and its enum name,
 * adds the request URI when one is available, and returns the body with that status. Parameter
 * validation and processor errors map to 412, a missing rule to 404, a duplicate rule to 409 and
 * an invalid user to 403.
 */
package com.galrivio.ap.components.rule_engine.exception;

import com.galrivio.ap.components.rule_engine.converter.message.IRuleLocalizedMessageConverter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * Highest precedence places this advice ahead of any other controller advice, so these handlers
 * are chosen first when more than one advice could handle the same exception.
 */
@ControllerAdvice
@Order(Ordered.HIGHEST_PRECEDENCE)
public class ExceptionControllerHandler extends ResponseEntityExceptionHandler {
	@Autowired
	IRuleLocalizedMessageConverter messageConverter;

	@ResponseStatus(HttpStatus.PRECONDITION_FAILED)
	@ExceptionHandler(RuleEngineParameterValidationException.class)
	protected ResponseEntity<ErrorResponse> handleParameterValidationException(RuleEngineParameterValidationException ex,
			final WebRequest request) {
		ErrorResponse errorDTO = new ErrorResponse();
		// The client sees the converted text of msgArg, not the raw key; the request is passed
		// along so the converter can work from it.
		errorDTO.setMessage(messageConverter.getLocalizedMessage(request, ex.getMsgArg()));
		errorDTO.setParam(ex.getObjArg());
		errorDTO.setStatus(HttpStatus.PRECONDITION_FAILED.value());
		errorDTO.setError(HttpStatus.PRECONDITION_FAILED.name());
		// Only servlet-backed requests expose the URI; for any other WebRequest the url field
		// stays unset, and String.valueOf would turn a null URI into the text null.
		if (request instanceof ServletWebRequest servletWebRequest) {
			errorDTO.setUrl(String.valueOf(servletWebRequest.getRequest().getRequestURI()));
		}
		// The status given here is what the client receives, and it agrees with both the
		// @ResponseStatus annotation and the status field written into the body.
		return new ResponseEntity<ErrorResponse>(errorDTO, HttpStatus.PRECONDITION_FAILED);
	}

	@ResponseStatus(HttpStatus.NOT_FOUND)
	@ExceptionHandler(RuleNotFoundException.class)
	protected ResponseEntity<ErrorResponse> handleRuleNotFoundException(RuleNotFoundException ex, final WebRequest request) {
		ErrorResponse errorDTO = new ErrorResponse();
		errorDTO.setMessage(messageConverter.getLocalizedMessage(request, ex.getMsgArg()));
		errorDTO.setParam(ex.getObjArg());
		errorDTO.setStatus(HttpStatus.NOT_FOUND.value());
		errorDTO.setError(HttpStatus.NOT_FOUND.name());
		if (request instanceof ServletWebRequest servletWebRequest) {
			errorDTO.setUrl(String.valueOf(servletWebRequest.getRequest().getRequestURI()));
		}
		return new ResponseEntity<ErrorResponse>(errorDTO, HttpStatus.NOT_FOUND);
	}

	/**
	 * Processor failures share 412 with parameter validation failures, so a client can tell the
	 * two apart only by message and param, not by status.
	 */
	@ResponseStatus(HttpStatus.PRECONDITION_FAILED)
	@ExceptionHandler(RuleProcessorException.class)
	protected ResponseEntity<ErrorResponse> handleRuleProcessorException(RuleProcessorException ex,
			final WebRequest request) {
		ErrorResponse errorDTO = new ErrorResponse();
		errorDTO.setMessage(messageConverter.getLocalizedMessage(request, ex.getMsgArg()));
		errorDTO.setParam(ex.getObjArg());
		errorDTO.setStatus(HttpStatus.PRECONDITION_FAILED.value());
		errorDTO.setError(HttpStatus.PRECONDITION_FAILED.name());
		if (request instanceof ServletWebRequest servletWebRequest) {
			errorDTO.setUrl(String.valueOf(servletWebRequest.getRequest().getRequestURI()));
		}
		return new ResponseEntity<ErrorResponse>(errorDTO, HttpStatus.PRECONDITION_FAILED);
	}

	/**
	 * A duplicate rule is answered with 409 Conflict; otherwise the body is filled the same way as
	 * in the other handlers.
	 */
	@ResponseStatus(HttpStatus.CONFLICT)
	@ExceptionHandler(RuleAlreadyExistsException.class)
	protected ResponseEntity<ErrorResponse> handleRuleAlreadyExists(RuleAlreadyExistsException ex,
			final WebRequest request) {
		ErrorResponse errorDTO = new ErrorResponse();
		errorDTO.setMessage(messageConverter.getLocalizedMessage(request, ex.getMsgArg()));
		errorDTO.setParam(ex.getObjArg());
		errorDTO.setStatus(HttpStatus.CONFLICT.value());
		errorDTO.setError(HttpStatus.CONFLICT.name());
		if (request instanceof ServletWebRequest servletWebRequest) {
			errorDTO.setUrl(String.valueOf(servletWebRequest.getRequest().getRequestURI()));
		}
		return new ResponseEntity<ErrorResponse>(errorDTO, HttpStatus.CONFLICT);
	}

	/**
	 * An invalid user is answered with 403 Forbidden, carrying the localized message and the
	 * exception's object argument.
	 */
	@ResponseStatus(HttpStatus.FORBIDDEN)
	@ExceptionHandler(InvalidUserException.class)
	protected ResponseEntity<ErrorResponse> handleInvalidUserException(InvalidUserException ex, final WebRequest request) {
		ErrorResponse errorDTO = new ErrorResponse();
		errorDTO.setMessage(messageConverter.getLocalizedMessage(request, ex.getMsgArg()));
		errorDTO.setParam(ex.getObjArg());
		errorDTO.setStatus(HttpStatus.FORBIDDEN.value());
		errorDTO.setError(HttpStatus.FORBIDDEN.name());
		if (request instanceof ServletWebRequest servletWebRequest) {
			errorDTO.setUrl(String.valueOf(servletWebRequest.getRequest().getRequestURI()));
		}
		return new ResponseEntity<ErrorResponse>(errorDTO, HttpStatus.FORBIDDEN);
	}

}
