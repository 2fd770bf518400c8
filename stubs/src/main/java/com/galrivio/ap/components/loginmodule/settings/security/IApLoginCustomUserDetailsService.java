// Stands in for the maker's login module (sign-in host, not rebuilt): who is signed in, and what a
// user may do.
package com.galrivio.ap.components.loginmodule.settings.security;

public interface IApLoginCustomUserDetailsService {

    /** The id of the user of the current request; null when nobody is signed in. */
    Long getLoggedInUserId();

    /** The name of the user of the current request; null when nobody is signed in. */
    String getLoggedInUserName();

    /** Whether the named user, who must be the signed-in one, holds the authority (privilege). */
    boolean userHasAuthority(String authority, String userName);
}
