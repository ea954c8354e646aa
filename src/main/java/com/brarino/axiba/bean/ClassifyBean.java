/*
 * Holds a category id and name, with one static list shared across the process as a cache.
 */
package com.brarino.axiba.bean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyBean {

    /**
     * 分类编号
     */
    public String id;
    public String name;
    /**
     * 缓存ClassifyBean集合
     */
    public static List<ClassifyBean> classifyBeans= new ArrayList<ClassifyBean>();

}
