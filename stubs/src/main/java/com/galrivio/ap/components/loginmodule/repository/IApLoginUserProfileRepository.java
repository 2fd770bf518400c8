// Stands in for the maker's login module (sign-in host, not rebuilt): the users of the login database.
package com.galrivio.ap.components.loginmodule.repository;

import com.galrivio.ap.components.loginmodule.model.ApLoginUserProfileEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface IApLoginUserProfileRepository extends JpaRepository<ApLoginUserProfileEntity, Long> {

    /** The users signing in through the given auth provider. */
    @Query("select u from ApLoginUserProfileEntity u where u.authProvider = :authProvider")
    List<ApLoginUserProfileEntity> getAllProfiles(@Param("authProvider") String authProvider);

    Optional<ApLoginUserProfileEntity> findByUserName(String userName);
}
