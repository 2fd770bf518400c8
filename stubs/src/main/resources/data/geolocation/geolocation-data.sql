-- Stands in for the maker's geolocation service (com.galrivio.ap.services.geolocation): a small seed of
-- countries, states and cities with their coordinates. Runs on every start after
-- geolocation-schema.sql; rows are keyed by id, so a second run changes nothing.
-- The project assumes: the defaults of config/application.properties (COUNTRY_NAME=Germany,
-- STATE_NAME=Bavaria, CITY_NAME=Munich) exist, and FacilityConstants.DEFAULT_STATE_ID = 1 (Bavaria) and
-- DEFAULT_CITY_ID = 1 (Munich, in Bavaria) are the default state and city.

INSERT INTO country (id, country_name) VALUES
    (1, 'Germany'),
    (2, 'France'),
    (3, 'United States'),
    (4, 'India'),
    (5, 'Japan')
ON DUPLICATE KEY UPDATE country_name = VALUES(country_name);

INSERT INTO state (id, country_id, state_name) VALUES
    (1, 1, 'Bavaria'),
    (2, 1, 'Baden-Württemberg'),
    (3, 1, 'Berlin'),
    (4, 1, 'Hamburg'),
    (5, 1, 'North Rhine-Westphalia'),
    (6, 1, 'Hesse'),
    (7, 2, 'Île-de-France'),
    (8, 2, 'Auvergne-Rhône-Alpes'),
    (9, 2, 'Provence-Alpes-Côte d''Azur'),
    (10, 3, 'California'),
    (11, 3, 'New York'),
    (12, 3, 'Texas'),
    (13, 3, 'Illinois'),
    (14, 4, 'Maharashtra'),
    (15, 4, 'Karnataka'),
    (16, 4, 'Delhi'),
    (17, 4, 'Tamil Nadu'),
    (18, 5, 'Tokyo'),
    (19, 5, 'Osaka'),
    (20, 5, 'Aichi'),
    (21, 5, 'Hokkaido')
ON DUPLICATE KEY UPDATE country_id = VALUES(country_id), state_name = VALUES(state_name);

INSERT INTO city (id, state_id, country_id, city_name, latitude, longitude) VALUES
    (1, 1, 1, 'Munich', 48.1372, 11.5755),
    (2, 1, 1, 'Nuremberg', 49.4521, 11.0767),
    (3, 1, 1, 'Augsburg', 48.3705, 10.8978),
    (4, 2, 1, 'Stuttgart', 48.7758, 9.1829),
    (5, 2, 1, 'Freiburg im Breisgau', 47.9990, 7.8421),
    (6, 2, 1, 'Karlsruhe', 49.0069, 8.4037),
    (7, 3, 1, 'Berlin', 52.5200, 13.4050),
    (8, 4, 1, 'Hamburg', 53.5511, 9.9937),
    (9, 5, 1, 'Cologne', 50.9375, 6.9603),
    (10, 5, 1, 'Düsseldorf', 51.2277, 6.7735),
    (11, 5, 1, 'Dortmund', 51.5136, 7.4653),
    (12, 6, 1, 'Frankfurt am Main', 50.1109, 8.6821),
    (13, 7, 2, 'Paris', 48.8566, 2.3522),
    (14, 8, 2, 'Lyon', 45.7640, 4.8357),
    (15, 8, 2, 'Grenoble', 45.1885, 5.7245),
    (16, 9, 2, 'Marseille', 43.2965, 5.3698),
    (17, 9, 2, 'Nice', 43.7102, 7.2620),
    (18, 10, 3, 'Los Angeles', 34.0522, -118.2437),
    (19, 10, 3, 'San Francisco', 37.7749, -122.4194),
    (20, 11, 3, 'New York City', 40.7128, -74.0060),
    (21, 11, 3, 'Buffalo', 42.8864, -78.8784),
    (22, 12, 3, 'Houston', 29.7604, -95.3698),
    (23, 12, 3, 'Dallas', 32.7767, -96.7970),
    (24, 13, 3, 'Chicago', 41.8781, -87.6298),
    (25, 14, 4, 'Mumbai', 19.0760, 72.8777),
    (26, 14, 4, 'Pune', 18.5204, 73.8567),
    (27, 15, 4, 'Bengaluru', 12.9716, 77.5946),
    (28, 16, 4, 'New Delhi', 28.6139, 77.2090),
    (29, 17, 4, 'Chennai', 13.0827, 80.2707),
    (30, 18, 5, 'Tokyo', 35.6762, 139.6503),
    (31, 19, 5, 'Osaka', 34.6937, 135.5023),
    (32, 20, 5, 'Nagoya', 35.1815, 136.9066),
    (33, 21, 5, 'Sapporo', 43.0618, 141.3545)
ON DUPLICATE KEY UPDATE state_id = VALUES(state_id), country_id = VALUES(country_id),
    city_name = VALUES(city_name), latitude = VALUES(latitude), longitude = VALUES(longitude);
