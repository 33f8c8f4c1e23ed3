/*
 * Carries one parsed server answer. retMap keeps the answer's single values as strings keyed by
 * name. list and list1 carry up to two lists of the element type T. The other lists hold integers,
 * ads and 精彩 data for the answers that have them, and any list a parser does not set stays null.
 */
package com.dravovel.xlyt.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解析后的接口结果：retMap 为返回中的单个字段（rt、des、分页等，值都是字符串），
 * list 为主要的列表数据，其余列表用于带多组数据的接口
 */
public class JsonResult<T> {
    /**
     * Numbers such as paging values arrive here as strings, so readers parse them themselves and
     * must allow for a missing key.
     */
    private HashMap<String, String> retMap;
    private ArrayList<T> list;
    /**
     * Holds a second list of the same element type T, for answers that return two groups of one
     * kind.
     */
    private ArrayList<T> list1;
    private ArrayList<Integer> intList;
    private ArrayList<MainAD> mainAdList;
    private ArrayList<JingCaiAD> jingCaiAD;
    private ArrayList<JingCai> jingCaiType;

    public HashMap<String, String> getRetMap() {
        return retMap;
    }

    public void setRetMap(HashMap<String, String> retMap) {
        this.retMap = retMap;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public ArrayList<T> getList1() {
        return list1;
    }

    public void setList1(ArrayList<T> list1) {
        this.list1 = list1;
    }

    public ArrayList<Integer> getIntList() {
        return intList;
    }

    public void setIntList(ArrayList<Integer> intList) {
        this.intList = intList;
    }

    public ArrayList<MainAD> getMainAdList() {
        return mainAdList;
    }

    public void setMainAdList(ArrayList<MainAD> mainAdList) {
        this.mainAdList = mainAdList;
    }

    public ArrayList<JingCaiAD> getJingCaiAD() {
        return jingCaiAD;
    }

    public void setJingCaiAD(ArrayList<JingCaiAD> jingCaiAD) {
        this.jingCaiAD = jingCaiAD;
    }

    public ArrayList<JingCai> getJingCaiType() {
        return jingCaiType;
    }

    public void setJingCaiType(ArrayList<JingCai> jingCaiType) {
        this.jingCaiType = jingCaiType;
    }
}
