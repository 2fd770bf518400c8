// Stands in for the maker's login module (sign-in host, not rebuilt): the OAuth2 authorization
// server. POST /oauth/token with the password grant for client "clientapp" (secret "secret") signs
// a user of the login database in; the token's authorities are the user's privileges as the
// primary UserDetailsService gives them. GET /oauth/check_token?token=.. is open to anyone (the
// facilities validate the tokens they get with it).
package com.galrivio.ap.components.loginmodule.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;

@Configuration
@EnableAuthorizationServer
public class ApLoginAuthorizationServerConfig extends AuthorizationServerConfigurerAdapter {

    public static final String CLIENT_ID = "clientapp";

    private static final String CLIENT_SECRET = "secret";

    private final PasswordEncoder passwordEncoder = new BCryptPasswordEncoder();

    private final UserDetailsService userDetailsService;

    private final DefaultTokenServices loginModuleTokenServices;

    public ApLoginAuthorizationServerConfig(UserDetailsService userDetailsService,
            DefaultTokenServices loginModuleTokenServices) {
        this.userDetailsService = userDetailsService;
        this.loginModuleTokenServices = loginModuleTokenServices;
    }

    @Override
    public void configure(AuthorizationServerSecurityConfigurer security) {
        security.passwordEncoder(passwordEncoder).checkTokenAccess("permitAll()").allowFormAuthenticationForClients();
    }

    @Override
    public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
        clients.inMemory().withClient(CLIENT_ID).secret(passwordEncoder.encode(CLIENT_SECRET))
                .authorizedGrantTypes("password", "refresh_token").scopes("read", "write");
    }

    @Override
    public void configure(AuthorizationServerEndpointsConfigurer endpoints) {
        endpoints.authenticationManager(userAuthenticationManager()).userDetailsService(userDetailsService)
                .tokenServices(loginModuleTokenServices).allowedTokenEndpointRequestMethods(HttpMethod.POST);
    }

    /** Checks a user's password (BCrypt hash in the login database). */
    private AuthenticationManager userAuthenticationManager() {
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
        provider.setUserDetailsService(userDetailsService);
        provider.setPasswordEncoder(passwordEncoder);
        return new ProviderManager(provider);
    }
}
