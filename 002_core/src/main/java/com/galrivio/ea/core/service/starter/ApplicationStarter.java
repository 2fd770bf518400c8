/*
 * At startup, init first resets hourly partition handling for four tables and then fills the
 * facility notification table. The two steps run in that fixed order, and a checked exception from
 * the second step propagates to the caller.
 */
package com.galrivio.ea.core.service.starter;

import com.galrivio.bip.components.i18nl10n.exception.ApI18nL10NInvalidDataException;
import com.galrivio.ea.core.hibernate.partition.PartitionUtils;
import com.galrivio.ea.core.service.IFacilityService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Initial application call task
 *
 */
@Component
public class ApplicationStarter {

    private static final String[] HOURLY_PARTITIONED_TABLES = { "action_event", "all_severity_action_event", "intermediate_data", "last_message_sent_log" };

    @Autowired
    private PartitionUtils partitionUtils;

    @Autowired
    private IFacilityService facilityService;

    public void init() throws ApI18nL10NInvalidDataException {
        // 30 * 24 gives 720 hour units, which equals 30 days.
        partitionUtils.resetTask(PartitionUtils.ParitionUnit.HOUR, 30 * 24, HOURLY_PARTITIONED_TABLES);
        facilityService.populateEAFacilityForNotificationTable();
    }
}
