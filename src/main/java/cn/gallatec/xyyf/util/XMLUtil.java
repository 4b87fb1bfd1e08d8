/*
 * Flattens an XML string into a map from each direct child of the root to its
 * whitespace-normalized text; attributes and deeper levels are dropped, and a repeated child name
 * keeps its last value.
 */
package cn.gallatec.xyyf.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * XML 解析
 */
public class XMLUtil {

    /**
     * 解析根元素下一层的 名称 -> 文本
     */
    public static Map<String, String> doXMLParse(String xml) throws JDOMException, IOException {
        Map<String, String> map = new HashMap<>();
        if (xml == null || xml.isEmpty()) {
            return map;
        }
        SAXBuilder builder = new SAXBuilder();
        // Refusing any DOCTYPE makes such documents fail with an exception, which rules out entity
        // expansion.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        List<Element> children = builder.build(new StringReader(xml)).getRootElement().getChildren();
        for (Element e : children) {
            map.put(e.getName(), e.getTextNormalize());
        }
        return map;
    }
}
