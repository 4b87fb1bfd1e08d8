package cn.gallatec.xyyf.util;

import com.alibaba.excel.EasyExcel;

import java.io.File;
import java.util.List;

/**
 * Excel 导出
 */
public class EasyExcelUtil {

    /**
     * 以行对象的类（@ExcelProperty）为表头，把数据写入 filePath 的第一个工作表，目录不存在时创建
     */
    public static <T> void writeWithTemplate(String filePath, List<T> data) {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Class<?> head = data.isEmpty() ? null : data.get(0).getClass();
        EasyExcel.write(file, head).sheet("Sheet1").doWrite(data);
    }
}
