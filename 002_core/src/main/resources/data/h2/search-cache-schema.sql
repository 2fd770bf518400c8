-- The search cache (H2 in memory, MODE=MySQL): the search results of ea_search_data, as in the
-- enterprise database. Run whenever the cache's data source is created, so every statement leaves
-- an existing table as it is. The text columns are VARCHAR, not CLOB, since results are sorted by
-- any of them.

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
    length REAL NOT NULL,
    width REAL NOT NULL,
    height REAL NOT NULL,
    gap REAL NOT NULL,
    vcc VARCHAR NOT NULL,
    host_messages VARCHAR NOT NULL,
    package_url VARCHAR NOT NULL,
    deployment_id VARCHAR(255) NOT NULL,
    facility_id BIGINT NOT NULL,
    total_count VARCHAR(32) NOT NULL,
    request_id VARCHAR(255) NOT NULL,
    created_by VARCHAR(255) NOT NULL,
    created_on TIMESTAMP(3) NOT NULL,
    date_label VARCHAR(64) NOT NULL,
    barcode_values VARCHAR NULL,
    overmax_data VARCHAR NULL,
    PRIMARY KEY (id)
);

CREATE INDEX IF NOT EXISTS idx_ea_search_data_request_id ON ea_search_data (request_id);
CREATE INDEX IF NOT EXISTS idx_ea_search_data_user_id ON ea_search_data (user_id);
CREATE INDEX IF NOT EXISTS idx_ea_search_data_created_on ON ea_search_data (created_on);
