// Stands in for the maker's login module (sign-in host, not rebuilt): turns on @PreAuthorize with
// the expression functions the program's controllers use (see ApLoginMethodSecurityExpressionRoot).
// The handler is an OAuth2MethodSecurityExpressionHandler, so the OAuth2 auto-configuration keeps it
// rather than putting its own in place.
package com.galrivio.ap.components.loginmodule.config;

import com.galrivio.ap.components.license.service.ILicenseService;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.authentication.AuthenticationTrustResolverImpl;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.provider.expression.OAuth2MethodSecurityExpressionHandler;

@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class ApLoginMethodSecurityConfig {

    /** The licence is looked up when an expression asks, so this early bean pulls no beans in. */
    @Bean
    public MethodSecurityExpressionHandler loginModuleMethodSecurityExpressionHandler(
            ApplicationContext applicationContext, ObjectProvider<ILicenseService> licenseService) {
        OAuth2MethodSecurityExpressionHandler handler = new OAuth2MethodSecurityExpressionHandler() {
            @Override
            protected MethodSecurityExpressionOperations createSecurityExpressionRoot(Authentication authentication,
                    MethodInvocation invocation) {
                ApLoginMethodSecurityExpressionRoot root = new ApLoginMethodSecurityExpressionRoot(authentication,
                        licenseService);
                root.setThis(invocation.getThis());
                root.setPermissionEvaluator(getPermissionEvaluator());
                root.setTrustResolver(new AuthenticationTrustResolverImpl());
                root.setRoleHierarchy(getRoleHierarchy());
                root.setDefaultRolePrefix(getDefaultRolePrefix());
                return root;
            }
        };
        handler.setApplicationContext(applicationContext);
        return handler;
    }
}
