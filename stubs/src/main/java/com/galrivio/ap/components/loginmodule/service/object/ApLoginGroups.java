// Stands in for the maker's login module (sign-in host, not rebuilt): a user group as the group
// service lists it.
package com.galrivio.ap.components.loginmodule.service.object;

public class ApLoginGroups {

    private Long id;

    private String name;

    private String displayName;

    public ApLoginGroups() {
    }

    public ApLoginGroups(Long id, String name, String displayName) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
