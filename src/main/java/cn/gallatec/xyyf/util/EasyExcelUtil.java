/*
 * Writes a list of beans to an Excel file. Each bean becomes a row of property values, and the
 * first element's class serves as the header model.
 */
package cn.gallatec.xyyf.util;

import com.alibaba.excel.EasyExcel;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Excel 导出
 */
public class EasyExcelUtil {

    /**
     * 以行对象的类（@ExcelProperty）为表头，把数据写入 filePath 的第一个工作表，目录不存在时创建。
     * 行按字段顺序转成值列表再写：EasyExcel 写 Java 对象要用 cglib，Java 17 下不可用。
     */
    public static <T> void writeWithTemplate(String filePath, List<T> data) {
        File file = new File(filePath);
        // A bare file name has no parent, so directory creation is skipped; the result of mkdirs
        // is not checked.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Class<?> head = data.isEmpty() ? null : data.get(0).getClass();
        List<List<Object>> rows = new ArrayList<>();
        for (T item : data) {
            BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(item);
            List<Object> row = new ArrayList<>();
            // Columns follow getDeclaredFields order of the first element's class, read through
            // bean getters, so each declared field needs a readable property on every element or
            // BeanWrapper throws.
            for (Field field : head.getDeclaredFields()) {
                row.add(wrapper.getPropertyValue(field.getName()));
            }
            rows.add(row);
        }
        EasyExcel.write(file, head).sheet("Sheet1").doWrite(rows);
    }
}
