-- The message store of the i18n replacement (LocalizedMessageStore); safe to run on every start.
CREATE TABLE IF NOT EXISTS i18n_localized_message (
    locale       VARCHAR(20)  NOT NULL,
    category     VARCHAR(100) NOT NULL,
    sub_category VARCHAR(100) NOT NULL,
    message_key  VARCHAR(255) NOT NULL,
    message      TEXT         NOT NULL,
    PRIMARY KEY (locale, category, sub_category, message_key)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COLLATE = utf8mb4_bin;
