// Stands in for the maker's login module (sign-in host, not rebuilt): loads users of the login
// database for sign-in; a user's authorities are the privileges of its groups. The program
// subclasses it (ProductCustomUserDetailsService, @Primary) to add a privilege.
package com.galrivio.ap.components.loginmodule.settings.security;

import com.galrivio.ap.components.loginmodule.model.ApLoginGroupsEntity;
import com.galrivio.ap.components.loginmodule.model.ApLoginUserProfileEntity;
import com.galrivio.ap.components.loginmodule.repository.IApLoginUserProfileRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service("apLoginCustomUserDetailsService")
public class ApLoginCustomUserDetailsService implements UserDetailsService, IApLoginCustomUserDetailsService {

    private final IApLoginUserProfileRepository userRepository;

    public ApLoginCustomUserDetailsService(IApLoginUserProfileRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public UserDetails loadUserByUsername(String username) {
        ApLoginUserProfileEntity user = userRepository.findByUserName(username)
                .orElseThrow(() -> new UsernameNotFoundException("Unknown user " + username));
        return new User(user.getUserName(), user.getPassword(), user.isEnabled(), true, true, true,
                getAuthorities(user.getGroups()));
    }

    /** The authorities of a user in these groups; subclasses may add to them. */
    public Collection<? extends GrantedAuthority> getAuthorities(Collection<ApLoginGroupsEntity> groupEntities) {
        return getGrantedAuthorities(getPrivileges(groupEntities));
    }

    /** The privileges of the groups, each once; the list is mutable. */
    public List<String> getPrivileges(Collection<ApLoginGroupsEntity> groupEntities) {
        Set<String> privileges = new LinkedHashSet<>();
        if (groupEntities != null) {
            groupEntities.forEach(group -> privileges.addAll(group.getPrivileges()));
        }
        return new ArrayList<>(privileges);
    }

    public Collection<? extends GrantedAuthority> getGrantedAuthorities(List<String> privileges) {
        return privileges.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList());
    }

    @Override
    public Long getLoggedInUserId() {
        String userName = getLoggedInUserName();
        if (userName == null) {
            return null;
        }
        return userRepository.findByUserName(userName).map(ApLoginUserProfileEntity::getId).orElse(null);
    }

    @Override
    public String getLoggedInUserName() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null || !authentication.isAuthenticated()
                || authentication instanceof AnonymousAuthenticationToken) {
            return null;
        }
        return authentication.getName();
    }

    /** The program asks only about the signed-in user: the authorities of its token. */
    @Override
    public boolean userHasAuthority(String authority, String userName) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return userName != null && authentication != null && userName.equals(authentication.getName())
                && authentication.getAuthorities().stream().anyMatch(granted -> granted.getAuthority().equals(authority));
    }
}
