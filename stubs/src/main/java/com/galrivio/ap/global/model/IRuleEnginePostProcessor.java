// Stands in for the maker's global library (com.galrivio.ap.global): the hook that the login module
// calls when a group is deleted.
package com.galrivio.ap.global.model;

public interface IRuleEnginePostProcessor {

    void ruleProcessor(long groupId, String groupName);
}
