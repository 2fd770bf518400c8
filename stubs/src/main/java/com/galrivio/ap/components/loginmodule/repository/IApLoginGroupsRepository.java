// Stands in for the maker's login module (sign-in host, not rebuilt): the user groups of the login database.
package com.galrivio.ap.components.loginmodule.repository;

import com.galrivio.ap.components.loginmodule.model.ApLoginGroupsEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IApLoginGroupsRepository extends JpaRepository<ApLoginGroupsEntity, Long> {

    /** null when no group has this display name. */
    ApLoginGroupsEntity findGroupByDisplayName(String displayName);
}
