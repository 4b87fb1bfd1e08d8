/*
 * Four question presentations (picture, text, question-and-answer and big picture), each with a
 * Chinese label.
 */
package cn.gallatec.xyyf.enums;

public enum QuestionTypeEnum {
    /**
     * 题目类型
     */
    PICTURE("图片"),
    TEXT("文字"),
    ASK("问答"),
    BIG_PICTURE("大图");

    String name;

    QuestionTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
