/*
 * Groups a race list and a banner list into one serializable holder for the home page.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.entity.kt.Race;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Home implements Serializable{

    private List<Race> races;

    private List<Banner> bannerList;
}
