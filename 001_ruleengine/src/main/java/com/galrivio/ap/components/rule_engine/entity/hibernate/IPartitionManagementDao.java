/*
 * Contract for creating, checking, dropping and listing the partitions of one table. Every call
 * names the schema and the table, and a partition is picked out by its integer key.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import java.util.List;

/**
 * Manages the LIST COLUMNS partitions on partition_key of the rule engine's hourly tables; a
 * partition is named P followed by its key.
 */
public interface IPartitionManagementDao {

    void createPartitionIfNotExists(String schemaName, String tableName, Integer partitionKey);

    boolean checkPartionExists(String schemaName, String tableName, Integer partitionKey);

    void deletePartitionIfExists(String schemaName, String tableName, Integer partitionValue);

    /**
     * Partition names of the table, newest first; never null.
     */
    List<String> getAllPartitionsForTable(String schemaName, String tableName);
}
