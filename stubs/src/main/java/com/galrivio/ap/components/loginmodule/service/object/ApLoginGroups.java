// Stands in for the maker's login module (sign-in host, not rebuilt): a user group as the group
// service lists it.
package com.galrivio.ap.components.loginmodule.service.object;

public class ApLoginGroups {

    private final Long id;

    private final String name;

    private final String displayName;

    public ApLoginGroups(Long id, String name, String displayName) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
