// Stands in for the maker's login module (sign-in host, not rebuilt): the user groups of the login
// database; deleting one tells the rule engine's hook, which takes the group off every rule.
package com.galrivio.ap.components.loginmodule.service;

import com.galrivio.ap.components.loginmodule.config.ApLoginDataSourceConfig;
import com.galrivio.ap.components.loginmodule.model.ApLoginGroupsEntity;
import com.galrivio.ap.components.loginmodule.repository.IApLoginGroupsRepository;
import com.galrivio.ap.components.loginmodule.service.object.ApLoginGroups;
import com.galrivio.ap.components.loginmodule.settings.errors.ApLoginEntityNotFoundException;
import com.galrivio.ap.global.model.IRuleEnginePostProcessor;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ApLoginGroupService implements IApLoginGroupService {

    private final IApLoginGroupsRepository groupsRepository;

    private volatile IRuleEnginePostProcessor ruleEnginePostProcessor;

    public ApLoginGroupService(IApLoginGroupsRepository groupsRepository) {
        this.groupsRepository = groupsRepository;
    }

    @Override
    public List<ApLoginGroupsEntity> getGroups() {
        return groupsRepository.findAll();
    }

    @Override
    public List<ApLoginGroups> listGroups(long groupId) {
        return groupsRepository.findAll().stream().map(ApLoginGroupService::toGroup).collect(Collectors.toList());
    }

    @Override
    public void setRuleEnginePostProcessor(IRuleEnginePostProcessor ruleEnginePostProcessor) {
        this.ruleEnginePostProcessor = ruleEnginePostProcessor;
    }

    @Override
    @Transactional(transactionManager = ApLoginDataSourceConfig.TRANSACTION_MANAGER,
            rollbackFor = ApLoginEntityNotFoundException.class)
    public void deleteGroup(long groupId) throws ApLoginEntityNotFoundException {
        ApLoginGroupsEntity group = groupsRepository.findById(groupId)
                .orElseThrow(() -> new ApLoginEntityNotFoundException("Group " + groupId + " not found"));
        groupsRepository.delete(group);
        groupsRepository.flush();
        IRuleEnginePostProcessor hook = ruleEnginePostProcessor;
        if (hook != null) {
            hook.ruleProcessor(groupId, group.getName());
        }
    }

    private static ApLoginGroups toGroup(ApLoginGroupsEntity entity) {
        return new ApLoginGroups(entity.getId(), entity.getName(), entity.getDisplayName());
    }
}
