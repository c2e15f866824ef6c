/*
 * Wraps the list of installed navigation app codes, keeping the list reference as given.
 */
package com.evradex.bean;

import java.util.List;

/**
 * 已安装的导航软件："gd"、"bd"
 */
public class NavTypesBean {
    private List<String> list;

    public NavTypesBean(List<String> list) {
        this.list = list;
    }
}
