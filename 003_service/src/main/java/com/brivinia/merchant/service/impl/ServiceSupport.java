/*
 * Turns per-day statistics rows into parallel chart series, one element per entry of a map keyed
 * by yyyy-MM-dd strings. Each of the four methods walks the map in its iteration order. It copies
 * the entry's integer value into one series and the key into the date list. It fills the remaining
 * series from the rows with a single cursor that advances only when the cursor row's date matches
 * the key. Keys without a matching row get zero, so every output list has exactly one element per
 * map entry.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.order.overview.OrderAmountChart;
import com.brivinia.merchant.VO.order.overview.OrderAmountResult;
import com.brivinia.merchant.VO.order.overview.OrderChannelChart;
import com.brivinia.merchant.VO.order.overview.OrderChannelResult;
import com.brivinia.merchant.VO.order.overview.OrderTypeChart;
import com.brivinia.merchant.VO.order.overview.OrderTypeResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; each helper builds its own formatter and lists per call, so calls share no
 * state.
 */
public class ServiceSupport {

    /**
     * Builds per-day counts from the map values and money sums from the moneySum of matching rows.
     * For keys A, B, C with values 3, 5, 0 and one row dated B with sum 9.5, number is [3, 5, 0],
     * sum is [0, 9.5, 0] and dateTime is [A, B, C].
     */
    protected MerchantPayOrderCommon commonResult(List<MerchantPayOrderCommon> statisticsLine, Map<String, Integer> map){
        MerchantPayOrderCommon result = new MerchantPayOrderCommon();
        List<Integer> number = new ArrayList<>();
        List<Double> sum = new ArrayList<>();
        List<String> stringDate = new ArrayList<>();
        // Cursor into the rows; it moves forward only on a match. Matching therefore relies on the
        // rows being in the same date order as the map's iteration. A row whose date is not a map
        // key holds the cursor and keeps later rows from ever being read.
        int i = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            number.add(entry.getValue());
            if(statisticsLine.size() != 0){
                // The key is compared with the cursor row's initializeTime formatted as
                // yyyy-MM-dd, so the row's time of day is ignored.
                if (entry.getKey().equals(dateFormat.format(statisticsLine.get(i).getInitializeTime()))){
                    sum.add(statisticsLine.get(i).getMoneySum());
                    i++;
                    // Stepping back after the last row keeps the cursor in range; a later key
                    // equal to that same date would match the last row again.
                    if(i == statisticsLine.size()){
                        i--;
                    }
                }else{
                    // An unmatched key still gets a zero so sum stays the same length as number
                    // and dateTime.
                    sum.add(0D);
                }
            }else{
                sum.add(0D);
            }
            stringDate.add(entry.getKey());
        }
        result.setNumber(number);
        result.setSun(sum);
        result.setDateTime(stringDate);
        return result;
    }

    /**
     * Same cursor walk as commonResult, over OrderAmountResult rows and into an OrderAmountChart.
     */
    protected OrderAmountChart orderAmountResult(List<OrderAmountResult> orderAmountResults, Map<String, Integer> map){
        OrderAmountChart orderAmountChart = new OrderAmountChart();
        List<Integer> number = new ArrayList<>();
        List<Double> sum = new ArrayList<>();
        List<String> stringDate = new ArrayList<>();
        int i = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            number.add(entry.getValue());
            if(orderAmountResults.size()!=0){
                if (entry.getKey().equals(dateFormat.format(orderAmountResults.get(i).getInitializeTime()))){
                    sum.add(orderAmountResults.get(i).getMoneySum());
                    i++;
                    if(i == orderAmountResults.size()){
                        i--;
                    }
                }else {
                    sum.add(0D);
                }
            }else{
                sum.add(0D);
            }
            stringDate.add(entry.getKey());
        }
        orderAmountChart.setNumber(number);
        orderAmountChart.setSun(sum);
        orderAmountChart.setDateTime(stringDate);
        return orderAmountChart;
    }

    /**
     * Same cursor walk, but the map values fill wxSuns while only the matched rows' aliSum fills
     * aliSuns, with 0 on days without a row.
     */
    protected OrderTypeChart orderTypeResult(List<OrderTypeResult> orderTypeResults, Map<String, Integer> map){
        OrderTypeChart orderTypeChart = new OrderTypeChart();
        List<Integer> wxSuns = new ArrayList<>();
        List<Integer> aliSuns= new ArrayList<>();
        List<String> stringDate = new ArrayList<>();
        int i = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            wxSuns.add(entry.getValue());
            if(orderTypeResults.size()!=0){
                if (entry.getKey().equals(dateFormat.format(orderTypeResults.get(i).getInitializeTime()))){
                    aliSuns.add(orderTypeResults.get(i).getAliSum());
                    i++;
                    if(i == orderTypeResults.size()){
                        i--;
                    }
                }else {
                    aliSuns.add(0);
                }
            }else{
                aliSuns.add(0);
            }
            stringDate.add(entry.getKey());
        }
        orderTypeChart.setWxSuns(wxSuns);
        orderTypeChart.setAliSuns(aliSuns);
        orderTypeChart.setDateTime(stringDate);
        return orderTypeChart;
    }

    /**
     * Same cursor walk with one row feeding four series: the map values become pcNumber, while
     * android, iOS, API and QR-code counts come from the matched row. Each of those four is padded
     * with 0 on unmatched days so all six lists stay aligned.
     */
    protected OrderChannelChart orderChannelResult(List<OrderChannelResult> orderChannelResults, Map<String, Integer> map){
        OrderChannelChart orderChannelChart = new OrderChannelChart();
        List<String> dateTime=new ArrayList<>();
        List<Integer> pcNumber = new ArrayList<>();
        List<Integer> androidNumber = new ArrayList<>();
        List<Integer> iosNumber = new ArrayList<>();
        List<Integer> apiNumber = new ArrayList<>();
        List<Integer> qrcodeNumber = new ArrayList<>();
        int i = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            pcNumber.add(entry.getValue());
            if(orderChannelResults.size()!=0){
                if (entry.getKey().equals(dateFormat.format(orderChannelResults.get(i).getInitializeTime()))){
                    androidNumber.add(orderChannelResults.get(i).getAndroidNumber());
                    iosNumber.add(orderChannelResults.get(i).getIosNumber());
                    apiNumber.add(orderChannelResults.get(i).getApiNumber());
                    qrcodeNumber.add(orderChannelResults.get(i).getQrcodeNumber());
                    i++;
                    if(i == orderChannelResults.size()){
                        i--;
                    }
                }else {
                    androidNumber.add(0);
                    iosNumber.add(0);
                    apiNumber.add(0);
                    qrcodeNumber.add(0);
                }
            }else{
                androidNumber.add(0);
                iosNumber.add(0);
                apiNumber.add(0);
                qrcodeNumber.add(0);
            }
            dateTime.add(entry.getKey());
        }
        orderChannelChart.setDateTime(dateTime);
        orderChannelChart.setAndroidNumber(androidNumber);
        orderChannelChart.setApiNumber(apiNumber);
        orderChannelChart.setIosNumber(iosNumber);
        orderChannelChart.setPcNumber(pcNumber);
        orderChannelChart.setQrcodeNumber(qrcodeNumber);
        return orderChannelChart;
    }
}
