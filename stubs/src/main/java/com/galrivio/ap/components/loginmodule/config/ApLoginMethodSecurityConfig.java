// Stands in for the maker's login module (sign-in host, not rebuilt): turns on @PreAuthorize with
// the expression functions the program's controllers use (see ApLoginMethodSecurityExpressionRoot).
package com.galrivio.ap.components.loginmodule.config;

import com.galrivio.ap.components.license.service.ILicenseService;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.expression.method.DefaultMethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.authentication.AuthenticationTrustResolverImpl;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.method.configuration.GlobalMethodSecurityConfiguration;
import org.springframework.security.core.Authentication;

@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class ApLoginMethodSecurityConfig extends GlobalMethodSecurityConfiguration {

    /** Looked up when an expression asks, so this early configuration pulls no beans in. */
    @Autowired
    private ObjectProvider<ILicenseService> licenseService;

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    protected MethodSecurityExpressionHandler createExpressionHandler() {
        DefaultMethodSecurityExpressionHandler handler = new DefaultMethodSecurityExpressionHandler() {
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
