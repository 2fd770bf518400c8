-- Fixed data of the rule engine (MariaDB, database ruleengine). It runs on every start
-- (ruleEngineModuleComponent.db.data) after ruleEngine-schema.sql; INSERT IGNORE leaves rows
-- already there as they are. Keys are also message keys (config/messages/rule-engine.csv).

-- Rule types; their ids are the event ids 1 health, 2 performance, 3 summary
INSERT IGNORE INTO rule_type (id, rule_key) VALUES
    (1, 'healthEventKey'),
    (2, 'performanceEventKey'),
    (3, 'summaryEventKey');

-- Attributes; the program fixes ids 1 (facility), 3 (title), 8 (type) and 11 (statistic)
INSERT IGNORE INTO attribute (id, attribute_key, attribute_type) VALUES
    (1, 'facilityKey', 'multiselect'),
    (2, 'notificationTypeKey', 'select'),
    (3, 'notificationTitleKey', 'text'),
    (4, 'recipientKey', 'multiselect'),
    (5, 'frequencyKey', 'select'),
    (6, 'severityKey', 'select'),
    (7, 'timingKey', 'select'),
    (8, 'typeKey', 'select'),
    (11, 'statisticsKey', 'select');

-- The statistics offered depend on the facility chosen
INSERT IGNORE INTO attribute_dependency (attribute_id, child_attribute_id) VALUES
    (1, 11);

INSERT IGNORE INTO rule_type_attribute (rule_type_id, attribute_id) VALUES
    (1, 3), (1, 2), (1, 1), (1, 6), (1, 5), (1, 4),
    (2, 3), (2, 2), (2, 1), (2, 11), (2, 8), (2, 5), (2, 4),
    (3, 3), (3, 2), (3, 1), (3, 7), (3, 4);

INSERT IGNORE INTO attribute_order (id, rule_type_id, attribute_id, sort_order) VALUES
    (1, 1, 3, 1), (2, 1, 2, 2), (3, 1, 1, 3), (4, 1, 6, 4), (5, 1, 5, 5), (6, 1, 4, 6),
    (7, 2, 3, 1), (8, 2, 2, 2), (9, 2, 1, 3), (10, 2, 11, 4), (11, 2, 8, 5), (12, 2, 5, 6), (13, 2, 4, 7),
    (14, 3, 3, 1), (15, 3, 2, 2), (16, 3, 1, 3), (17, 3, 7, 4), (18, 3, 4, 5);

-- Checks on an attribute's first value, run in id order. regexfortitle rejects a title in which
-- the pattern occurs.
INSERT IGNORE INTO validation (id, validation_type, validation_value, validation_key) VALUES
    (1, 'required', NULL, 'thiskeyisRequired'),
    (2, 'minlength', '3', 'minLengthValidationFailedKey'),
    (3, 'maxlength', '100', 'maxLengthValidationFailedKey'),
    (4, 'regexfortitle', '[<>]', 'invalidTitleValueKey');

INSERT IGNORE INTO attribute_validation (attribute_id, validation_id) VALUES
    (3, 1), (3, 2), (3, 3), (3, 4),
    (1, 1), (2, 1), (4, 1), (5, 1), (6, 1), (7, 1), (8, 1), (11, 1);

INSERT IGNORE INTO notification_type (id, `key`, label) VALUES
    (1, 'smsKey', 'SMS'),
    (2, 'emailKey', 'E-mail'),
    (3, 'bothKey', 'SMS and e-mail');

INSERT IGNORE INTO severity (id, `key`, label, severity_constant) VALUES
    (1, 'allSeverityKey', 'All severities', 'ALL'),
    (2, 'errorSeverityKey', 'Error', 'ERROR'),
    (3, 'warningSeverityKey', 'Warning', 'WARNING');

-- Ids 1 device, 2 device group, 3 system, as RuleConstants has them
INSERT IGNORE INTO level (id, `key`, label) VALUES
    (1, 'deviceKey', 'Device'),
    (2, 'deviceGroupKey', 'Device Group'),
    (3, 'systemKey', 'System');

-- Seconds between two sendings of the notifications of a frequency (0: at the next poll).
-- Id -1 is the summary rules' frequency and is not offered to users.
INSERT IGNORE INTO frequency (id, `key`, label, frequency_value_in_sec) VALUES
    (-1, 'summaryFrequencyKey', 'With each summary', 0),
    (1, 'immediatelyKey', 'Immediately', 0),
    (2, 'every5MinutesKey', 'Every 5 minutes', 300),
    (3, 'every15MinutesKey', 'Every 15 minutes', 900),
    (4, 'every30MinutesKey', 'Every 30 minutes', 1800),
    (5, 'everyHourKey', 'Every hour', 3600);

INSERT IGNORE INTO timing (id, `key`, label) VALUES
    (1, 'dailyTimingKey', 'Daily'),
    (2, 'weeklyTimingKey', 'Weekly'),
    (3, 'monthlyTimingKey', 'Monthly');
