/*
 * Servlet filter that checks the locale request parameter against the locales the i18n service
 * reports as available. The request is always wrapped in LocaleRequestWrapper. When the parameter
 * is present, not blank and not in the list, an en_US locale parameter is added to the wrapper
 * before the request continues down the chain.
 */
package com.galrivio.ea.core.controller.interceptor;

import com.galrivio.ap.services.i18nl10n.controller.service.IAPI18nL10nBIPService;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class LocaleRequestFilter implements Filter {

	public static final Logger LOG = LoggerFactory.getLogger(LocaleRequestFilter.class);
	
	@Autowired
	private IAPI18nL10nBIPService aPI18nL10nBIPService;

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		
		// The locale list is fetched on every request, before the parameter is examined.
		List<String> localeList = aPI18nL10nBIPService.retrieveLocales();

		final HttpServletRequest req = (HttpServletRequest) request;

		final LocaleRequestWrapper requestWrapper = new LocaleRequestWrapper(req);

		String locale = request.getParameter("locale");

		// An absent or blank locale passes through untouched. The lookup is an exact string match,
		// so a value like xx_YY that is not in the list gets en_US added.
		if (locale != null && !locale.trim().isEmpty() && !localeList.contains(locale)) {
			requestWrapper.addParameter("locale", "en_US");
		} 

		// The wrapper is passed on even when no parameter was added.
		chain.doFilter(requestWrapper, response);
	}

	public void destroy() {
	}

}
