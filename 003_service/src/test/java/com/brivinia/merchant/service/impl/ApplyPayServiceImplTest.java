/*
 * Tests applications for pay products and the terminal queries that depend on them. Each test gets
 * a fresh merchant and owner. applyPay writes one or more sign-up tables per product number. The
 * rows helper counts those rows for the merchant and also filters by pay_channel_id for tables
 * that several products share. The terminal tests first apply for product 6 or 8, then give the
 * la_cara row a mch_id so that terminals registered under that number belong to the merchant.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.apply.ApplyPayChannelDto;
import com.brivinia.merchant.VO.apply.ApplyTerminalDto;
import com.brivinia.merchant.VO.apply.ApplyTerminalListDto;
import com.brivinia.merchant.sal.stub.PosTerminalStandIn;
import com.brivinia.merchant.service.ApplyPayService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ApplyPayServiceImplTest extends TestRows {

    @Autowired private ApplyPayService applyPayService;
    @Autowired private PosTerminalStandIn terminals;

    private long merchantId;
    private Long userId;

    @BeforeEach
    void ownersAccount() {
        merchantId = System.nanoTime();
        userId = owner(merchantId);
    }

    private int rows(String table, int channel) {
        // For example, agent_sign_la_cara with channel 8 counts only product 8's row. So after
        // products 6 and 8 have both applied, each still counts 1 instead of 2. Tables that do not
        // match the pattern are counted for the merchant only.
        String byChannel = table.matches(".*(la_cara|xing_ye|lbf|chinaums).*") ? " and pay_channel_id = " + channel : "";
        return jdbc.queryForObject("select count(*) from " + table + " where merchant_id = ?" + byChannel, Integer.class, merchantId);
    }

    @Test
    void applyPayWritesTheApplicationOfEachProductAndRefusesARepeat() throws Exception {
        // Each entry is a product number followed by the tables that must then hold one row.
        // Product 12 is absent because applyPay rejects it. Products 6 and 8 share the la_cara
        // table, and 7 and 9 share the three xing_ye tables.
        String[] applications = {"1 agent_wx_pay_merchant", "2 agent_sign_wx_merchant", "3 agent_sign_wx_sub_mch_manage",
                "4 agent_ali_pay_merchant", "5 agent_sign_ali_merchant", "6 agent_sign_la_cara",
                "7 agent_sign_xing_ye_merchant_detail agent_sign_xing_ye_merchant agent_sign_xing_ye_account",
                "8 agent_sign_la_cara", "9 agent_sign_xing_ye_merchant_detail agent_sign_xing_ye_merchant agent_sign_xing_ye_account",
                "10 in_sign_best_merchant", "11 in_sign_lbf_merchant", "13 in_sign_lkl_poly_merchant",
                "14 in_sign_my_bank_merchant", "16 in_sign_chinaums_merchant"};
        for (String application : applications) {
            String[] parts = application.split(" ");
            int product = Integer.parseInt(parts[0]);
            applyPayService.applyPay(userId, product);
            for (int i = 1; i < parts.length; i++) {
                assertEquals(1, rows(parts[i], product), application);
            }
            // A second application for the same product fails with the service's fixed message.
            assertEquals("已提交申请", assertThrows(OtherException.class, () -> applyPayService.applyPay(userId, product)).getMessage());
        }
        // Every accepted product leaves one signed channel row, in application order.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 16), jdbc.queryForList(
                "select pay_channel_id from agent_pay_merchant_channel where merchant_id = ? and is_signed = 1 order by id",
                Integer.class, merchantId));
        // The sub-merchant remark written for product 3 is 24 characters long.
        assertEquals(24, jdbc.queryForObject("select merchant_remark from agent_sign_wx_sub_mch_manage where merchant_id = ?",
                String.class, merchantId).length());
    }

    @Test
    void applyPayRefusesAnUnknownProductOrUser() {
        // Product 12 fails with its own fixed message, and the unknown user -1 is illegal access.
        assertEquals("唯一标识错误", assertThrows(OtherException.class, () -> applyPayService.applyPay(userId, 12)).getMessage());
        assertThrows(IllegalAccessErrorException.class, () -> applyPayService.applyPay(-1L, 1));
        // agent_pay_merchant_channel does not match the pattern, so the channel argument is
        // ignored and all of the merchant's rows are counted. Zero shows that neither refused call
        // wrote anything.
        assertEquals(0, rows("agent_pay_merchant_channel", 0));
    }

    @Test
    void selectPayChannelMarksTheChannelsTheMerchantAppliedFor() throws Exception {
        applyPayService.applyPay(userId, 10);
        // All products are listed, but only product 10, the one applied for, is marked signed with
        // 1; the rest have null, not 0.
        List<ApplyPayChannelDto> channels = applyPayService.selectPayChannel(userId);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 16),
                channels.stream().map(ApplyPayChannelDto::getId).collect(Collectors.toList()));
        for (ApplyPayChannelDto channel : channels) {
            assertEquals(channel.getId() == 10 ? Byte.valueOf((byte) 1) : null, channel.getIsSigned());
        }
        // Index 9 holds product 10.
        assertEquals("翼支付", channels.get(9).getName());
    }

    /**
     * Applies for a la_cara product, then sets that row's mch_id to "mch" followed by the merchant
     * id, so terminals can be registered under it.
     */
    private String laCaraNumber(int product) throws Exception {
        applyPayService.applyPay(userId, product);
        String mchId = "mch" + merchantId;
        jdbc.update("update agent_sign_la_cara set mch_id = ? where merchant_id = ?", mchId, merchantId);
        return mchId;
    }

    @Test
    void selectTerminalListPagesTheTerminalsOfTheLaCaraMerchant() throws Exception {
        String mchId = laCaraNumber(6);
        terminals.addTerminal(mchId, "T1");
        terminals.addTerminal(mchId, "T2");
        Long third = terminals.addTerminal(mchId, "T3");
        // Three terminals with two per page leave only T3 on page 2, so terminals are listed in
        // registration order.
        Page page = new Page();
        page.setPageNO(2);
        page.setEveryPageCount(2);
        ApplyTerminalListDto list = applyPayService.selectTerminalList(userId, page);
        assertEquals(3, list.getPage().getTotalCount());
        assertEquals(2, list.getPage().getPageNO());
        assertEquals(1, list.getApplyTerminalDtos().size());
        assertEquals(third, list.getApplyTerminalDtos().get(0).getId());
        assertEquals("T3", list.getApplyTerminalDtos().get(0).getNumber());
    }

    @Test
    void selectTerminalInfoReturnsATerminalOfTheLaCaraMerchantOnly() throws Exception {
        String mchId = laCaraNumber(8);
        Long id = terminals.addTerminal(mchId, "P1");
        ApplyTerminalDto terminal = applyPayService.selectTerminalInfo(userId, id.intValue());
        assertEquals(id, terminal.getId());
        assertEquals("P1", terminal.getNumber());
        Long otherMerchants = terminals.addTerminal("other" + merchantId, "P2");
        // A terminal of another mch_id is not returned; the result is a dto with a null id rather
        // than an exception.
        assertNull(applyPayService.selectTerminalInfo(userId, otherMerchants.intValue()).getId());
        // A null terminal id is refused.
        assertThrows(OtherException.class, () -> applyPayService.selectTerminalInfo(userId, null));
    }
}
