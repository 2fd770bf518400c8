-- Stands in for the maker's login module (sign-in host, not rebuilt): its tables in the database
-- `loginmodule`. Run on every start by the bean "schemaUpdater"; every statement may run again.

CREATE TABLE IF NOT EXISTS ap_login_groups (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(100) NOT NULL,
    display_name VARCHAR(255) NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_ap_login_groups_name (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ap_login_group_privileges (
    group_id BIGINT NOT NULL,
    privilege VARCHAR(100) NOT NULL,
    PRIMARY KEY (group_id, privilege),
    CONSTRAINT fk_ap_login_group_privileges_group FOREIGN KEY (group_id) REFERENCES ap_login_groups (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ap_login_user_profile (
    id BIGINT NOT NULL AUTO_INCREMENT,
    user_name VARCHAR(100) NOT NULL,
    password VARCHAR(100) NOT NULL,
    email VARCHAR(255),
    phone VARCHAR(50),
    auth_provider VARCHAR(50) NOT NULL,
    enabled BOOLEAN NOT NULL DEFAULT TRUE,
    PRIMARY KEY (id),
    UNIQUE KEY uk_ap_login_user_profile_user_name (user_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ap_login_user_groups (
    user_id BIGINT NOT NULL,
    group_id BIGINT NOT NULL,
    PRIMARY KEY (user_id, group_id),
    CONSTRAINT fk_ap_login_user_groups_user FOREIGN KEY (user_id) REFERENCES ap_login_user_profile (id) ON DELETE CASCADE,
    CONSTRAINT fk_ap_login_user_groups_group FOREIGN KEY (group_id) REFERENCES ap_login_groups (id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One JSON text per user; a user without a row gets the default on first read.
CREATE TABLE IF NOT EXISTS ap_login_user_preferences (
    user_id BIGINT NOT NULL,
    preferences LONGTEXT NOT NULL,
    PRIMARY KEY (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The global preference JSON: a single row, id 1.
CREATE TABLE IF NOT EXISTS ap_login_global_preferences (
    id INT NOT NULL,
    preferences LONGTEXT NOT NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
