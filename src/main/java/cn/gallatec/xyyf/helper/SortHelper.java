/*
 * Turns an ordered map of property names to ordering enums into a Spring Data Sort, with the map's
 * insertion order setting sort priority.
 */
package cn.gallatec.xyyf.helper;

import cn.gallatec.xyyf.enums.BaseOrderEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.util.CollectionUtils;

/**
 *
 *  排序辅助类
 */
public class SortHelper {

    /**
     * LinkedHashMap 转换成 Sort
     *
     * @param sortMap
     * @return
     */
    public static Sort sortMap2Sort(LinkedHashMap<String, BaseOrderEnum> sortMap) {
        // A null or empty map gives null, not an unsorted Sort.
        if (CollectionUtils.isEmpty(sortMap)) {
            return null;
        }

        List<Sort.Order> sorts = new ArrayList<>();
        sortMap.forEach((prop, order) -> {
            // Only ASC maps to ascending; any other value, null included, sorts descending.
            if (BaseOrderEnum.ASC.equals(order)) {
                sorts.add(new Sort.Order(Sort.Direction.ASC, prop));
            } else {
                sorts.add(new Sort.Order(Sort.Direction.DESC, prop));
            }
        });

        return Sort.by(sorts);
    }
}
