-- Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): the tables of
-- the geolocation database. Runs on every start; creates only what is missing.
-- Ids are fixed by the seed (geolocation-data.sql), so they are not generated.

CREATE TABLE IF NOT EXISTS country (
    id BIGINT NOT NULL,
    country_name VARCHAR(100) NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_country_name (country_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS state (
    id BIGINT NOT NULL,
    country_id BIGINT NOT NULL,
    state_name VARCHAR(100) NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_state_country_name (country_id, state_name),
    CONSTRAINT fk_state_country FOREIGN KEY (country_id) REFERENCES country (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Coordinates in decimal degrees (WGS 84); north and east are positive.
CREATE TABLE IF NOT EXISTS city (
    id BIGINT NOT NULL,
    state_id BIGINT NOT NULL,
    country_id BIGINT NOT NULL,
    city_name VARCHAR(100) NOT NULL,
    latitude DOUBLE NOT NULL,
    longitude DOUBLE NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_city_state_name (state_id, city_name),
    KEY ix_city_country (country_id),
    CONSTRAINT fk_city_state FOREIGN KEY (state_id) REFERENCES state (id),
    CONSTRAINT fk_city_country FOREIGN KEY (country_id) REFERENCES country (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
