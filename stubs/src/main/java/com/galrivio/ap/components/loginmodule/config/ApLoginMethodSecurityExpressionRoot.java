// Stands in for the maker's login module (sign-in host, not rebuilt): the functions that the
// program's @PreAuthorize expressions call, beside the standard ones (hasAuthority, ...).
package com.galrivio.ap.components.loginmodule.config;

import com.galrivio.ap.components.license.service.ILicenseService;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.security.access.expression.SecurityExpressionRoot;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.provider.expression.OAuth2ExpressionUtils;

public class ApLoginMethodSecurityExpressionRoot extends SecurityExpressionRoot
        implements MethodSecurityExpressionOperations {

    private final ObjectProvider<ILicenseService> licenseService;

    private Object filterObject;

    private Object returnObject;

    private Object target;

    public ApLoginMethodSecurityExpressionRoot(Authentication authentication,
            ObjectProvider<ILicenseService> licenseService) {
        super(authentication);
        this.licenseService = licenseService;
    }

    /** Whether the user holds one of the privileges. */
    public boolean hasAnyAccess(String... privileges) {
        return hasAnyAuthority(privileges);
    }

    /**
     * hasAnyAccess, or a guest. This stand-in has no guest sign-in (and a caller without a token is
     * no guest: the program's resource server lets such callers through to the controllers), so
     * this is hasAnyAccess.
     */
    public boolean hasAnyAccessOrGuest(String... privileges) {
        return hasAnyAccess(privileges);
    }

    /** Asks the licence; the licence stand-in refuses every feature. */
    public boolean hasLicenseFeature(String feature) {
        return licenseService.getObject().hasFeature(feature);
    }

    /** Whether the OAuth2 client was granted this scope. */
    public boolean hasScope(String scope) {
        return OAuth2ExpressionUtils.hasAnyScope(getAuthentication(), new String[] { scope });
    }

    @Override
    public void setFilterObject(Object filterObject) {
        this.filterObject = filterObject;
    }

    @Override
    public Object getFilterObject() {
        return filterObject;
    }

    @Override
    public void setReturnObject(Object returnObject) {
        this.returnObject = returnObject;
    }

    @Override
    public Object getReturnObject() {
        return returnObject;
    }

    void setThis(Object target) {
        this.target = target;
    }

    @Override
    public Object getThis() {
        return target;
    }
}
