/*
 * Replaces the inherited user-details service so that every user, whatever their groups, gets the
 * CREATE_CONFIGURATION authority. Group privileges are still read by the parent class, and this
 * class only extends that list before it is turned into authorities.
 */
package com.galrivio.ea.core;

import com.galrivio.ap.components.loginmodule.model.ApLoginGroupsEntity;
import com.galrivio.ap.components.loginmodule.repository.IApLoginUserProfileRepository;
import com.galrivio.ap.components.loginmodule.settings.security.ApLoginCustomUserDetailsService;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Primary;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Service;

/**
 * Marked primary so that this subclass is the one injected wherever the inherited service type is
 * requested.
 */
@Service
@Primary
public class ProductCustomUserDetailsService extends ApLoginCustomUserDetailsService {

	public ProductCustomUserDetailsService(IApLoginUserProfileRepository userRepository) {
		super(userRepository);
	}

	 /**
     * Returns authorities
     * 
     * @param groupEntities the user's groups
     * @return the granted authorities, always including CREATE_CONFIGURATION
     */
    public Collection<? extends GrantedAuthority> getAuthorities(
        final Collection<ApLoginGroupsEntity> groupEntities) {
        // The add below modifies this list in place, so the list returned here must be mutable.
        List<String> privileges = super.getPrivileges(groupEntities);
        //CREATE_CONFIGURATION access is granted by default.
		if (!privileges.contains("CREATE_CONFIGURATION")) {
			// Added only when it is absent, so the list does not get a duplicate
			// CREATE_CONFIGURATION entry.
			privileges.add("CREATE_CONFIGURATION");
		}            
        return getGrantedAuthorities(privileges);
    }
}
