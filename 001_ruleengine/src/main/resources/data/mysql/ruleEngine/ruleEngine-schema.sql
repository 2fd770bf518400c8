-- Schema of the rule engine (MariaDB, database ruleengine). It runs on every start
-- (ruleEngineModuleComponent.db.schema), so every statement leaves an existing table as it is.

-- Rule types, their attributes and the checks on them (filled by ruleEngine-data.sql)
CREATE TABLE IF NOT EXISTS rule_type (
    id INT NOT NULL,
    rule_key VARCHAR(100),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- attribute_type: how a client asks for the value (text, select or multiselect)
CREATE TABLE IF NOT EXISTS attribute (
    id INT NOT NULL,
    attribute_key VARCHAR(100) NOT NULL,
    attribute_type VARCHAR(20),
    PRIMARY KEY (id),
    UNIQUE KEY uk_attribute_key (attribute_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rule_type_attribute (
    rule_type_id INT NOT NULL,
    attribute_id INT NOT NULL,
    PRIMARY KEY (rule_type_id, attribute_id),
    CONSTRAINT fk_rule_type_attribute_rule_type FOREIGN KEY (rule_type_id) REFERENCES rule_type (id),
    CONSTRAINT fk_rule_type_attribute_attribute FOREIGN KEY (attribute_id) REFERENCES attribute (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS attribute_order (
    id INT NOT NULL,
    rule_type_id INT NOT NULL,
    attribute_id INT NOT NULL,
    sort_order INT NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_attribute_order (rule_type_id, attribute_id),
    CONSTRAINT fk_attribute_order_rule_type FOREIGN KEY (rule_type_id) REFERENCES rule_type (id),
    CONSTRAINT fk_attribute_order_attribute FOREIGN KEY (attribute_id) REFERENCES attribute (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- validation_type: required, minlength, maxlength or regexfortitle
CREATE TABLE IF NOT EXISTS validation (
    id INT NOT NULL,
    validation_type VARCHAR(50) NOT NULL,
    validation_value VARCHAR(255),
    validation_key VARCHAR(100),
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS attribute_validation (
    attribute_id INT NOT NULL,
    validation_id INT NOT NULL,
    PRIMARY KEY (attribute_id, validation_id),
    CONSTRAINT fk_attribute_validation_attribute FOREIGN KEY (attribute_id) REFERENCES attribute (id),
    CONSTRAINT fk_attribute_validation_validation FOREIGN KEY (validation_id) REFERENCES validation (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- child_attribute_id's values depend on the value chosen for attribute_id
CREATE TABLE IF NOT EXISTS attribute_dependency (
    attribute_id INT NOT NULL,
    child_attribute_id INT NOT NULL,
    PRIMARY KEY (attribute_id, child_attribute_id),
    CONSTRAINT fk_attribute_dependency_attribute FOREIGN KEY (attribute_id) REFERENCES attribute (id),
    CONSTRAINT fk_attribute_dependency_child FOREIGN KEY (child_attribute_id) REFERENCES attribute (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The fixed values of some attributes; `key` is also the message key of the value
CREATE TABLE IF NOT EXISTS notification_type (
    id INT NOT NULL,
    `key` VARCHAR(100) NOT NULL,
    label VARCHAR(255),
    PRIMARY KEY (id),
    UNIQUE KEY uk_notification_type_key (`key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS severity (
    id INT NOT NULL,
    `key` VARCHAR(100) NOT NULL,
    label VARCHAR(255),
    severity_constant VARCHAR(50),
    PRIMARY KEY (id),
    UNIQUE KEY uk_severity_key (`key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- label is read by the program (spaces removed, upper-cased: DEVICE, DEVICEGROUP, SYSTEM)
CREATE TABLE IF NOT EXISTS level (
    id INT NOT NULL,
    `key` VARCHAR(100) NOT NULL,
    label VARCHAR(255),
    PRIMARY KEY (id),
    UNIQUE KEY uk_level_key (`key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS frequency (
    id INT NOT NULL,
    `key` VARCHAR(100) NOT NULL,
    label VARCHAR(255),
    frequency_value_in_sec INT,
    PRIMARY KEY (id),
    UNIQUE KEY uk_frequency_key (`key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS timing (
    id INT NOT NULL,
    `key` VARCHAR(100) NOT NULL,
    label VARCHAR(255),
    PRIMARY KEY (id),
    UNIQUE KEY uk_timing_key (`key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Saved rules and the values chosen for their attributes
CREATE TABLE IF NOT EXISTS rule (
    id INT NOT NULL AUTO_INCREMENT,
    rule_type_id INT NOT NULL,
    frequency_id INT,
    notification_type_id INT,
    system_id TEXT,
    device_id TEXT,
    device_group_id TEXT,
    `groups` TEXT,
    checksum TEXT,
    timezone VARCHAR(64),
    PRIMARY KEY (id),
    KEY idx_rule_rule_type (rule_type_id),
    CONSTRAINT fk_rule_rule_type FOREIGN KEY (rule_type_id) REFERENCES rule_type (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS attribute_values (
    id INT NOT NULL AUTO_INCREMENT,
    attribute_id INT NOT NULL,
    attribute_values_id INT,
    attribute_value VARCHAR(1024),
    PRIMARY KEY (id),
    KEY idx_attribute_values_attribute (attribute_id),
    CONSTRAINT fk_attribute_values_attribute FOREIGN KEY (attribute_id) REFERENCES attribute (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- No foreign keys: on an update Hibernate deletes orphaned attribute_values rows before their
-- rows here.
CREATE TABLE IF NOT EXISTS rule_id_attribute_values (
    rule_id INT NOT NULL,
    attribute_value_id INT NOT NULL,
    PRIMARY KEY (rule_id, attribute_value_id),
    UNIQUE KEY uk_rule_id_attribute_values_value (attribute_value_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The four tables below are partitioned hourly by the program (LIST COLUMNS on partition_key,
-- partitions P<partition_key>). So partition_key is part of every primary and unique key, and
-- they have no foreign keys.
CREATE TABLE IF NOT EXISTS action_event (
    id VARCHAR(36) NOT NULL,
    capture_time DATETIME(6) NOT NULL,
    partition_key INT NOT NULL,
    rule_id INT,
    system_id INT,
    event_type_id INT,
    frequency_id INT,
    type_id INT,
    notification_count INT,
    `groups` TEXT,
    system_name VARCHAR(255),
    system_label VARCHAR(255),
    notification_title VARCHAR(255),
    notification_type_key VARCHAR(50),
    recipient_value TEXT,
    actual_severity_type_key VARCHAR(100),
    action_status VARCHAR(20) NOT NULL DEFAULT 'TODO',
    type_value VARCHAR(255),
    level_type_key VARCHAR(100),
    summary_type_key VARCHAR(100),
    summary_start_time BIGINT,
    summary_end_time BIGINT,
    summary_volume BIGINT,
    summary_statistic TEXT,
    timing_type_id INT,
    level_type_id INT,
    system_device_device_group_id INT,
    PRIMARY KEY (id, capture_time, partition_key),
    KEY idx_action_event_rule (rule_id, action_status, partition_key),
    KEY idx_action_event_system (system_id, event_type_id, frequency_id, action_status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS all_severity_action_event (
    id VARCHAR(36) NOT NULL,
    capture_time DATETIME(6) NOT NULL,
    partition_key INT NOT NULL,
    rule_id INT,
    system_id INT,
    event_type_id INT,
    frequency_id INT,
    type_id INT,
    notification_count INT,
    `groups` TEXT,
    system_name VARCHAR(255),
    system_label VARCHAR(255),
    notification_title VARCHAR(255),
    notification_type_key VARCHAR(50),
    recipient_value TEXT,
    actual_severity_type_key VARCHAR(100),
    action_status VARCHAR(20) NOT NULL DEFAULT 'TODO',
    type_value VARCHAR(255),
    level_type_key VARCHAR(100),
    summary_type_key VARCHAR(100),
    summary_start_time BIGINT,
    summary_end_time BIGINT,
    summary_volume BIGINT,
    summary_statistic TEXT,
    PRIMARY KEY (id, capture_time, partition_key),
    KEY idx_all_severity_action_event_rule (rule_id, action_status, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One row per notification and recipient; process_start_time and sent_time are epoch
-- milliseconds, frequency is in seconds
CREATE TABLE IF NOT EXISTS intermediate_data (
    id VARCHAR(36) NOT NULL,
    capture_time DATETIME(6) NOT NULL,
    partition_key INT NOT NULL,
    rule_id INT,
    system_label VARCHAR(255),
    notification_type_key VARCHAR(50),
    notification_title VARCHAR(255),
    event_type_id INT,
    recipient_value TEXT,
    health_rule_severity_type_key VARCHAR(100),
    email_details TEXT,
    sms_details TEXT,
    email_address VARCHAR(255),
    phone_number VARCHAR(64),
    frequency INT,
    notification_count INT,
    action_status VARCHAR(20) NOT NULL DEFAULT 'TODO',
    process_start_time BIGINT,
    sent_time BIGINT,
    feature_used VARCHAR(255),
    PRIMARY KEY (id, capture_time, partition_key),
    KEY idx_intermediate_data_user (email_address, action_status),
    KEY idx_intermediate_data_status (action_status, sent_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- When the notifications of a frequency (in seconds) were last sent; sent_time is epoch
-- milliseconds
CREATE TABLE IF NOT EXISTS last_message_sent_log (
    id VARCHAR(36) NOT NULL,
    capture_time DATETIME(6) NOT NULL,
    partition_key INT NOT NULL,
    frequency INT,
    sent_time BIGINT,
    PRIMARY KEY (id, capture_time, partition_key),
    KEY idx_last_message_sent_log_frequency (frequency, sent_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
