package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 类目VO
 */
@Data
public class NCategoryVO implements Serializable{

    /**
     * 类目信息
     */
    private NCategory category;

    /**
     * 用户购买信息
     */
    private NCategoryRecord categoryRecord;

    /**
     * 类目下的课程信息
     */
    private List<NCategoryItem> courseList;
}
