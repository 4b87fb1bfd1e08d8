/*
 * One search hit: id, title and a nested url object with two string fields.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 搜索结果
 */
@Data
public class SearchQueryVO implements Serializable {
    private Long id;
    private String title;
    private UrlField url;

    /**
     * UrlField is a non-static inner class, so creating one needs an enclosing SearchQueryVO
     * instance.
     */
    @Data
    public class UrlField implements Serializable {
        private String action;
        private String applink;
    }
}
