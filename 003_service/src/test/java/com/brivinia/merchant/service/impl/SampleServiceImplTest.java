package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivinia.merchant.service.SampleService;
import com.chuangjiangx.domain.payment.model.Dictionary;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class SampleServiceImplTest {

    @Autowired private SampleService sampleService;
    @Autowired private JdbcTemplate jdbc;

    private long isv(String table, String appColumn, String app, Date effectTime) {
        return PayRows.insert(jdbc, table, appColumn, app, "this_prorata", 0.3, "new_prorata", 0.5, "effect_time", effectTime);
    }

    @Test
    void updateProRataLoadsTheProvidersWithTheRateInForce() {
        String app = "isv" + System.nanoTime();
        long due = isv("agent_wx_isv", "app_id", app, new Date(System.currentTimeMillis() - 60000));
        long later = isv("agent_wx_isv", "app_id", app, new Date(System.currentTimeMillis() + 86400000));
        long ali = isv("in_ali_isv", "appid", app, new Date(System.currentTimeMillis() - 60000));

        sampleService.updateProRata();

        assertEquals(0.5, Dictionary.WXIsv.get(due).getProrata());
        assertEquals(app, Dictionary.WXIsv.get(due).getAppId());
        assertEquals(0.5, jdbc.queryForObject("select this_prorata from agent_wx_isv where id = ?", Double.class, due));
        assertEquals(0.3, Dictionary.WXIsv.get(later).getProrata());
        assertEquals(0.5, Dictionary.AliIsv.get(ali).getProrata());
        assertEquals(app, Dictionary.AliIsv.get(ali).getAppid());
    }
}
