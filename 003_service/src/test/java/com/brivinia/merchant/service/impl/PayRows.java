package com.brivinia.merchant.service.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/** Inserts test rows: column, value, column, value... and returns the generated id. */
final class PayRows {

    private PayRows() {
    }

    static long insert(JdbcTemplate jdbc, String table, Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingGeneratedKeyColumns("id")
                .usingColumns(row.keySet().toArray(new String[0])).executeAndReturnKey(row).longValue();
    }
}
