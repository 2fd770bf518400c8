/*
 * Keeps time-based table partitions ready ahead of time. managePartitions creates partitions
 * around the current UTC time, drops the one that is ttl units old through
 * IPartitionManagementDao, and then reschedules itself on the TaskScheduler a few minutes before
 * the next day or hour boundary. The latest scheduled future for each ParitionUnit is stored in
 * tasks, and all access is guarded by the static LOCK. resetTask cancels the stored future and
 * runs managePartitions again to start a new chain. Partition names are integer keys that
 * CommonUtils builds from an instant.
 */
package com.galrivio.ea.core.hibernate.partition;

import com.galrivio.ap.components.rule_engine.entity.hibernate.IPartitionManagementDao;
import com.galrivio.ea.core.utility.CommonUtils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * 
 * Methods like cancel task,create Task,getAllPartitionForTable,create
 *         Partition,delete Partition are written to manage the actions to be
 *         performed for partition.
 */
@Component
public class PartitionUtils {

	private static final Logger LOG = LoggerFactory.getLogger(PartitionUtils.class);

	@Autowired
	private IPartitionManagementDao partitionManagementDao;

	/**
	 * Used in two ways: partition keys are built from now plus this offset, and the next run is
	 * scheduled this long before the boundary, so a run just before midnight builds the next day's
	 * key.
	 */
	private static final int MINUTES_IN_ADVANCE_FOR_DAILY_PARITIONING = 30;

	private static final int MINUTES_IN_ADVANCE_FOR_HOURLY_PARTITIONING = 5;

	@Autowired
	private TaskScheduler taskScheduler;

	/**
	 * One entry per unit. It holds the future of the next pending run, or null after resetTask has
	 * cancelled it.
	 */
	private Map<ParitionUnit, ScheduledFuture<?>> tasks = new EnumMap<ParitionUnit, ScheduledFuture<?>>(
			ParitionUnit.class);

	/**
	 * A static lock, so every instance shares it. Because synchronized is reentrant, resetTask can
	 * call managePartitions while it already holds the lock.
	 */
	private static final Object LOCK = new Object();

	@Autowired
	private IDatabaseProperties hibernateProperties;

	@Autowired
	private Environment env;
	
	/**
	 * A null table array returns without scheduling anything. An empty array does no database work
	 * but still schedules the next run.
	 */
	public void managePartitions(ParitionUnit paritionUnit, int ttl, String... paritionTables) {

		if (paritionTables == null) {
			return;
		}

		
		synchronized (LOCK) {
			if (LOG.isInfoEnabled()) {
				LOG.info("Starting partition management tasks.");
			}

			ZonedDateTime current = Instant.now().atZone(ZoneId.of("UTC"));
			// runTime keeps the unshifted time for scheduling, because current is moved back and
			// forth below.
			ZonedDateTime runTime = current;
			// Scheduling is in finally, so an exception from the DAO or from a null keyspace still
			// schedules the next run before the exception reaches the caller.
			try {

			
			// For example, a daily run at 23:40 UTC builds its key from the instant 00:10 of the
			// next day.
			Integer paritionName = formPartitionName(paritionUnit, current);

			// For this keyspace name, compared ignoring case, the work goes to the rule-engine
			// keyspace read from Environment, and only the current partition is created. If that
			// property is empty, nothing is created or deleted, but the run is still rescheduled.
			if(hibernateProperties.getKeyspace().equalsIgnoreCase("sick_enterprise_application")) {
				if(!ObjectUtils.isEmpty(env.getProperty("ruleEngineModuleComponent.database.ruleEngineKeySpace"))) {
					
					paritionName=formPartitionName(paritionUnit, current);
					createPartitionIfNotExists(paritionName,env.getProperty("ruleEngineModuleComponent.database.ruleEngineKeySpace"), paritionTables);

					// The expired key is now minus ttl units, with no advance offset.
					Integer expiredPartitionName = formPartitionName(paritionUnit, current, ttl);

					deletePartitionIfExists(expiredPartitionName,env.getProperty("ruleEngineModuleComponent.database.ruleEngineKeySpace"), paritionTables);
				}
			}else {
				// This branch creates three partitions: the current, the previous and the next
				// unit. Hourly at 10:57, the keys come from 11:02, 10:02 and 12:02.
				createPartitionIfNotExists(paritionName, hibernateProperties.getKeyspace(), paritionTables);

				current = paritionUnit == ParitionUnit.DAY ? current.minusDays(1) : current.minusHours(1);
				paritionName = formPartitionName(paritionUnit, current);

				createPartitionIfNotExists(paritionName, hibernateProperties.getKeyspace(), paritionTables);

				current = paritionUnit == ParitionUnit.DAY ? current.plusDays(2) : current.plusHours(2);
				paritionName = formPartitionName(paritionUnit, current);

				createPartitionIfNotExists(paritionName, hibernateProperties.getKeyspace(), paritionTables);

				// Moves back to the original time, so the expired key is counted from now. Hourly
				// with ttl 24 at 10:57, it comes from 10:57 on the previous day.
				current = paritionUnit == ParitionUnit.DAY ? current.minusDays(1) : current.minusHours(1);
				Integer expiredPartitionName = formPartitionName(paritionUnit, current, ttl);

				deletePartitionIfExists(expiredPartitionName, hibernateProperties.getKeyspace(), paritionTables);
			}
			if (LOG.isInfoEnabled()) {
				LOG.info("Finished partition management tasks.");
			}
			} finally {

			// Each run replaces the stored future with its follow-up. Calling managePartitions
			// again for a unit that already has a chain starts a second chain, and only the newest
			// future is kept for resetTask to cancel.
			ScheduledFuture<?> task = tasks.get(paritionUnit);

			if (task == null || !task.isCancelled()) {
				// The next run uses the same arguments. Its time is counted from runTime, not from
				// the shifted current.
				task = taskScheduler.schedule(() -> managePartitions(paritionUnit, ttl, paritionTables),
						generateScheduledTime(runTime, paritionUnit));
				tasks.put(paritionUnit, task);
			}
			}

		}

	}

	/**
	 * Used to cancel a task and create it again.
	 * 
	 * @param paritionUnit
	 * @param ttl
	 * @param paritionTables
	 */
	public void resetTask(ParitionUnit paritionUnit, int ttl, String... paritionTables) {
		// Holding LOCK makes this wait for any run in progress, so it cancels the follow-up that
		// the run has just stored.
		synchronized (LOCK) {
			ScheduledFuture<?> task = tasks.get(paritionUnit);

			if (task != null) {
				// false lets a run that has already started finish. Storing null afterwards lets
				// the managePartitions call below pass the null check and schedule a new run.
				task.cancel(false);
				tasks.put(paritionUnit, null);
			}

			managePartitions(paritionUnit, ttl, paritionTables);
		}

	}

	/**
	 * TO get all the partition for a table.
	 * 
	 * @param schemaName
	 * @param tablename
	 * @return
	 */
	public List<String> getAllPartitionsForTable(String schemaName, String tablename) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Getting all the partitions for table {}.{}", schemaName, tablename);
		}

		// Only delegates to the DAO, after optional debug logging.
		return partitionManagementDao.getAllPartitionsForTable(schemaName, tablename);
	}

	/**
	 * To generate time of partition creation.
	 * 
	 * @param current
	 * @param partitionUnit
	 * @return
	 */
	private static Date generateScheduledTime(ZonedDateTime current, ParitionUnit partitionUnit) {
		// Times are in UTC, so the hour and minute fields refer to UTC boundaries. Daily at 10:00
		// the result is 23:30 on the same day. At 23:40, 23:30 has already passed, so one day is
		// added and it becomes 23:30 on the next day. Hourly at 10:57, 10:55 has passed, so the
		// result is 11:55.
		ZonedDateTime temp;// Used for intermediate Calculation

		switch (partitionUnit) {
		case DAY:
			temp = current.plusDays(1).withHour(0).withMinute(0).withSecond(0).withNano(0)
					.minusMinutes(MINUTES_IN_ADVANCE_FOR_DAILY_PARITIONING);

			if (temp.isBefore(current)) {
				temp = temp.plusDays(1);
			}
			break;

		case HOUR:
			temp = current.plusHours(1).withMinute(0).withSecond(0).withNano(0)
					.minusMinutes(MINUTES_IN_ADVANCE_FOR_HOURLY_PARTITIONING);

			if (temp.isBefore(current)) {
				temp = temp.plusHours(1);
			}

			break;
		default:
			// Not reached for DAY or HOUR. A null unit throws in the switch before this point.
			return null;

		}

		return Date.from(temp.toInstant());
	}

	/**
	 * To create partition for the given tables.
	 * 
	 * @param paritionName
	 * @param schemaName
	 * @param paritionTables
	 */
	public void createPartitionIfNotExists(Integer paritionName, String schemaName, String... paritionTables) {
		// One DAO call per table, in the given order. An exception stops the loop, so the
		// remaining tables are skipped.
		for (String paritionTable : paritionTables) {
			if (LOG.isInfoEnabled()) {
				LOG.info("Creating  partition {} for {}.{} table.", paritionName, schemaName, paritionTable);
			}

			partitionManagementDao.createPartitionIfNotExists(schemaName, paritionTable, paritionName);
		}
	}

	/**
	 * To delete partition for the given tables.
	 * 
	 * @param expiredPartitionName
	 * @param schemaName
	 * @param partitionTables
	 */
	private void deletePartitionIfExists(Integer expiredPartitionName, String schemaName, String... partitionTables) {
		// One DAO call per table, in order. A failure stops the loop for the remaining tables.
		for (String tableName : partitionTables) {
			if (LOG.isInfoEnabled()) {
				LOG.info("Deleting  partition {} and older partitions for {}.{} table.", expiredPartitionName,
						schemaName, tableName);
			}

			partitionManagementDao.deletePartitionIfExists(schemaName, tableName, expiredPartitionName);
		}
	}

	/**
	 * To generate partition Name as per parition time.
	 * 
	 * @param paritionUnit
	 * @param time
	 * @param ttl
	 * @return
	 */
	private static Integer formPartitionName(ParitionUnit paritionUnit, ZonedDateTime time, int ttl) {
		// Subtracts ttl days or hours with no advance offset. A ttl of 0 gives the key for now
		// itself, and a negative ttl moves the time forward.
		Integer paritionName;
		switch (paritionUnit) {
		case DAY:
			ZonedDateTime temp = time.minusDays(ttl);
			paritionName = CommonUtils.generateDailyPartitionKey(temp.toInstant());
			break;

		case HOUR:
			temp = time.minusHours(ttl);

			paritionName = CommonUtils.generateHourlyPartitionKey(temp.toInstant());

			break;
		default:
			return null;

		}
		return paritionName;
	}

	/**
	 * To generate partition Name as per parition time.
	 * 
	 * @param paritionUnit
	 * @param time
	 * @return
	 */
	private static Integer formPartitionName(ParitionUnit paritionUnit, ZonedDateTime time) {
		// Adds the advance offset before building the key, so partitions exist before their period
		// begins.
		Integer paritionName;
		switch (paritionUnit) {
		case DAY:
			ZonedDateTime temp = time.plusMinutes(MINUTES_IN_ADVANCE_FOR_DAILY_PARITIONING);
			paritionName = CommonUtils.generateDailyPartitionKey(temp.toInstant());
			break;

		case HOUR:
			temp = time.plusMinutes(MINUTES_IN_ADVANCE_FOR_HOURLY_PARTITIONING);

			paritionName = CommonUtils.generateHourlyPartitionKey(temp.toInstant());

			break;
		default:
			return null;

		}
		return paritionName;
	}

	/**
	 * To hold types of partitions.
	 */
	public enum ParitionUnit {
		/**
		 * Only these two values have branches. Any other value would make the switches return
		 * null.
		 */
		DAY, HOUR;
	}
}
