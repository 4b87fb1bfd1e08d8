/*
 * Describes one row of an EasyExcel export. Each String field becomes one column headed by the
 * text in its @ExcelProperty, and Lombok's @Data supplies the getters the writer reads. No index
 * or order is set, so columns follow the field declaration order, and moving a field moves its
 * column.
 */
package cn.gallatec.xyyf.controller.cms;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

/**
 * 动画互动题目导出的一行
 */
@Data
public class TableHeaderExcelProperty {

    @ExcelProperty("课程")
    private String course;

    @ExcelProperty("课时")
    private String lesson;

    @ExcelProperty("时间")
    private String time;

    @ExcelProperty("题目类型")
    private String type;

    @ExcelProperty("题干")
    private String content;

    @ExcelProperty("图片")
    private String image;

    /**
     * All values are plain Strings, so several options go into one cell as a single string.
     */
    @ExcelProperty("选项")
    private String options;

    @ExcelProperty("正确答案")
    private String answer;

    @ExcelProperty("音频")
    private String audio;

    @ExcelProperty("解析A")
    private String analysisA;

    @ExcelProperty("解析B")
    private String analysisB;

    @ExcelProperty("解析C")
    private String analysisC;

    @ExcelProperty("评语A")
    private String commentA;

    @ExcelProperty("评语B")
    private String commentB;

    @ExcelProperty("评语C")
    private String commentC;
}
