/*
 * Comment content kinds: text, image and analysis image, each with a Chinese label from getName.
 */
package cn.gallatec.xyyf.enums;

public enum CommentTypeEnum {
    /**
     * 评论类型
     */
    TEXT("文字"),
    IMAGE("图片"),
    ANALYSIS_IMAGE("解析图片");

    String name;

    CommentTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
