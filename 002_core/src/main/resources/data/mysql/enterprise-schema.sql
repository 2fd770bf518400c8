-- The tables of the enterprise database (MariaDB/MySQL). Run on every start after
-- stored-procedures.sql, so every statement leaves an existing table and its rows as they are.

CREATE TABLE IF NOT EXISTS ea_facility (
    id BIGINT NOT NULL AUTO_INCREMENT,
    facility_name VARCHAR(255) NOT NULL,
    facility_id VARCHAR(255) NOT NULL,
    facility_label VARCHAR(255) NULL,
    country_id BIGINT NULL,
    state_id BIGINT NULL,
    city_id BIGINT NULL,
    is_active BOOLEAN NOT NULL DEFAULT FALSE,
    url VARCHAR(2048) NULL,
    polling_frequency INT NULL,
    product_type VARCHAR(255) NULL,
    created_by VARCHAR(255) NULL,
    created_on DATETIME(3) NULL,
    modified_by VARCHAR(255) NULL,
    modified_on DATETIME(3) NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_ea_facility_facility_id (facility_id),
    KEY idx_ea_facility_country_id (country_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ea_facility_group (
    id BIGINT NOT NULL AUTO_INCREMENT,
    group_name VARCHAR(255) NOT NULL,
    created_by VARCHAR(255) NULL,
    created_on DATETIME(3) NULL,
    modified_by VARCHAR(255) NULL,
    modified_on DATETIME(3) NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_ea_facility_group_group_name (group_name)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Which facility is in which group; written from both FacilityEntity and FacilityGroupEntity.
CREATE TABLE IF NOT EXISTS ea_facility_group_mapping (
    facility_entity_id BIGINT NOT NULL,
    facility_group_id BIGINT NOT NULL,
    PRIMARY KEY (facility_entity_id, facility_group_id),
    KEY idx_ea_facility_group_mapping_group (facility_group_id),
    CONSTRAINT fk_ea_facility_group_mapping_facility FOREIGN KEY (facility_entity_id)
        REFERENCES ea_facility (id) ON DELETE CASCADE,
    CONSTRAINT fk_ea_facility_group_mapping_group FOREIGN KEY (facility_group_id)
        REFERENCES ea_facility_group (id) ON DELETE CASCADE
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ea_region (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(255) NOT NULL,
    created_by VARCHAR(255) NULL,
    created_on DATETIME(3) NULL,
    modified_by VARCHAR(255) NULL,
    modified_on DATETIME(3) NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- country_id is an id of the geolocation database, which lives elsewhere, so it has no foreign key.
CREATE TABLE IF NOT EXISTS ea_region_countries (
    id BIGINT NOT NULL AUTO_INCREMENT,
    region_id BIGINT NOT NULL,
    country_id BIGINT NOT NULL,
    PRIMARY KEY (id),
    KEY idx_ea_region_countries_region_id (region_id),
    KEY idx_ea_region_countries_country_id (country_id),
    CONSTRAINT fk_ea_region_countries_region FOREIGN KEY (region_id)
        REFERENCES ea_region (id) ON DELETE CASCADE
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS enterprise_search_query (
    id INT NOT NULL AUTO_INCREMENT,
    search_query LONGTEXT NULL,
    facility LONGTEXT NULL,
    facility_query LONGTEXT NULL,
    selected_product_group LONGTEXT NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Shares its id with the enterprise_search_query row that holds the search.
CREATE TABLE IF NOT EXISTS enterprise_saved_search_query (
    id INT NOT NULL,
    name VARCHAR(255) NOT NULL,
    user_name VARCHAR(255) NULL,
    is_private BOOLEAN NOT NULL DEFAULT FALSE,
    date_added DATETIME(3) NULL,
    date_updated DATETIME(3) NULL,
    PRIMARY KEY (id),
    KEY idx_enterprise_saved_search_query_user_name (user_name),
    CONSTRAINT fk_enterprise_saved_search_query_query FOREIGN KEY (id)
        REFERENCES enterprise_search_query (id) ON DELETE CASCADE
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ea_facility_info_for_notification (
    id BIGINT NOT NULL AUTO_INCREMENT,
    facility_name VARCHAR(255) NULL,
    facility_id VARCHAR(255) NOT NULL,
    product_url VARCHAR(2048) NULL,
    PRIMARY KEY (id),
    KEY idx_ea_facility_info_for_notification_facility_id (facility_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ea_statistics_info_for_notification (
    id BIGINT NOT NULL AUTO_INCREMENT,
    facility_id VARCHAR(255) NOT NULL,
    statistics_name VARCHAR(255) NOT NULL,
    PRIMARY KEY (id),
    KEY idx_ea_statistics_info_for_notification_facility_id (facility_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ea_localized_messages_file_status (
    id BIGINT NOT NULL AUTO_INCREMENT,
    file_name VARCHAR(255) NOT NULL,
    run_status BOOLEAN NOT NULL DEFAULT FALSE,
    PRIMARY KEY (id),
    KEY idx_ea_localized_messages_file_status_run_status (run_status)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Search results, kept here when the H2 search cache is off or could not be set up
-- (cache.search.data). object_id is the package's UUID as 16 bytes.
CREATE TABLE IF NOT EXISTS ea_search_data (
    id BIGINT NOT NULL AUTO_INCREMENT,
    object_id BINARY(16) NOT NULL,
    user_id BIGINT NOT NULL,
    facility_name VARCHAR(255) NOT NULL,
    facility_label VARCHAR(255) NULL,
    system_name VARCHAR(255) NOT NULL,
    system_group VARCHAR(255) NOT NULL,
    package_id INT NOT NULL,
    package_index INT NOT NULL,
    package_scan_time VARCHAR(64) NOT NULL,
    length FLOAT NOT NULL,
    width FLOAT NOT NULL,
    height FLOAT NOT NULL,
    gap FLOAT NOT NULL,
    vcc TEXT NOT NULL,
    host_messages TEXT NOT NULL,
    package_url VARCHAR(2048) NOT NULL,
    deployment_id VARCHAR(255) NOT NULL,
    facility_id BIGINT NOT NULL,
    total_count VARCHAR(32) NOT NULL,
    request_id VARCHAR(255) NOT NULL,
    created_by VARCHAR(255) NOT NULL,
    created_on DATETIME(3) NOT NULL,
    date_label VARCHAR(64) NOT NULL,
    barcode_values TEXT NULL,
    overmax_data LONGTEXT NULL,
    PRIMARY KEY (id),
    KEY idx_ea_search_data_request_id (request_id),
    KEY idx_ea_search_data_user_id (user_id),
    KEY idx_ea_search_data_created_on (created_on)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
