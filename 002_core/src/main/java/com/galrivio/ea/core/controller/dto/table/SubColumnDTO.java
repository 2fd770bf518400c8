package com.galrivio.ea.core.controller.dto.table;

/**
 * A column under a table column. No table defines any yet, so it has no members.
 */
public class SubColumnDTO {
}
