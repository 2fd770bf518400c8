-- Stands in for the maker's login module (sign-in host, not rebuilt): the seed of the database
-- `loginmodule`. Run on every start after the schema; INSERT IGNORE leaves existing rows alone.
-- Group 2 is "administrators" (the rule engine treats group id 2 and display name "administrators"
-- as the administrators) with every privilege; group 1 is read-only (the read, list and view privileges).

INSERT IGNORE INTO ap_login_groups (id, name, display_name) VALUES
    (1, 'viewers', 'viewers'),
    (2, 'administrators', 'administrators');

-- Every privilege that the program's @PreAuthorize expressions and checkUsersPrivilege calls name.
INSERT IGNORE INTO ap_login_group_privileges (group_id, privilege) VALUES
    (2, 'FULL_ACCESS'),
    (2, 'LIST_FACILITY'),
    (2, 'CREATE_FACILITY'),
    (2, 'MODIFY_FACILITY'),
    (2, 'DELETE_FACILITY'),
    (2, 'LIST_FACILITYGROUP'),
    (2, 'CREATE_FACILITYGROUP'),
    (2, 'MODIFY_FACILITYGROUP'),
    (2, 'DELETE_FACILITYGROUP'),
    (2, 'LIST_REGION'),
    (2, 'CREATE_REGION'),
    (2, 'MODIFY_REGION'),
    (2, 'DELETE_REGION'),
    (2, 'ACCESS_STATUS'),
    (2, 'RESET_STATUS'),
    (2, 'ACCESS_SEARCH'),
    (2, 'LIST_SEARCH'),
    (2, 'CREATE_SEARCH'),
    (2, 'UPDATE_SEARCH'),
    (2, 'DELETE_SEARCH'),
    (2, 'DOWNLOAD_SEARCH'),
    (2, 'Search facility table config'),
    (2, 'READ_NOTIFICATION'),
    (2, 'CREATE_NOTIFICATION'),
    (2, 'MODIFY_NOTIFICATION'),
    (2, 'DELETE_NOTIFICATION'),
    (2, 'READ_NOTIFICATIONLOGS'),
    (2, 'READ_SUBSCRIBENOTIFICATION');

INSERT IGNORE INTO ap_login_group_privileges (group_id, privilege) VALUES
    (1, 'LIST_FACILITY'),
    (1, 'LIST_FACILITYGROUP'),
    (1, 'LIST_REGION'),
    (1, 'ACCESS_STATUS'),
    (1, 'ACCESS_SEARCH'),
    (1, 'LIST_SEARCH'),
    (1, 'Search facility table config'),
    (1, 'READ_NOTIFICATION'),
    (1, 'READ_NOTIFICATIONLOGS'),
    (1, 'READ_SUBSCRIBENOTIFICATION');

-- Passwords are BCrypt hashes: admin / admin123 and viewer / viewer123.
INSERT IGNORE INTO ap_login_user_profile (id, user_name, password, email, phone, auth_provider, enabled) VALUES
    (1, 'admin', '$2a$10$CedIe0DV6MknVuODPZVAW.ECrMckDaEX68.qJ9gA3u/7a21rjm5/O', 'admin@example.com', '+491700000001', 'DATABASE', TRUE),
    (2, 'viewer', '$2a$10$dri.UvvYPNr8NZUUUSupYehEXeFDWEtlgFGX4x6AHNYkZjit6wHGS', 'viewer@example.com', '+491700000002', 'DATABASE', TRUE);

INSERT IGNORE INTO ap_login_user_groups (user_id, group_id) VALUES
    (1, 2),
    (2, 1);
