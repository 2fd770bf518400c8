// Stands in for the maker's login module (sign-in host, not rebuilt): the user groups of the login
// database.
package com.galrivio.ap.components.loginmodule.service;

import com.galrivio.ap.components.loginmodule.model.ApLoginGroupsEntity;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginGroups;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginEntityNotFoundException;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginInvalidAttributeValueException;
import com.galrivio.ap.global.model.IRuleEnginePostProcessor;

import java.util.List;

public interface IApLoginGroupService {

    List<ApLoginGroupsEntity> getGroups();

    /** Every group; the program asks only with group id 0 (every group). */
    List<ApLoginGroups> listGroups(long groupId)
            throws ApLoginInvalidAttributeValueException, ApLoginEntityNotFoundException;

    /** The hook that deleteGroup calls with the deleted group's id and name. */
    void setRuleEnginePostProcessor(IRuleEnginePostProcessor ruleEnginePostProcessor);

    /** Deletes the group (its privileges and memberships go with it), then calls the hook. */
    void deleteGroup(long groupId) throws ApLoginEntityNotFoundException;
}
