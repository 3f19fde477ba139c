package com.seltavio.dalnolor.model_compat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SympCompat implements Serializable {

    private static final long serialVersionUID = 1L;

    private int key;
    private long startDate1;
    private long endDate1;
    private long startDate2;
    private long endDate2;
    private long startDate3;
    private long endDate3;

    private int iconid;
    private String name;

    private int in30DaysSize;
    private int weight;
    private LinkedHashMap<Integer, Integer> sympDataList1;
    private LinkedHashMap<Integer, Integer> sympDataList2;
    private LinkedHashMap<Integer, Integer> sympDataList3;

    private LinkedHashMap<Integer, Integer> periodDataList1 = new LinkedHashMap<>();
    private LinkedHashMap<Integer, Integer> periodDataList2 = new LinkedHashMap<>();
    private LinkedHashMap<Integer, Integer> periodDataList3 = new LinkedHashMap<>();

    public long getEndDate1() {
        return endDate1;
    }

    public long getEndDate2() {
        return endDate2;
    }

    public long getEndDate3() {
        return endDate3;
    }

    public int getIconid() {
        return iconid;
    }

    public int getIn30DaysSize() {
        return in30DaysSize;
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public LinkedHashMap<Integer, Integer> getPeriodDataList1() {
        return periodDataList1;
    }

    public LinkedHashMap<Integer, Integer> getPeriodDataList2() {
        return periodDataList2;
    }

    public LinkedHashMap<Integer, Integer> getPeriodDataList3() {
        return periodDataList3;
    }

    public long getStartDate1() {
        return startDate1;
    }

    public long getStartDate2() {
        return startDate2;
    }

    public long getStartDate3() {
        return startDate3;
    }

    public HashMap<Integer, Integer> getSympDataList1() {
        return sympDataList1;
    }

    public HashMap<Integer, Integer> getSympDataList2() {
        return sympDataList2;
    }

    public HashMap<Integer, Integer> getSympDataList3() {
        return sympDataList3;
    }

    public int getWeight() {
        return weight;
    }

    public void setEndDate1(long endDate1) {
        this.endDate1 = endDate1;
    }

    public void setEndDate2(long endDate2) {
        this.endDate2 = endDate2;
    }

    public void setEndDate3(long endDate3) {
        this.endDate3 = endDate3;
    }

    public void setIconid(int iconid) {
        this.iconid = iconid;
    }

    public void setIn30DaysSize(int in30DaysSize) {
        this.in30DaysSize = in30DaysSize;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriodDataList1(LinkedHashMap<Integer, Integer> periodDataList1) {
        this.periodDataList1 = periodDataList1;
    }

    public void setPeriodDataList2(LinkedHashMap<Integer, Integer> periodDataList2) {
        this.periodDataList2 = periodDataList2;
    }

    public void setPeriodDataList3(LinkedHashMap<Integer, Integer> periodDataList3) {
        this.periodDataList3 = periodDataList3;
    }

    public void setStartDate1(long startDate1) {
        this.startDate1 = startDate1;
    }

    public void setStartDate2(long startDate2) {
        this.startDate2 = startDate2;
    }

    public void setStartDate3(long startDate3) {
        this.startDate3 = startDate3;
    }

    public void setSympDataList1(LinkedHashMap<Integer, Integer> sympDataList1) {
        this.sympDataList1 = sympDataList1;
    }

    public void setSympDataList2(LinkedHashMap<Integer, Integer> sympDataList2) {
        this.sympDataList2 = sympDataList2;
    }

    public void setSympDataList3(LinkedHashMap<Integer, Integer> sympDataList3) {
        this.sympDataList3 = sympDataList3;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
